package com.genexus;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the com.genexus runtime's locale helper (not the real runtime): builds dates from
 * their parts. A host creates one with the public constructor.
 */
public class LocalUtil {

	public Date ymdtod(int year, int month, int day) {
		return ymdhmsToT((short) year, (byte) month, (byte) day, (byte) 0, (byte) 0, (byte) 0);
	}

	/** A year, month or day of 0 gives the empty date. */
	public Date ymdhmsToT(short year, byte month, byte day, byte hour, byte minute, byte second) {
		if (year == 0 || month == 0 || day == 0) {
			return GXutil.nullDate();
		}
		return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
	}
}

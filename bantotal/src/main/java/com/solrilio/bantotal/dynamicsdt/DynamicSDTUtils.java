/*
 * Static conversions between field text and Java values. The number parsers catch every exception
 * and return zero. The date parsers read fixed character positions of "yyyy-mm-dd" or
 * "yyyy-mm-ddThh:mm:ss" text, and the two date formatters write that same layout with zero
 * padding.
 */
package com.solrilio.bantotal.dynamicsdt;

import com.solrilio.bantotal.btarq.utils.Log;
import com.genexus.DecimalUtil;
import com.genexus.GXutil;
import com.genexus.LocalUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Provide utility methods related to dynamic SDTs
 */
public class DynamicSDTUtils 
{
	public static short getValueAsShort(String str)
	{
		short shortVal;

		try
		{
			// Narrowing the long from lval wraps values out of range, so 40000 becomes -25536 as a
			// short, and the byte and int variants wrap the same way (200 becomes -56 as a byte).
			shortVal = (short) GXutil.lval(str);
		} 
		catch (Exception excep)
		{
			shortVal = 0;
		}

		return shortVal;
	}

	public static int getValueAsInt(String str)
	{
		int intVal;

		try
		{
			intVal = (int) GXutil.lval(str);
		} 
		catch (Exception excep)
		{
			intVal = 0;
		}

		return intVal;
	}

	public static double getValueAsDouble(String str)
	{
		double doubleVal;

		try
		{
			// Null, blank and non-numeric text all throw here and land in the catch, which returns
			// 0.
			doubleVal = Double.parseDouble(str);
		} 
		catch (Exception excep)
		{
			doubleVal = 0;
		}

		return doubleVal;
	}

	public static byte getValueAsByte(String str)
	{
		byte byteVal;

		try
		{
			byteVal = (byte) GXutil.lval(str);
		} 
		catch (Exception excep)
		{
			byteVal = 0;
		}

		return byteVal;
	}

	public static long getValueAsLong(String str)
	{
		long longVal;

		try
		{
			longVal = GXutil.lval(str);
		} 
		catch (Exception excep)
		{
			longVal = 0;
		}

		return longVal;
	}

	public static java.math.BigDecimal getValueAsDecimal(String str)
	{
		java.math.BigDecimal val;
		try
		{
			val = DecimalUtil.stringToDec(str);
		} 
		catch (Exception excep)
		{
			val = new java.math.BigDecimal(0);
		}
		return val;
	}

	public static Date getValueAsDate(LocalUtil localUtil, String str)
	{
		// Text equal to "0000-00-00" or containing "xsi:nil" yields GXutil.nullDate(). Otherwise
		// the year is read at positions 1–4, the month at 6–7 and the day at 9–10.
		if ((GXutil.strcmp(str, "0000-00-00") != 0) && (!str.contains("xsi:nil")))
		{
			return localUtil.ymdtod((int) GXutil.val(GXutil.substring(str, 1, 4)),
					(int) GXutil.val(GXutil.substring(str, 6, 2)), (int) GXutil.val(GXutil.substring(str, 9, 2)));
		} 
		else
		{
			return GXutil.nullDate();
		}
	}

	public static Date getValueAsDateTime(LocalUtil localUtil, String str)
	{
		// Calling str.length() here throws NullPointerException for null input before any check
		// runs.
		Log.logDebug(DynamicSDTUtils.class, "getValueAsDateTime str = "+str + " str.length"+str.length());
		
		if ((GXutil.strcmp(str, "0000-00-00T00:00:00") != 0) && (!str.contains("xsi:nil")))
		{
			// The hour, minute and second are read at positions 12–13, 15–16 and 18–19, after the
			// same date positions as getValueAsDate.
			return localUtil.ymdhmsToT((short) GXutil.val(GXutil.substring(str, 1, 4)),
					(byte) GXutil.val(GXutil.substring(str, 6, 2)), (byte) GXutil.val(GXutil.substring(str, 9, 2)),
					(byte) GXutil.val(GXutil.substring(str, 12, 2)), (byte) GXutil.val(GXutil.substring(str, 15, 2)),
					(byte) GXutil.val(GXutil.substring(str, 18, 2)));
		} 
		else
		{
			return GXutil.resetTime(GXutil.nullDate());
		}
	}

	/**
	 * Retrieve a date in format "yyyy-mm-dd"
	 */
	public static String getValueAsDateString(Date date)
	{
		String dateStr = "";
		String timeStr = "";

		/** *    year-month-day** */
		timeStr = GXutil.trim(GXutil.str(GXutil.year(date), 10, 0));
		// Pads with leading zeros up to the width, so year 987 has length 3, takes one "0" and
		// becomes "0987". The month and day do the same to width 2, so 7 becomes "07".
		dateStr += GXutil.substring("0000", 1, 4 - GXutil.len(timeStr)) + timeStr;
		dateStr += "-";

		timeStr = GXutil.trim(GXutil.str(GXutil.month(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;
		dateStr += "-";

		timeStr = GXutil.trim(GXutil.str(GXutil.day(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;

		return dateStr;
	}

	/**
	 * Retrieve a datetime in format "yyyy-mm-ddThh:mm:ss"
	 */
	public static String getValueAsDateTimeString(Date date)
	{
		String dateStr = "";
		String timeStr = "";

		/** *    year-month-day** */
		timeStr = GXutil.trim(GXutil.str(GXutil.year(date), 10, 0));
		dateStr += GXutil.substring("0000", 1, 4 - GXutil.len(timeStr)) + timeStr;
		dateStr += "-";

		timeStr = GXutil.trim(GXutil.str(GXutil.month(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;
		dateStr += "-";

		timeStr = GXutil.trim(GXutil.str(GXutil.day(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;
		dateStr += "T";

		/** *    hour:min:sec** */
		timeStr = GXutil.trim(GXutil.str(GXutil.hour(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;
		dateStr += ":";

		timeStr = GXutil.trim(GXutil.str(GXutil.minute(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;
		dateStr += ":";

		timeStr = GXutil.trim(GXutil.str(GXutil.second(date), 10, 0));
		dateStr += GXutil.substring("00", 1, 2 - GXutil.len(timeStr)) + timeStr;

		return dateStr;
	}

	/** Retrieve a double in string format with the correct decimals */
	public static String getValueAsDoubleString(double dbl)
	{
		String strData = "";

		// The decimals of the double's own text set how many decimals are printed, at least one.
		// For example, 12.5 prints as "12.5", 1.0E7 as "10000000.0" and 1.0E-4 as "0.0001".
		int decimalPositions = Math.max(1, new BigDecimal(dbl + strData).stripTrailingZeros().scale());

		// Formats in a field 18 wide with the chosen number of decimals, and trim removes the
		// surrounding spaces.
		strData = GXutil.trim(GXutil.str(dbl, 18, decimalPositions));

		return strData;
	}
}

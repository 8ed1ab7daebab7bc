package com.genexus;

import java.math.BigDecimal;

/** Stand-in for the com.genexus runtime's decimal helper (not the real runtime). */
public final class DecimalUtil {

	private DecimalUtil() {
	}

	public static BigDecimal stringToDec(String text) {
		return new BigDecimal(text.trim());
	}
}

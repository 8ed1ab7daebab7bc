package com.genexus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the com.genexus runtime's string, number and date helpers (not the real runtime).
 * Positions are 1-based.
 */
public final class GXutil {

	private static final String REST_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private GXutil() {
	}

	/** The length characters from the 1-based position start, cut at the end of the text. */
	public static String substring(String text, int start, int length) {
		int from = Math.max(start - 1, 0);
		if (text == null || length <= 0 || from >= text.length()) {
			return "";
		}
		return text.substring(from, Math.min(from + length, text.length()));
	}

	/** 1-based position of what in text, searching from the 1-based position from; 0 when absent. */
	public static int strSearch(String text, String what, int from) {
		return text.indexOf(what, Math.max(from - 1, 0)) + 1;
	}

	/** The number rounded to decimals places, right-aligned in length characters; asterisks when it does not fit. */
	public static String str(double number, int length, int decimals) {
		String text = new BigDecimal(Double.toString(number)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
		if (text.length() > length) {
			return "*".repeat(length);
		}
		return " ".repeat(length - text.length()) + text;
	}

	public static long lval(String text) {
		return (long) val(text);
	}

	public static double val(String text) {
		try {
			return new BigDecimal(trim(text)).doubleValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int strcmp(String first, String second) {
		return rtrim(first).compareTo(rtrim(second));
	}

	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	public static String rtrim(String text) {
		return text == null ? "" : text.replaceAll("\\s+$", "");
	}

	public static int len(String text) {
		return text.length();
	}

	public static String newLine() {
		return System.lineSeparator();
	}

	/** The empty date: 0001-01-01 00:00:00. */
	public static Date nullDate() {
		return new GregorianCalendar(1, Calendar.JANUARY, 1).getTime();
	}

	public static Date resetTime(Date date) {
		Calendar calendar = calendar(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static int year(Date date) {
		return calendar(date).get(Calendar.YEAR);
	}

	public static int month(Date date) {
		return calendar(date).get(Calendar.MONTH) + 1;
	}

	public static int day(Date date) {
		return calendar(date).get(Calendar.DAY_OF_MONTH);
	}

	public static int hour(Date date) {
		return calendar(date).get(Calendar.HOUR_OF_DAY);
	}

	public static int minute(Date date) {
		return calendar(date).get(Calendar.MINUTE);
	}

	public static int second(Date date) {
		return calendar(date).get(Calendar.SECOND);
	}

	/** yyyy-MM-ddTHH:mm:ss */
	public static String timeToCharREST(Date date) {
		return new SimpleDateFormat(REST_FORMAT).format(date);
	}

	/** Reads yyyy-MM-ddTHH:mm:ss; anything else gives the empty date. */
	public static Date charToTimeREST(String text) {
		try {
			return new SimpleDateFormat(REST_FORMAT).parse(trim(text));
		} catch (ParseException e) {
			return nullDate();
		}
	}

	private static Calendar calendar(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar;
	}
}

package com.midalin.tradev2.util;

import java.math.BigDecimal;

/**
 * Formats the values of the report replies for display. A value that is not a number is shown as
 * the server sent it.
 */
public class FormatUtil {

	/**
	 * Money with two decimals, half-up, e.g. "12.345" gives "12.35".
	 */
	public static String formatAmount(String amount) {
		try {
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return amount;
		}
	}

	/**
	 * Interest, shown like the "0.00" placeholder of the empty interest list.
	 */
	public static String formatInterest(String interest) {
		return formatAmount(interest);
	}

	/**
	 * Date part of a server date, e.g. "2015-03-07 00:00:00" gives "2015-03-07".
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		int space = date.indexOf(' ');
		return space == -1 ? date : date.substring(0, space);
	}

	/**
	 * Server time without fractions of a second, e.g. "2015-03-07 10:12:13.0" gives
	 * "2015-03-07 10:12:13".
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		int dot = time.lastIndexOf('.');
		return dot == -1 ? time : time.substring(0, dot);
	}
}

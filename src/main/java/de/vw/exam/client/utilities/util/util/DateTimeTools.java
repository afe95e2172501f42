package de.vw.exam.client.utilities.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * How the client shows dates and times.
 */
public final class DateTimeTools {

	private DateTimeTools() {
	}

	/**
	 * @param date
	 *            a point in time
	 * @return it as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getFormattedDateTime(final Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}

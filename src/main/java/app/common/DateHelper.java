/*
 * Does date arithmetic, truncates dates to the start of the day, and formats or parses dates with
 * SimpleDateFormat. The default locale and time zone are used unless a locale is passed in.
 */
package app.common;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateHelper {

	public static long daysBetween(Date start, Date end) {
		long diffInMillis = end.getTime() - start.getTime();
		// TimeUnit.convert truncates toward zero, so 47 hours gives 1 day, and a start after the
		// end gives a negative count.
		return TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
	}

	public static Date startOfDay(Date date) {
		// Uses the default time zone, so the result is local midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static String formatDate(String pattern, Date date) {
		return formatDateWithLocale(pattern, date, Locale.getDefault());
	}

	public static String formatDateWithLocale(String pattern, Date date, Locale locale) {
		// Each call builds its own formatter, so no formatter instance is shared between calls.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
		return dateFormat.format(date);
	}

	public static String formatLongDate(Date date) {
		return formatDate("dd. MMMM yyyy", date);
	}

	public static String formatShortDate(Date date) {
		return formatDate("dd.MM.yyyy", date);
	}

	public static String formatTime(Date date) {
		return formatDate("HH:mm", date);
	}

	public static long minutesBetween(Date start, Date end) {
		long diffInMillis = end.getTime() - start.getTime();
		// Truncates like daysBetween does, so 119 seconds gives 1 minute.
		return TimeUnit.MINUTES.convert(diffInMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns null when the text does not match the pattern, after logging the exception, so
	 * callers must check for null.
	 */
	public static Date parseDate(String dateString, String pattern) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.getDefault());
		Date result = null;
		try {
			result = dateFormatter.parse(dateString);
		} catch (ParseException e) {
			Timber.e(e);
		}
		return result;
	}
}

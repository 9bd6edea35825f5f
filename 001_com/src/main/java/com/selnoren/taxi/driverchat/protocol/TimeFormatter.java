package com.selnoren.taxi.driverchat.protocol;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time label of a chat row: the time only for today, month and day with the time otherwise.
 */
public class TimeFormatter {
	private static final String FORMAT_TODAY = "HH:mm";
	private static final String FORMAT_OTHER_DAY = "MM-dd HH:mm";

	public static String format(long milliseconds, Resources resources) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long dayStart = calendar.getTimeInMillis();
		boolean today = milliseconds >= dayStart && milliseconds < dayStart + 24 * 60 * 60 * 1000;
		return new SimpleDateFormat(today ? FORMAT_TODAY : FORMAT_OTHER_DAY).format(new Date(milliseconds));
	}
}

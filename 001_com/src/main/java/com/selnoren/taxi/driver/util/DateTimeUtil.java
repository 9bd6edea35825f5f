package com.selnoren.taxi.driver.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间的分组与显示
 */
public class DateTimeUtil {

	/**
	 * 按本地时区的日期编号，同一天的时间得到相同的值
	 */
	public static long getDayIndex(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		return (millis + offset) / DateUtils.DAY_IN_MILLIS;
	}

	/**
	 * 相对今天的日期，如“今天”、“明天”
	 */
	public static String formatRelativeDay(long millis) {
		long now = System.currentTimeMillis();
		long days = getDayIndex(millis) - getDayIndex(now);
		return DateUtils.getRelativeTimeSpanString(now + days * DateUtils.DAY_IN_MILLIS, now,
				DateUtils.DAY_IN_MILLIS).toString();
	}

	public static String formatHourMinute(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}
}

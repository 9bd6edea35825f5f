package com.selnoren.taxi.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 按服务端时区（GMT+8）计算的日期边界。
 */
public class ServerTime {

    /**
     * 今天 0 点。
     */
    public static Date getToday() {
        return getDaysLater(0);
    }

    /**
     * days 天后的 0 点，如 getDaysLater(1) 为明天 0 点。
     */
    public static Date getDaysLater(int days) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}

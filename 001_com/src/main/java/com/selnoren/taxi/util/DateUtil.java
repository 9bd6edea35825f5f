/*
 * Formats timestamps for display and sorts them against the day boundaries that ServerTime
 * reports. The date templates come from app string resources, and every call builds a new
 * SimpleDateFormat in the default time zone.
 */
package com.selnoren.taxi.util;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil
{
  
  public static String formatHourMinute(long date)
  {
    return new SimpleDateFormat("HH:mm").format(date);
  }
  
  public static final long getMillisPerSecond() { return 1000L; }
  
  public static String formatHourMinuteSecond(long date) {
    return new SimpleDateFormat("HH:mm:ss").format(date);
  }

  public static final long getMillisPerMinute() {
    return 60L * getMillisPerSecond();
  }
  
  public static final long getTimeZoneOffset() {
    // Default zone minus the GMT+8 raw offset in milliseconds, with daylight saving ignored; a
    // device on GMT gets 0 - 28,800,000 = -28,800,000.
    long diff = TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone("GMT+8:00").getRawOffset();
    
    return diff;
  }
  
  public static String formatDate(long date){
    return new SimpleDateFormat(TaxiApp.getInstance().getString(AppResources.StringRes.template_date)).format(date);
  }
  public static boolean isToday(long date) {
    long today = ServerTime.getToday().getTime();
    long tomorrow = ServerTime.getDaysLater(1).getTime();
    // Lower bound inclusive, upper bound exclusive: a date equal to getToday() is today.
    if (date >= today && date < tomorrow) {
      return true;
    }
    return false;
  }
  /**
   * Same half-open window as isToday, moved one day later: [getDaysLater(1), getDaysLater(2)).
   */
  public static boolean isTomorrow(long date) {
    long tomorrow = ServerTime.getDaysLater(1).getTime();
    long afterTomorrow = ServerTime.getDaysLater(2).getTime();
    if (date >= tomorrow && date < afterTomorrow) {
      return true;
    }
    return false;
  }

  public static boolean isBeforeToday(long date) {
    long today = ServerTime.getToday().getTime();
    if (date < today) {
      return true;
    }
    return false;
  }
  /**
   * Picks one of three templates for the millisecond timestamp: before the start of today, within
   * 24 hours after it, or later. For example, the start of today plus 30 hours uses the
   * exceeding-one-day template.
   */
  public static String formatChatTime(long width){
    long today = ServerTime.getToday().getTime();
    SimpleDateFormat format = null;
    if(width < today) {
      format = new SimpleDateFormat(TaxiApp.getInstance().getString(AppResources.StringRes.template_chat_time_reservation));
    } else {
      if(width -today  < 1000 * 60 * 60 * 24) {
        format = new SimpleDateFormat(TaxiApp.getInstance().getString(AppResources.StringRes.template_chat_time_not_exceeding_1DAY));
      } else {
        format = new SimpleDateFormat(TaxiApp.getInstance().getString(AppResources.StringRes.template_chat_time_exceeding_1DAY));
      }
    }
    return format.format(new Date(width));
  }
}

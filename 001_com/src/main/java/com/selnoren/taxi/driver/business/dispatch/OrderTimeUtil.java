/*
 * Helpers for showing and judging orders by time and distance. formatOrderTime turns a timestamp
 * into display text. recordOrder stores a grabbed order and registers reminders for reservation
 * orders. The lock-window and deadline helpers pick short windows when TaxiApp.devModeEnabled is
 * set and long ones otherwise. isReservationStale builds on isWithinLockWindow.
 */
package com.selnoren.taxi.driver.business.dispatch;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.orders.message.DateOrderNoticeTriger;
import com.selnoren.taxi.driver.business.orders.message.DateOrderNoticeWithWebTriger;
import com.selnoren.taxi.driver.business.orders.OrderRecord2;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.util.direction.DirectionBean;
import com.selnoren.taxi.util.DateUtil;

public class OrderTimeUtil {

	/**
	 * Three days is 259,200,000 ms, which still fits in int arithmetic before it is widened to
	 * long.
	 */
	public static long addThreeDays(long time) {
		return time + (1000 * 60 * 60 * 24 * 3);
	}

	/**
	 * 格式化订单时间用于显示
	 * 
	 * @param time
	 * @param res
	 * @return
	 */
	public static String formatOrderTime(long time, Resources res) {

		String text = "";

		// The time zone offset is removed before every comparison below, so each branch sees the
		// shifted value.
		time = time - DateUtil.getTimeZoneOffset();
		// 今天之前的订单，显示日期
		if (DateUtil.isBeforeToday(time)) {
			text = DateUtil.formatDate(time);
		}
		// 20分钟以内的订单，显示剩余分钟数，不足一分钟以一分钟显示
		else if (20 * 60 * 1000 > time - System.currentTimeMillis()
				&& time - System.currentTimeMillis() >= 0) {
			// Integer division rounds down, and the floor of 1 covers the last minute. Example: 30
			// s left gives 0, shown as 1; 150 s gives 2.
			long distanceMin = (time - System.currentTimeMillis()) / (1000 * 60);
			if (distanceMin < 1) {
				distanceMin = 1;
			}
			
			text = String.format(TaxiApp.getInstance().getString(R.string.template_order_time_not_exceeding_20M), distanceMin);
		}
		// 今天的订单，显示时分
		else if (DateUtil.isToday(time)) {
			String date = DateUtil.formatHourMinute(time);
			text = String.format(TaxiApp.getInstance().getString(R.string.template_card_order_time_not_exceeding_1DAY), date);
		}
		// 明天的订单，显示时分
		else if (DateUtil.isTomorrow(time)) {
			String date = DateUtil.formatHourMinute(time);
			text = String.format(TaxiApp.getInstance().getString(R.string.template_card_order_time_not_exceeding_2DAY), date);
		}
		// 其余的，显示日期
		else {
			text = DateUtil.formatDate(time);
		}

		return text;
	}

	/**
	 * 保存抢单记录，预约单另外注册提醒
	 * 
	 * @param order
	 * @param uri
	 * @param startTime
	 */
	public static void recordOrder(OrderInfo order, Uri uri, long startTime) {
		// The last path segment must be a decimal id, or Integer.parseInt throws
		// NumberFormatException before anything is stored.
		String orderlId = uri.getLastPathSegment();
		OrderRecord2 orderRecord2 = new OrderRecord2(Integer.parseInt(orderlId),
				order.getOrderType(), startTime,
				System.currentTimeMillis());
		OrderRecordDao.insertIfAbsent(App.getInstance2(), orderRecord2);

		// Only order type 1 gets the two reminder triggers: one plain and one with web content.
		if (order.getOrderType() == 1) {
			Trigger.TriggerActions.register(new DateOrderNoticeTriger(order, uri
					.toString()));
			Trigger.TriggerActions.register(new DateOrderNoticeWithWebTriger(order, uri
					.toString()));
		}
	}

	/**
	 * 是否开启抢单锁定
	 * @return
	 */
	public static boolean isOrderLockEnabled() {
		return LocalConfigStore.getInstance().isEnabled(
				LocalConfig.ORDER_LOCKER);
	}

	/**
	 * 抢单时间在可抢单范围内
	 * @param stime
	 * @param createTime
	 * @return
	 */
	public static boolean isWithinLockWindow(long stime, long createTime) {
		boolean result = false;

        // devModeEnabled picks a 5-minute window instead of a 12-hour one. The result is true
        // while either stime or createTime is still inside the window.
        boolean doOpt = TaxiApp.devModeEnabled;
		// Example in normal mode: stime 13 hours ago but createTime 1 hour ago still gives true.
		boolean withinTime = doOpt ? stime + (1000L * 60 * 5) > System.currentTimeMillis()
				: stime + (1000L * 60 * 60 * 12) > System.currentTimeMillis();
		boolean oldWithinTime = doOpt ? createTime + (1000L * 60 * 5) > System
				.currentTimeMillis() : createTime + (1000L * 60 * 60 * 12) > System.currentTimeMillis();
		result = (withinTime || oldWithinTime);

		return result;
	}

	/**
	 * 在可抢单范围内，且不是尚未到预约时间的预约单时返回true
	 * @param record
	 * @return
	 */
	public static boolean isReservationStale(OrderRecord2 record) {
		// Starts as true and drops to false outside the lock window, or for a non-zero type whose
		// stime has not yet passed. Example: a type-1 record created a minute ago with stime
		// tomorrow gives false.
		boolean result = true;
		if (!isWithinLockWindow(record.getStime(), record.getCreateDate())) {
			result = false;
		} else if (record.getType() != 0 && System.currentTimeMillis() <= record.getStime()) {
			result = false;
		}
		return result;
	}

    public static boolean isNearbyOrder(OrderInfo order) {
        boolean check = true;
        // Type 0 only needs a distance under 1000. Other types need a distance of at most 20000
        // and an stime no more than 172,800 s ahead.
        if (order.getOrderType() == 0) {
            check = order.getDistanceToDriver() < 1000;
        } else {
            long now = System.currentTimeMillis() / 1000;
            // A past stime gives a negative difference, so it always passes the time test.
            check = order.getDistanceToDriver() <= 20 * 1000 && order.getStime() / 1000 - now <= 2 * 24 * 60 * 60L; // 20公里,两天之内
        }

        return check;
    }

    public static boolean isNearbyDateOrder(OrderInfo order) {
        boolean check = true;
        // Type 0 orders skip the check and return true.
        if (order.getOrderType() != 0) {
            long now = System.currentTimeMillis() / 1000;
            check = order.getDistanceToDriver() <= 20 * 1000 && order.getStime() / 1000 - now <= 2 * 24 * 60 * 60L; // 20公里,两天之内
        }

        return check;
    }

    /**
     * Example in normal mode: a time of 10:00 gives a deadline of 9:40.
     */
    public static long computeDeadline(long time) {
        // With devModeEnabled the deadline is 15 s from now and ignores time. Otherwise it is 20
        // minutes before time.
        return TaxiApp.devModeEnabled ? System.currentTimeMillis() + 15 * 1000L
               : time - 1000L * 60 * 20;
    }

    public static long computeLockTime(long time) {
        // The lock lasts 5 minutes after time with devModeEnabled, otherwise 30 minutes.
        return TaxiApp.devModeEnabled ? time + 1000L * 60 * 5
               : time + 1000L * 60 * 30;
    }

    public static boolean hasDirection(OrderInfo order) {
        DirectionBean directionBean = order.getDirection();
        // Only type 0 orders can have a direction; a null bean or empty text gives false.
        return (order.getOrderType() == 0 && directionBean != null && !TextUtils.isEmpty(directionBean.getText()));
    }

    public static boolean isRecentlyCreated(OrderInfo order) {
        long now = System.currentTimeMillis();
        // Uses the order's create time in ms; a create time in the future gives a negative
        // difference and counts as recent.
        return now - order.getCreateTime() < 60 * 1000L;
    }
}

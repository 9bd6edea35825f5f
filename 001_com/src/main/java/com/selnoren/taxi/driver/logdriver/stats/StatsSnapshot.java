/*
 * Holds one order's display figures plus the number of tracked orders never displayed, and renders
 * them as JSON chosen by event config. buildJson picks one of three field sets: the no-show count
 * for drop-away, the bearing for off-work and the two slide events, and the wait time for the two
 * order-type switch events. Every other event, and a null snapshot, yields an empty string. Each
 * JSON helper returns an empty string instead of throwing if JSONObject rejects a value.
 */
package com.selnoren.taxi.driver.logdriver.stats;

import com.selnoren.taxi.driver.logdriver.events.EventConfigs;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsSnapshot {

	public int showTimes;

	/**
	 * Copied from OrderDisplayStats' noShowCount, which rises on each display while TTS is on.
	 */
	public int playTimes;

	/**
	 * Filled by OrderStatsManager from all tracked entries, not by OrderDisplayStats.snapshot.
	 */
	public int noShowOrders;

	/**
	 * Milliseconds from receipt to the latest display, or -1 if the order was never displayed.
	 */
	public long waitShow;

	/**
	 * -1 when the order has not been displayed.
	 */
	public float bearing;

	/**
	 * 将showTimes playTimes bearing拼装成json
	 */
	public static String toJsonWithBearing(final int showTimes, final int playTimes, final float bearing) {
		// Stays empty if JSONObject rejects a value, for example a NaN or infinite bearing, so the
		// caller gets "" and no exception.
		String jsonStr = "";
		try {
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put("showtimes", showTimes);
			jsonObj.put("playtimes", playTimes);
			jsonObj.put("bearing", bearing);
			jsonStr = jsonObj.toString();
		} catch (final JSONException e) {
		}
		return jsonStr;
	}

	/**
	 * 将showTimes playTimes noShowOrders拼装成json
	 */
	public static String toJsonWithNoShow(final int showTimes, final int playTimes, final int noShowOrders) {
		String jsonStr = "";
		try {
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put("showtimes", showTimes);
			jsonObj.put("playtimes", playTimes);
			jsonObj.put("noshoworders", noShowOrders);
			jsonStr = jsonObj.toString();
		} catch (final JSONException e) {
		}
		return jsonStr;
	}

	/**
	 * 将字段拼装成Json字符串
	 * @param showTimes 显示次数
	 * @param playTimes 播放次数
	 * @param noShowOrders 瞎播的单数
	 * @param waitShow 显示对于已经收到的时间
	 */
	public static String toJsonWithWait(final int showTimes, final int playTimes, final int noShowOrders, final long waitShow) {
		String jsonStr = "";
		try {
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put("showtimes", showTimes);
			jsonObj.put("playtimes", playTimes);
			jsonObj.put("noshoworders", noShowOrders);
			// -1 here means the order was never displayed.
			jsonObj.put("waitshow", waitShow);
			jsonStr = jsonObj.toString();
		} catch (final JSONException e) {
		}
		return jsonStr;
	}

	public static String buildJson(final EventConfigs event, final StatsSnapshot bundle) {
		String text = "";
		// A missing snapshot, which happens when the order id had no entry, produces an empty
		// string for every event.
		if (bundle == null) {
		    return text;
		}

		if (event == EventConfigs.EVENT_DROP_AWAY) {
			// Drop-away sends something only for an order that was never shown. Shows and plays
			// are then written as 0, along with the no-show order count. An order that was shown
			// yields "".
			final boolean emptyReceive = bundle.getShowTimes() == 0;
			// only send when they are "empty receive".
			if (emptyReceive) {
				text = StatsSnapshot.toJsonWithNoShow(0, 0, bundle.getNoShowOrders());
			}
		} else if (event == EventConfigs.EVENT_OFF_WORK) {
			text = StatsSnapshot.toJsonWithBearing(bundle.getShowTimes(), bundle.getPlayTimes(), bundle.getBearing());
		} else if (event == EventConfigs.EVENT_SWITH_IMD || event == EventConfigs.EVENT_SWITH_RES) {
			text = StatsSnapshot.toJsonWithWait(bundle.getShowTimes(), bundle.getPlayTimes(), bundle.getNoShowOrders(), bundle.getWaitShow());

		} else if (event == EventConfigs.EVENT_SLIDE_WHEN_TTSOFF || event == EventConfigs.EVENT_SLIDE_WHEN_TTSON) {
			text = StatsSnapshot.toJsonWithBearing(bundle.getShowTimes(), bundle.getPlayTimes(), bundle.getBearing());
		}
		return text;

	}

	public int getShowTimes() {
		return showTimes;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setShowTimes(int showTimes) {
		this.showTimes = showTimes;
	}

	public void setWaitShow(long waitShow) {
		this.waitShow = waitShow;
	}

	public int getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public long getWaitShow() {
		return waitShow;
	}

	public void setNoShowOrders(int noShowOrders) {
		this.noShowOrders = noShowOrders;
	}

	public int getNoShowOrders() {
		return noShowOrders;
	}

	public float getBearing() {
		return bearing;
	}

}

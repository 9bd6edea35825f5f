/*
 * Keeps the display counters for one order. The first receive event stamps a receive time. Each
 * display event raises the display count, records how long after receipt it happened, stores the
 * bearing and, while TTS is on, raises noShowCount. snapshot copies these values into a
 * StatsSnapshot.
 */
package com.selnoren.taxi.driver.logdriver.stats;

import com.selnoren.taxi.driver.logdriver.events.OrderEvent;
import com.selnoren.taxi.driver.logdriver.upload.LogSettings;

public class OrderDisplayStats {

	private long receiveTime = 0;

	private int displayCount = 0;

	private int noShowCount = 0;

	/**
	 * -1 until a display event stores a bearing.
	 */
	private float bearing = -1;

	/**
	 * -1 until the first display. After that it holds the latest display's delay, not the first
	 * one's.
	 */
	private long displayDuration = -1;

	public long getReceiveTime() {
		return receiveTime;
	}

	/**
	 * playTimes is filled from noShowCount and showTimes from the display count. The order id
	 * plays no part in the copy.
	 */
	public StatsSnapshot snapshot(String oid) {
		StatsSnapshot bundle = new StatsSnapshot();
		bundle.setBearing(getBearing());
		bundle.setPlayTimes(getNoShowCount());
		bundle.setShowTimes(getDisplayCount());
		bundle.setWaitShow(getDisplayDuration());
		return bundle;
	}

	public void setNoShowCount(int noShowCount) {
		this.noShowCount = noShowCount;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void onOrderEvent(OrderEvent event, LogSettings config, float bearing) {
		if (event == OrderEvent.EVENT_ORDER_RECEIVE) {
			// Only the first receive sets the time, so repeated receives keep the earliest stamp.
			if (getReceiveTime() == 0) {
				setReceiveTime(System.currentTimeMillis());
			}
		} else if (event == OrderEvent.EVENT_ORDER_DISPLAY) {
			// The delay is measured from receiveTime. Example: received at 1000 ms and displayed
			// at 1750 ms gives 750. With no receive recorded the stamp is 0, so the value becomes
			// the full current epoch time.
			setDisplayDuration(System.currentTimeMillis() - this.receiveTime);
			displayCount++;
			if (config.isTtsOn()) {
				setNoShowCount(getNoShowCount() + 1);
			}
			// -2 marks a missing bearing and is rejected with an exception. By then the duration
			// and counters above have already been updated.
			if (-2 == bearing) {
				throw new NullPointerException("you should pass a bearing by Method [ log(OrderEvent event, ISettingConfig config , float bearing) ] when log the order display events !");
			}
			this.bearing = bearing;
		}
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public void setDisplayDuration(long displayDuration) {
		this.displayDuration = displayDuration;
	}

	public int getNoShowCount() {
		return noShowCount;
	}

	public float getBearing() {
		return bearing;
	}

	public long getDisplayDuration() {
		return displayDuration;
	}

}

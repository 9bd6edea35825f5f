package com.selnoren.taxi.driver.manager.message;

import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.messages.TimeTriger;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.util.Logger;

/**
 * Decides from a trigger's start and stop times whether to post it now, later or recycle it.
 */
public class TriggerScheduler{

	private MessageManager manager = null;
	private Session2 connection = null;
	private PolicyDispatcher throttle = null;

	public void release() {
		connection.close();
	}

	public void attach(NetworkManager2 networkManager, MessageManager manager) {
		connection = networkManager.createSession();
		this.manager = manager;
		throttle = new PolicyDispatcher(App.getInstance2());
	}

	/**
	 * Checks the trigger's time window without posting it.
	 * 
	 * @return true if the trigger is not blocked, not expired and already
	 *         started
	 */
	public boolean canPost(Trigger trigger) {
		boolean result = false;
		TimeTriger time = (TimeTriger) trigger;
		time.prepare();

		// A true checkState blocks the trigger; the result then stays false.
		if (!throttle.checkState(trigger)) {
			long current = System.currentTimeMillis();
			long stop = time.stop();
			// A stop of zero or less means the trigger never expires.
			if (stop > 0 && stop < current) {
				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "trickAble outdate\t" + trigger.consoleLine());
				}
			} else {
				long start = time.start();

				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "trickAble ok\t" + trigger.consoleLine());
				}

				// Unlike tryPost, nothing is recycled or rescheduled here.
				result = start <= current;
			}
		}

		return result;
	}

	/**
	 * Posts the trigger if its time has come, reschedules it for its start
	 * time, or recycles it when it is blocked or expired.
	 * 
	 * @return true if the trigger was posted
	 */
	public boolean tryPost(Trigger trigger) {

		boolean result = false;
		TimeTriger time = (TimeTriger) trigger;
		time.prepare();
		// A blocked trigger is recycled at once, whatever its time window.
		if (throttle.checkState(trigger)) {
			manager.recycle(trigger);
		} else {
			if (Logger.debugEnabled) {
				Log.d(trigger.tag(), "time trick\t" + trigger.consoleLine());
			}
			long current = System.currentTimeMillis();
			long stop = time.stop();
			if (stop > 0 && stop < current) {
				manager.recycle(trigger);
			} else {

				long start = time.start();
				if (start > current) {
					// For example, a start 5000 ms ahead is queued again after 5000 ms.
					manager.postDelayed(time, start - current);
				} else {
					if (Logger.debugEnabled) {
						Log.d(trigger.tag(), "time\t" + trigger.consoleLine());
					}
					// Posted on this scheduler's own session, which release closes.
					connection.post(trigger);
					result = true;
				}

			}
		}
		return result;
	}

	/**
	 * Reschedules the trigger for its start time, or recycles it when it is
	 * blocked.
	 */
	public void deferPost(Trigger trigger) {
		TimeTriger time = (TimeTriger) trigger;
		time.prepare();
		if (throttle.checkState(trigger)) {
			manager.recycle(trigger);
		} else {
			if (Logger.debugEnabled) {
				Log.d(trigger.tag(), "time trick\t" + trigger.consoleLine());
			}
			long current = System.currentTimeMillis();
			long start = time.start();
			// Expiry is not checked, and a start already past leaves the trigger unscheduled.
			if (start > current) {
				manager.postDelayed(time, start - current);
			}
		}
	}
}

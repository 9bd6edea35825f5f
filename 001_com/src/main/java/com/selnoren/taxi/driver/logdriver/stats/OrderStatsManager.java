/*
 * Tracks display stats per order id and turns them into JSON for a chosen event config. A receive
 * event creates an entry, a display event updates an existing entry, and a slide or drop event
 * schedules the entry's removal one second later. The removal goes through a Handler whose
 * RemovalCallback calls back into removeEntry. start must supply the LogSettings before any event
 * arrives, because new entries and displays read it. The Handler is bound to the looper of the
 * thread that constructs this object, so removals run on that thread, and the HashMap has no
 * locking.
 */
package com.selnoren.taxi.driver.logdriver.stats;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.logdriver.data.OrderLogInfo;
import com.selnoren.taxi.driver.logdriver.events.EventConfigs;
import com.selnoren.taxi.driver.logdriver.events.OrderEvent;
import com.selnoren.taxi.driver.logdriver.upload.LogSettings;

import java.util.HashMap;
import java.util.Map;

public class OrderStatsManager {

	private boolean paused = false;

	/**
	 * Keyed by order id. An entry lives from its first receive until its delayed removal or a
	 * reset.
	 */
	private HashMap<String, OrderDisplayStats> statsByOid = new HashMap<String, OrderDisplayStats>();

	private LogSettings config;

	static interface HandlerWhat {
		int REMOVE_DRIVIER_OBJECT = 10;
	}

	/**
	 * RemovalCallback holds this manager so that the delayed messages can remove entries.
	 */
	private Handler.Callback callback = new RemovalCallback(this);
	private Handler handler = new Handler(callback);

	private void ensureEntry(String oid) {
		if (!statsByOid.containsKey(oid)) {
			OrderDisplayStats value = new OrderDisplayStats();
			// The new entry is stamped with the receive time straight away. The bearing argument
			// is ignored for receive events.
			value.onOrderEvent(OrderEvent.EVENT_ORDER_RECEIVE, config, 0f);
			statsByOid.put(oid, value);
		}
	}

	private void recordDisplay(String oid, float bearing) {
		// A display for an order that was never received is dropped, because no entry is created
		// here.
		if (statsByOid.containsKey(oid)) {
			OrderDisplayStats stats = statsByOid.get(oid);
			stats.onOrderEvent(OrderEvent.EVENT_ORDER_DISPLAY, config, bearing);
		}
	}

	private void scheduleRemoval(String oid) {
		Message msg = handler.obtainMessage(HandlerWhat.REMOVE_DRIVIER_OBJECT);
		msg.obj = oid;
		// The entry is removed 1000 ms later, so buildJson still finds the order during that
		// window.
		handler.sendMessageDelayed(msg, 1000);
	}

	private StatsSnapshot buildSnapshot(String oid) {
		StatsSnapshot bundle = null;
		OrderDisplayStats stats = statsByOid.get(oid);
		if (stats != null) {
			bundle = stats.snapshot(oid);
			// Counts every tracked order that has never been displayed, including the requested
			// one. Example: three entries with display counts 2, 0 and 0 give 2.
			int noshowOrders = 0;
			for (Map.Entry<String, OrderDisplayStats> entry : statsByOid.entrySet()) {
				OrderDisplayStats item = entry.getValue();
				if (item != null && item.getDisplayCount() == 0) {
					noshowOrders++;
				}
			}
			bundle.setNoShowOrders(noshowOrders);
		}
		// null when the oid has no entry, and StatsSnapshot.buildJson turns null into an empty
		// string.
		return bundle;
	}

	/**
	 * Package-private so that RemovalCallback can call it when a delayed message fires.
	 */
	final void removeEntry(String oid) {
		statsByOid.remove(oid);
	}

	public String buildJson(EventConfigs event, String oid) {
		StatsSnapshot bundle = buildSnapshot(oid);
		return StatsSnapshot.buildJson(event, bundle);
	}

	public void reset() {
		setPaused(false);
		statsByOid.clear();
		statsByOid = new HashMap<String, OrderDisplayStats>();
	}

	/**
	 * Stores the settings that every later new entry and display event reads.
	 */
	public void start(LogSettings config) {
		setPaused(true);
		this.config = config;
	}

	public void onEvent(OrderEvent event, OrderLogInfo orderLogInfo) {
		if (event == OrderEvent.EVENT_ORDER_DISPLAY) {
			// The order info must be non-null for every event kind, because each branch reads its
			// oid.
			recordDisplay(orderLogInfo.getOrderInfo().getOid(), orderLogInfo.getDirectionBearing());
		} else if (event == OrderEvent.EVENT_ORDER_RECEIVE) {
			ensureEntry(orderLogInfo.getOrderInfo().getOid());
		} else if (event == OrderEvent.EVENT_ORDER_SLIDE) {
			scheduleRemoval(orderLogInfo.getOrderInfo().getOid());
		} else if (event == OrderEvent.EVENT_ORDER_DROP) {
			scheduleRemoval(orderLogInfo.getOrderInfo().getOid());
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

}

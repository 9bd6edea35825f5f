/*
 * Presents the countdown orders held by the PlayCenterMultiOrder singleton as an ItemSource for a
 * SwipeListView, and starts or stops the list's swiping as countdown updates arrive or stop
 * arriving. The constructor keeps the list returned by getCountdowns and registers an
 * OrderStatusListener under a per-instance key. OrderStatusListener and OrderTimeoutTask change
 * this object's package-private state directly: they clear and refill orders in place, and set
 * active and lastUpdateTime. unregisterListener removes the callback when the source is discarded.
 */
package com.selnoren.taxi.driver.datasource;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.richview.SwipeListView;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.snail.skymap.datasource.ItemSource;

import java.util.List;

public class OrderCountDownDataSource implements ItemSource {
	List<OrderInfoCountDown> orders = null;
	private int position = 0;
	/**
	 * Delay before timeoutTask runs; OrderTimeoutTask compares elapsed time against its own 3000
	 * ms literal, so the two values must be changed together.
	 */
	private final long timeoutMillis = 3000;
	private String listenerKey = "OrderCursor";
	Handler handler = null;
	long lastUpdateTime = 0;
	boolean active = false;
	SwipeListView listView;
	
	public OrderCountDownDataSource(Handler handler, SwipeListView listView) {
		this.handler = handler;
		this.listView = listView;
		orders = PlayCenterMultiOrder.getInstance().getCountdowns();
		listenerKey = String.valueOf(hashCode());
		// Field initializers run before the constructor body, so orderListener and timeoutTask
		// already exist here even though they are declared further down.
		PlayCenterMultiOrder.getInstance().registerCallback(listenerKey, orderListener);
		if (orders.isEmpty()) {
			active = false;
		} else {
			// Stamped before refreshCountdown so the timeout check measures from construction.
			lastUpdateTime = System.currentTimeMillis();
			active = true;
			refreshCountdown();
		}
	}
	
	// Schedules the timeout check when every order has status 1 or 2, otherwise starts swiping.
	private void refreshCountdown() {
		// Drops any pending check, so at most one timeout task is queued at a time.
		handler.removeCallbacks(timeoutTask);
		boolean hasReplied = true;
		for (OrderInfoCountDown order : orders) {
			int status = order.getOrderInfo().getStatus();
			// Stays true only if every order has status 1 or 2; for example, statuses [1, 2] queue
			// the timeout, while [1, 3] start swiping.
			hasReplied = hasReplied && 
					(status == 1 || 
					2 == status);
		}
		if (hasReplied) {
			handler.postDelayed(timeoutTask, timeoutMillis);
		} else {
			listView.startSwipe();
		}
	}
	
	Runnable timeoutTask = new OrderTimeoutTask(this);
	private PlayCenterMultiOrder.PlayCallback orderListener = new OrderStatusListener(this);

	@Override
	public Object getItem() {
		// Returns null when position is past the end, for example after the listener or timeout
		// has cleared orders.
		return position < orders.size() ? orders.get(position) : null;
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
	}

	@Override
	public int getCount() {
		return 2;
	}

	public boolean isExpired() {
		long currentTime = System.currentTimeMillis();
		// True only while active and more than 500 ms have passed since the last countdown update;
		// for example, an update at 1000 and a check at 1600 give 600 > 500, so it is expired.
		return active && currentTime - lastUpdateTime > 500;
	}

	public int refresh() {
		if (!orders.isEmpty()) {
			// The analytics event fires only when orders exist, but the slide is posted either
			// way; the method always returns 0.
			AnalyticsHelper.sendEvent("occ");
		}
		PlayCenterMultiOrder.getInstance().postSlide();
		return 0;
	}
	
	public void unregisterListener() {
		// Must be called when the source is dropped, because the registered orderListener keeps a
		// reference to this object.
		PlayCenterMultiOrder.getInstance().unregisterCallback(listenerKey);
	}
}

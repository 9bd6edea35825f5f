/*
 * Displays incoming ride orders in a list, each with its own countdown. The full set (countdowns)
 * and the filtered subset (showingCountdowns) are maps owned by OrderManager and fetched in
 * onFinishInflate, which must run before any other method because they dereference those maps and
 * the adapter. setOrders rebuilds entries and calls applyFilter, which picks the subset by
 * OrderManager's filter kind and drops expired orders. updateOrder refreshes one order's status
 * and schedules delayed CountdownTask and OrderRemindTask runnables on the view's Handler, keyed
 * by order id. Each list change ends in refreshList, which notifies the adapter and the Callback.
 */
package com.selnoren.taxi.driver.view;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.adapter.PushListAdapter;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.view.helper.TimeHelper;
import com.selnoren.taxi.util.TimeSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderListView extends ListView implements PushListAdapter.OnItemBindListener {
	/**
	 * setOrders and updateOrder hold this class-wide lock, while the synchronized methods lock the
	 * instance instead.
	 */
	private static final Object lock = new Object();
	private PushListAdapter adapter;
	/**
	 * Insertion order is kept, so list order follows the order in which entries were added.
	 */
	LinkedHashMap<String, OrderInfoCountDown> countdowns;
	LinkedHashMap<String, OrderInfoCountDown> showingCountdowns;
	Callback callback;

	/**
	 * The adapter shares this map, and getShowingOrderInfos leaves out any order that still has a
	 * countdown task here.
	 */
	HashMap<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();
	private final HashMap<String, Runnable> pendingReminders = new HashMap<String, Runnable>();
	private Handler handler = new Handler();

	public OrderListView(Context context) {
		super(context);
	}

	public OrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void notifyCallback() {
		if (callback != null)
			callback.onOrdersChanged(showingCountdowns);
	}

	/**
	 * The order must already be in countdowns, which updateOrder checks before calling. With a
	 * ready value of 5 the countdown task fires after 5*800+1000+5000 = 10000 ms; with 0 or less
	 * it fires after 5000 ms.
	 */
	private void scheduleCountdown(OrderInfo orderInfo) {
		OrderInfoCountDown orderInfoCountDown = countdowns.get(orderInfo
				.getOid());

		CountdownTask task = new CountdownTask(this, orderInfoCountDown,
				orderInfo);
		// put returns the runnable it replaced, which is cancelled so each order has at most one
		// pending countdown.
		Runnable previous = pendingRunnables.put(orderInfo.getOid(), task);
		if (previous != null)
			handler.removeCallbacks(previous);
		int delayMs = orderInfoCountDown.getCountdownReadyRab() > 0 ? orderInfoCountDown
				.getCountdownReadyRab() * 800
				+ 1000 + 5000 : 5000;
		handler.postDelayed(task, delayMs);
		// Refreshes the adapter so it sees the new entry in pendingRunnables.
		adapter.notifyDataSetChanged();

		// Reminder delay: a ready value of 5 gives 5000 ms and 0 gives 1000 ms, while -1 (set by
		// setOrders when not keeping countdowns) gives -800, which is clamped to 0.
		int delay = orderInfoCountDown.getCountdownReadyRab()
				* 800;
		if (delay >= 0)
			delay += 1000;
		else {
			delay = 0;
		}
		Runnable remindTask = new OrderRemindTask(this, orderInfo);
		Runnable previousRemind = pendingReminders.put(orderInfo.getOid(), remindTask);
		if (previousRemind != null)
			handler.removeCallbacks(previousRemind);
		handler.postDelayed(remindTask, delay);
	}

	/**
	 * Produces a row keyed to RecordProvider's columns. "mobile" and "updated" are not set here,
	 * so an insert through RecordProvider fills them with 0 and the current time.
	 */
	public ContentValues buildContentValues(OrderInfo orderInfo, int consume,
			int balance) {
		ContentValues cv = new ContentValues();
		cv.put("type", 1);
		cv.put("order_type", orderInfo.getOrderType());
		cv.put("order_id", orderInfo.getOid());
		cv.put("user_id", App.getInstance().getUserInfo().getDid());
		cv.put("target_uid", orderInfo.getPid());
		cv.put("consume", consume);
		cv.put("balance", balance);
		cv.put("promote", orderInfo.getPromote());

		cv.put("name", orderInfo.getName());
		cv.put("level", orderInfo.getLevel());
		cv.put("mobileStr", orderInfo.getMob());
		cv.put("from_loc", orderInfo.getFrom());
		cv.put("to_loc", orderInfo.getTo());
		cv.put("lat", orderInfo.getFlat());
		cv.put("lng", orderInfo.getFlng());
		cv.put("car_polling", orderInfo.getCarpool());
		cv.put("tip", orderInfo.getPrice());
		cv.put("lbr", orderInfo.getIntegrity());

		// created is the local time of building, while stime keeps the order's own time.
		cv.put("created", System.currentTimeMillis());

		cv.put("stime", orderInfo.getStime());

		cv.put("source", orderInfo.getSource());
		cv.put("sndurl", orderInfo.getSndurl());
		cv.put("ecp", orderInfo.getEcp());
		cv.put("plevel", orderInfo.getPlevel());
		cv.put("ptype", orderInfo.getPtype());
		cv.put("ptaxicount", orderInfo.getPtaxicount());
		cv.put("coin", orderInfo.getCoin());
		// Falls back to China's dialing code when none is given
		if (TextUtils.isEmpty(orderInfo.getCountrycode()))
			cv.put("country_code", "86");
		else
			cv.put("country_code", orderInfo.getCountrycode());
		return cv;
	}

	/**
	 * Clears and refills the shared showing map. ALL copies every entry without checking expiry,
	 * IMMEDIATE keeps order type 0 and RESERVE type 1, and both of those remove expired orders
	 * from the full map through the iterator. Any other kind leaves the showing list empty.
	 */
	public synchronized void applyFilter() {
		showingCountdowns.clear();
		PlayCenterMultiOrder.FilterKind kind = OrderManager.getInstance().getFilterKind();
		if (kind == PlayCenterMultiOrder.FilterKind.ALL) {
			showingCountdowns.putAll(countdowns);
		} else if (kind == PlayCenterMultiOrder.FilterKind.IMMEDIATE) {
			Iterator<OrderInfoCountDown> iterator = countdowns.values()
					.iterator();
			while (iterator.hasNext()) {
				OrderInfoCountDown cd = iterator.next();
				OrderInfo orderInfo = cd.getOrderInfo();
				if (isExpired(orderInfo)) {
					iterator.remove();
				} else {
					if (orderInfo.getOrderType() == 0) {
						showingCountdowns.put(orderInfo.getOid(), cd);
					}
				}
			}
		} else if (kind == PlayCenterMultiOrder.FilterKind.RESERVE) {
			Iterator<OrderInfoCountDown> iterator = countdowns.values()
					.iterator();
			while (iterator.hasNext()) {
				OrderInfoCountDown cd = iterator.next();
				OrderInfo orderInfo = cd.getOrderInfo();
				if (isExpired(orderInfo)) {
					iterator.remove();
				} else {
					if (orderInfo.getOrderType() == 1) {
						showingCountdowns.put(orderInfo.getOid(), cd);
					}
				}
			}
		}
		refreshList();
	}

	@Override
	public void onItemBind(View view, OrderInfoCountDown countDown) {
		view.setOnClickListener(new OrderClickListener(this,
				countDown));
	}

	/**
	 * Refreshes only when the id was actually present.
	 */
	public synchronized void removeOrder(String orderId) {
		OrderInfoCountDown countDown = countdowns.remove(orderId);
		if (countDown != null) {
			showingCountdowns.remove(orderId);
			refreshList();
		}
	}

	/**
	 * Orders absent from the list stay in countdowns; only the listed ones are replaced. An
	 * existing entry's stime is carried over, so a resent order keeps its original age for
	 * isExpired. Each listed order's pending countdown task is cancelled first.
	 */
	public void setOrders(List<OrderInfo> orders, boolean keepCountdown) {
		synchronized (lock) {
			for (OrderInfo orderInfo : orders) {
				Runnable runnable = pendingRunnables.get(orderInfo.getOid());
				if (runnable != null) {
					handler.removeCallbacks(runnable);
					pendingRunnables.remove(orderInfo.getOid());
				}
				if (countdowns.containsKey(orderInfo.getOid()))
					orderInfo.setStime(countdowns.remove(orderInfo.getOid())
							.getOrderInfo().getStime());
				OrderInfoCountDown orderInfoCountDown = new OrderInfoCountDown(
						orderInfo);
				// Turns off the countdown display and sets the ready value to -1, which
				// scheduleCountdown later maps to the shortest delays.
				if (!keepCountdown) {
					orderInfoCountDown.setCountdownDisplay(false);
					orderInfoCountDown.setCountdownDisplay(0);
					orderInfoCountDown.setCountdownReadyRab(false);
					orderInfoCountDown.setCountdownReadyRab(-1);
				}
				// An order OrderManager reports as grabbed is marked status 2 and saved again.
				if (OrderManager.getInstance().isGrabbed(orderInfo.getOid())) {
					orderInfo.setStatus(2);
					OrderManager.getInstance().saveOrder(orderInfo, true);
				}
				countdowns.put(orderInfo.getOid(), orderInfoCountDown);
			}
			applyFilter();
			refreshList();
		}
	}

	/**
	 * The current time is adjusted by TimeSync's offset. An immediate order (type 0) expires more
	 * than 600000 ms after stime, so one with stime 601000 ms before the adjusted time has
	 * expired. A reserved order (type 1) expires once the adjusted time passes stime. Any other
	 * type never expires.
	 */
	public boolean isExpired(OrderInfo orderInfo) {
		if (orderInfo.getOrderType() == 0)
			return System.currentTimeMillis() + TimeSync.getOffset()
					- orderInfo.getStime() > 600000;
		if (orderInfo.getOrderType() == 1)
			return System.currentTimeMillis() + TimeSync.getOffset() > orderInfo
					.getStime();
		return false;
	}

	public synchronized void refreshList() {
		adapter.notifyDataSetChanged();
		notifyCallback();
	}

	/**
	 * Acts only on orders already held. The incoming object is not stored: its status, plus its
	 * car number when the status is 1, is copied onto the held order before rescheduling. A held
	 * entry with no order, or an expired order, is removed instead.
	 */
	public void updateOrder(OrderInfo orderInfo) {
		synchronized (lock) {
			if ((countdowns != null)
					&& (countdowns.get(orderInfo.getOid()) != null)) {
				OrderInfo od = countdowns.get(orderInfo.getOid())
						.getOrderInfo();
				if (od == null) {
					if (countdowns.containsKey(orderInfo.getOid())) {
						countdowns.remove(orderInfo.getOid());
						showingCountdowns.remove(orderInfo.getOid());
						refreshList();
					}
				} else if (isExpired(od)) {
					countdowns.remove(od.getOid());
					showingCountdowns.remove(od.getOid());
					refreshList();
				} else {
					od.setStatus(orderInfo.getStatus());
					if (od.getStatus() == 1) {
						od.setCarno(orderInfo.getCarno());
					}
					scheduleCountdown(od);
				}
			}
		}
	}

	public void replaceOrderInfo(OrderInfo orderInfo) {
		if (countdowns.containsKey(orderInfo.getOid())) {
			countdowns.get(orderInfo.getOid()).setOrderInfo(orderInfo);
			// The order may be filtered out of the showing list
			OrderInfoCountDown showing = showingCountdowns.get(orderInfo.getOid());
			if (showing != null) {
				showing.setOrderInfo(orderInfo);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public PushListAdapter getPushListAdapter() {
		return adapter;
	}

	/**
	 * Follows the showing map's order. Unlike applyFilter, it skips expired orders without
	 * removing them.
	 */
	public ArrayList<OrderInfo> getShowingOrderInfos() {
		ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
		Iterator<String> iterator = showingCountdowns.keySet().iterator();
		while (iterator.hasNext()) {
			OrderInfo orderInfo = showingCountdowns.get(iterator.next())
					.getOrderInfo();
			if (!isExpired(orderInfo)
					&& !pendingRunnables.containsKey(orderInfo.getOid()))
				orderInfos.add(orderInfo);
		}
		return orderInfos;
	}

	/**
	 * This class itself calls only onOrdersChanged, through notifyCallback.
	 */
	public static interface Callback {

		public abstract void onOrdersChanged(
				HashMap<String, OrderInfoCountDown> orderInfo);

		public abstract void onOrderRemoved(OrderInfo orderInfo);

		public abstract void onOrderUpdated(OrderInfo orderInfo);

		public abstract void onOrderCountdown(OrderInfoCountDown orderInfo);
	}

	private TimeHelper timeHelper;

	public TimeHelper getTimeHelper() {
		return timeHelper;
	}

	/**
	 * The maps and the adapter are set only here, so the view has to be inflated from XML before
	 * use.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		countdowns = OrderManager.getInstance().getCountdowns();
		showingCountdowns = OrderManager.getInstance()
				.getShowingCountdowns();
		adapter = new PushListAdapter(getContext(), showingCountdowns,
				pendingRunnables);
		adapter.setOnItemBindListener(this);
		setAdapter(adapter);
	}

	/**
	 * Null is allowed, because notifyCallback checks for it before calling.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}

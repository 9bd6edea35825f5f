package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The orders of the order list screens. Pushed orders come from PlayCenterMultiOrder (this listens to it
 * while a screen is registered) and go to the registered OrderCallbacks, or are cached until one registers.
 * It keeps the countdowns the push list shows (by oid) and their filtered subset, a list of orders per
 * OrderTypeCodes list, and the oids this driver grabbed.
 */
public class OrderManager implements PlayCenterMultiOrder.PlayCallback {

	private static final OrderManager instance = new OrderManager();

	private final LinkedHashMap<String, OrderInfoCountDown> countdowns = new LinkedHashMap<String, OrderInfoCountDown>();
	private final LinkedHashMap<String, OrderInfoCountDown> showingCountdowns = new LinkedHashMap<String, OrderInfoCountDown>();
	private final List<OrderInfo> cachedOrders = Collections.synchronizedList(new ArrayList<OrderInfo>());
	private final Set<String> grabbedOids = Collections.synchronizedSet(new HashSet<String>());
	private final Map<Integer, List<OrderInfo>> lists = new HashMap<Integer, List<OrderInfo>>();
	private final Map<String, PlayCenterMultiOrder.OrderCallback> callbacks = new LinkedHashMap<String, PlayCenterMultiOrder.OrderCallback>();
	/** The countdowns PlayCenterMultiOrder ticks now; each tick's seconds go to the listed order's countdown. */
	private List<OrderInfoCountDown> ticking = new ArrayList<OrderInfoCountDown>();

	public static OrderManager getInstance() {
		return instance;
	}

	public LinkedHashMap<String, OrderInfoCountDown> getCountdowns() {
		return countdowns;
	}

	public LinkedHashMap<String, OrderInfoCountDown> getShowingCountdowns() {
		return showingCountdowns;
	}

	public PlayCenterMultiOrder.FilterKind getFilterKind() {
		return PlayCenterMultiOrder.getInstance().getFilterKind();
	}

	public boolean isPlaying(int orderType, OrderInfo order) {
		return PlayCenterMultiOrder.getInstance().isPlaying(orderType, order);
	}

	public synchronized void registerCallback(String key, PlayCenterMultiOrder.OrderCallback callback) {
		callbacks.put(key, callback);
		PlayCenterMultiOrder.getInstance().registerCallback(getClass().getSimpleName(), this);
	}

	public synchronized void unregisterCallback(String key) {
		callbacks.remove(key);
		if (callbacks.isEmpty()) {
			PlayCenterMultiOrder.getInstance().unregisterCallback(getClass().getSimpleName());
		}
	}

	private synchronized List<PlayCenterMultiOrder.OrderCallback> callbacks() {
		return new ArrayList<PlayCenterMultiOrder.OrderCallback>(callbacks.values());
	}

	/** Pushed orders that came while no screen was registered. */
	public List<OrderInfo> getCachedOrders() {
		synchronized (cachedOrders) {
			return new ArrayList<OrderInfo>(cachedOrders);
		}
	}

	public void clearCachedOrders() {
		cachedOrders.clear();
	}

	public boolean isGrabbed(String oid) {
		return grabbedOids.contains(oid);
	}

	/** Keeps the order's state (status 1 or 2: it was grabbed) in the push list. */
	public void saveOrder(OrderInfo order, boolean notify) {
		if (order.getStatus() == 1 || order.getStatus() == 2) {
			grabbedOids.add(order.getOid());
		}
		updateOrder(com.selnoren.taxi.driver.util.order.OrderTypeCodes.PUSH, order, notify);
	}

	/** The screens get the orders the order player holds now (they may have missed pushes). */
	public void syncOrders() {
		List<OrderInfo> orders = PlayCenterMultiOrder.getInstance().copyOrders();
		for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
			callback.onOrdersLoaded(orders, false);
			callback.showOrders(orders, false);
		}
	}

	/** The orders of a list (OrderTypeCodes), in the order they were added. */
	public synchronized List<OrderInfo> getOrders(int orderType) {
		List<OrderInfo> list = lists.get(orderType);
		if (list == null) {
			list = new ArrayList<OrderInfo>();
			lists.put(orderType, list);
		}
		return list;
	}

	public synchronized boolean containsOrder(int orderType, OrderInfo order) {
		return getOrders(orderType).contains(order);
	}

	public void addOrder(int orderType, OrderInfo order, boolean notify) {
		synchronized (this) {
			getOrders(orderType).add(order);
		}
		if (notify) {
			for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
				callback.onOrderListChanged(order);
			}
		}
	}

	/** Replaces the list's copy of the order, if it holds one. */
	public void updateOrder(int orderType, OrderInfo order, boolean notify) {
		synchronized (this) {
			List<OrderInfo> list = getOrders(orderType);
			int index = list.indexOf(order);
			if (index < 0) {
				return;
			}
			list.set(index, order);
		}
		if (notify) {
			for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
				callback.onOrderChanged(order);
			}
		}
	}

	/** Clears a list (a new page of it is requested). */
	public synchronized void clearOrders(int orderType) {
		getOrders(orderType).clear();
	}

	@Override
	public void onCountdown(List<OrderInfoCountDown> countdowns) {
		ticking = countdowns;
		for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
			callback.refreshUI();
		}
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onOrderReceive(OrderInfo order) {
		List<PlayCenterMultiOrder.OrderCallback> screens = callbacks();
		if (screens.isEmpty()) {
			cachedOrders.add(order);
			return;
		}
		List<OrderInfo> orders = Collections.singletonList(order);
		for (PlayCenterMultiOrder.OrderCallback callback : screens) {
			callback.onOrdersLoaded(orders, false);
			callback.showOrders(orders, true);
		}
	}

	@Override
	public void onOrderCancel(OrderInfo order) {
		for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
			callback.updateOrderStatus(order);
			callback.onOrderListChanged(order);
		}
	}

	@Override
	public void onRefresh() {
		for (OrderInfoCountDown countDown : ticking) {
			OrderInfoCountDown listed = countdowns.get(countDown.getOrderInfo().getOid());
			if (listed != null) {
				listed.setCountDown(countDown.getCountDown());
			}
		}
		for (PlayCenterMultiOrder.OrderCallback callback : callbacks()) {
			callback.refreshOrderList();
		}
	}
}

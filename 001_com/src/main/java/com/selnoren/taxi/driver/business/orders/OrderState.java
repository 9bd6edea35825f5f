/*
 * Mutable holder that pairs one order, fixed at construction, with status values that callers set
 * and read back: a notified flag, a waiting flag, a current order, an integer state, a count, a
 * progress value and a token. It has no logic of its own, so every value stays as set until it is
 * set again.
 */
package com.selnoren.taxi.driver.business.orders;

import com.selnoren.taxi.driver.domain.OrderInfo;

public class OrderState {

	/**
	 * Has no setter, so the order passed to the constructor stays for the object's life.
	 */
	private OrderInfo order = null;
	private boolean notified = false;
	private OrderInfo currentOrder = null;
	private boolean waiting = false;
	private int state = 0;
	private int count = 0;
	private int progress = 0;
	private String token = null;
	
	public OrderState(OrderInfo order) {
		this.order = order;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setCurrentOrder(OrderInfo currentOrder) {
		this.currentOrder = currentOrder;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setNotified(boolean notified) {
		this.notified = notified;
	}
	
	public boolean isWaiting() {
		return waiting;
	}
	
	public OrderInfo getCurrentOrder() {
		return currentOrder;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public boolean isNotified() {
		return notified;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getCount() {
		return count;
	}
	
	public OrderInfo getOrder() {
		return order;
	}
	
	public String getToken() {
		return token;
	}
	
}

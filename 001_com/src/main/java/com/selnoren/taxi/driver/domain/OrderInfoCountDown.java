/*
 * Wraps an OrderInfo with countdown state: a running countDown, the two lengths countdownReadyRab
 * and countdownDisplay, and a boolean flag for each. The int and boolean setters share a name, so
 * setCountdownDisplay(5) stores the length and setCountdownDisplay(true) stores the flag. Overload
 * resolution picks between them by argument type. isCountDownShowAble is true only while countDown
 * is above zero.
 */
package com.selnoren.taxi.driver.domain;

import java.io.Serializable;

public class OrderInfoCountDown implements Serializable {

	/**
	 * Starts at Integer.MAX_VALUE until setTotalCount changes it; in this class only its getter
	 * reads it.
	 */
	private int totalCount = Integer.MAX_VALUE;
	private int countDown = 0;
	private OrderInfo orderInfo;
	private int countdownReadyRab;
	private int countdownDisplay;
	
	private boolean countdownReadyRabFlag;
	private boolean countdownDisplayFlag;
	
	public OrderInfoCountDown(OrderInfo orderInfo, int countdownReadyRab, int countdownDisplay) {
		this.orderInfo = orderInfo;
		this.countdownReadyRab = countdownReadyRab;
		this.countdownDisplay = countdownDisplay;
	}
	
	/** An order the list shows as it came, without a grab countdown of its own yet. */
	public OrderInfoCountDown(OrderInfo orderInfo) {
		this(orderInfo, 0, 0);
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Sets countDown to 0, so isCountDownShowAble turns false.
	 */
	public void resetCountDown() {
		this.countDown = 0;
	}
	
	
	public int getCountDown() {
		return countDown;
	}

	public int getCountdownDisplay() {
		return countdownDisplay;
	}
	
	
	public int getCountdownReadyRab() {
		return countdownReadyRab;
	}
	

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public boolean isCountdownDisplay() {
		return countdownDisplayFlag;
	}
	
	public boolean isCountdownReadyRab() {
		return countdownReadyRabFlag;
	}
	
	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}
	
	public void setCountdownDisplay(int countdownDisplay) {
		this.countdownDisplay = countdownDisplay;
	}

	public void setCountdownDisplay(boolean countdownDisplayFlag) {
		this.countdownDisplayFlag = countdownDisplayFlag;
	}

	public void setCountdownReadyRab(int countdownReadyRab) {
		this.countdownReadyRab = countdownReadyRab;
	}

	public void setCountdownReadyRab(boolean countdownReadyRabFlag) {
		this.countdownReadyRabFlag = countdownReadyRabFlag;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * For example, countDown 1 shows and countDown 0 or any negative value does not.
	 */
	public boolean isCountDownShowAble() {
		return this.countDown > 0;
	}
	
	@Override
	public String toString() {
		// Shows the wrapped order's from address; orderInfo must be non-null here.
		return orderInfo.getFrom();
	}
}

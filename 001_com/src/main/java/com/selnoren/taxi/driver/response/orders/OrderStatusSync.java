/*
 * Holds three values for syncing an order's status: an expire integer, a payment type code and a
 * money amount stored as a double. All three default to zero and carry no logic.
 */
package com.selnoren.taxi.driver.response.orders;

public class OrderStatusSync {
	
	private int expire = 0;
	private int paytype = 0;
	private double money = 0;

	public int getExpire() {
		return expire;
	}

	public double getMoney() {
		return money;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}


}

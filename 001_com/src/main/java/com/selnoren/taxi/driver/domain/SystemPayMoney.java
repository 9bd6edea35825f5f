/*
 * Plain record of a money entry with two id strings (oid and pid), a type code, a double amount
 * and display text. It is read and written only through getters and setters.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 个人中心系统派钱
 *
 */
public class SystemPayMoney {
	private String oid;
	private int type;
	/**
	 * Defaults to 0.0; the class neither rounds the amount nor checks its sign.
	 */
	private double money;
	private String text;
	private String pid;

	public double getMoney() {
		return money;
	}

	public String getOid() {
		return oid;
	}
	
	public String getPid() {
		return pid;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	

}

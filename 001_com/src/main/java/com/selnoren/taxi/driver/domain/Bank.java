/*
 * Bank that can be chosen when binding a card: its name, its numeric code, and two 0/1 flags that
 * say whether a branch and the card's city may be entered.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 银行名称和编码
 */
public class Bank {

	private String bname; // 银行名
	private int bid; // 银行代码
	private int subbank; // 是否支持输入支行：0 不支持 1 支持
	private int depositplace; // 是否支持输入办卡城市：0 不支持 1 支持

	public int getBid() {
		return bid;
	}

	public String getBname() {
		return bname;
	}

	public int getDepositplace() {
		return depositplace;
	}

	public int getSubbank() {
		return subbank;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setDepositplace(int depositplace) {
		this.depositplace = depositplace;
	}

	public void setSubbank(int subbank) {
		this.subbank = subbank;
	}

	@Override
	public String toString() {
		// bid is not included in this text.
		return "[Bank bname:" + bname + ",subbank:" + subbank + ",depositplace:" + depositplace + "]";
	}

}

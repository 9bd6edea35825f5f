/*
 * Holds the reply to an order-accept request: the fields inherited from ResponseBean plus one
 * OrderAccept payload in result. OrderAccept is a static nested bean with plain getters and
 * setters, so it can be built without an outer response. describe joins the inherited code with
 * that payload into one line of text.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.SmoothMoveConfig;
import com.selnoren.taxi.response.ResponseBean;

public class OrderAcceptResponse extends ResponseBean {
	private OrderAccept result;

	/**
	 * Builds the text by string concatenation. If result is null, the part after the comma is
	 * "null". Otherwise it is OrderAccept's toString, which that class does not override, so it
	 * shows a class name and hash rather than field values.
	 */
	public String describe() {
		return getCode() + "," + getResult();
	}

	public OrderAccept getResult() {
		return result;
	}

	public void setResult(OrderAccept result) {
		this.result = result;
	}

	public static class OrderAccept {
		private String did;
		private int type = 0;
		private String carno = null;
		private String name = null;
		private String oid = null;
		private int consume = 0;
		private int balance = 0;
		private long cstime = 0;
		private SmoothMoveConfig smconfig = null;
		/**
		 * Starts at -1 while every other number starts at 0, so an instance whose amount was never
		 * set reports -1.
		 */
		private int amount = -1;
		private int wtime = 0;

		public int getAmount() {
			return amount;
		}

		public int getBalance() {
			return balance;
		}

		public String getCarno() {
			return carno;
		}

		public int getConsume() {
			return consume;
		}

		public long getCstime() {
			return this.cstime;
		}

		public String getDid() {
			return did;
		}

		public String getName() {
			return name;
		}

		public String getOid() {
			return oid;
		}

		public SmoothMoveConfig getSmconfig() {
			return smconfig;
		}

		public int getType() {
			return type;
		}

		public int getWtime() {
			return wtime;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public void setBalance(int balance) {
			this.balance = balance;
		}

		public void setCarno(String carno) {
			this.carno = carno;
		}

		public void setConsume(int consume) {
			this.consume = consume;
		}

		public void setCstime(long cstime) {
			this.cstime = cstime;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public void setSmconfig(SmoothMoveConfig smconfig) {
			this.smconfig = smconfig;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setWtime(int wtime) {
			this.wtime = wtime;
		}
	}
}

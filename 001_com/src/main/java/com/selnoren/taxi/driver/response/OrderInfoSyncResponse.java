/*
 * Carries a sync reply whose Result holds an expire flag, a paytype and a money amount, which
 * start as false, 0 and 0.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class OrderInfoSyncResponse extends ResponseBean {
	/**
	 * Created eagerly, so getResult returns an object unless setResult is given null. Result is an
	 * inner class, so each new one needs an enclosing response.
	 */
	private Result result = new Result();

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public class Result {
		// 是否过期
		private boolean expire = false;
		private int paytype = 0;
		private double money = 0;

		public double getMoney() {
			return money;
		}

		public int getPaytype() {
			return paytype;
		}

		public boolean isExpire() {
			return expire;
		}

		public void setExpire(boolean expire) {
			this.expire = expire;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public void setPaytype(int paytype) {
			this.paytype = paytype;
		}
	}

}

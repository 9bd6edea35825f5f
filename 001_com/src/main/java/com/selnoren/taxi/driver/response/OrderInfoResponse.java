/*
 * Wraps a list of OrderInfo and an int order in the reply's result, which stays null until
 * setResult is called.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

public class OrderInfoResponse extends ResponseBean {

	private OrderInfoArray result;

	public OrderInfoArray getResult() {
		return result;
	}

	public void setResult(OrderInfoArray result) {
		this.result = result;
	}

	/**
	 * OrderInfoArray is an inner, non-static class, so each instance is tied to an enclosing
	 * OrderInfoResponse and is created as response.new OrderInfoArray().
	 */
	public class OrderInfoArray {
		private ArrayList<OrderInfo> orderlist;
		private int order;

		public int getOrder() {
			return order;
		}

		public ArrayList<OrderInfo> getOrderlist() {
			return orderlist;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public void setOrderlist(ArrayList<OrderInfo> orderlist) {
			this.orderlist = orderlist;
		}

	}

}

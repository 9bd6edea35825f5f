/*
 * Reply holding an OrderPickUpResultBean. Result is created with the response, so getResult is
 * non-null unless setResult is given null.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;
import com.selnoren.taxi.response.ResponseBean;

public class OrderPickResponse extends ResponseBean {

	private OrderPickUpResultBean result = new OrderPickUpResultBean();

	public OrderPickUpResultBean getResult() {
		return result;
	}

	public void setResult(OrderPickUpResultBean result) {
		this.result = result;
	}

}

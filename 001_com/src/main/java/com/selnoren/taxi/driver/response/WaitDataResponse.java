/*
 * Reply whose payload is a single OrderInfo, held in result and null until setResult is called.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.response.ResponseBean;

public class WaitDataResponse extends ResponseBean {

	private OrderInfo result;

	public OrderInfo getResult() {
		return result;
	}

	public void setResult(OrderInfo result) {
		this.result = result;
	}

}

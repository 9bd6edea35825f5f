/*
 * Wraps an order for the logging code and reads the order's direction angle, which display logging
 * records as the bearing.
 */
package com.selnoren.taxi.driver.logdriver.data;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.util.direction.DirectionBean;

public class OrderLogInfo {

	private OrderInfo orderInfo;

	public OrderLogInfo(OrderInfo orderInfo) {
		super();
		this.orderInfo = orderInfo;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public float getDirectionBearing() {
		// The default DirectionBean is used when the order or its direction is null, so the result
		// is that bean's angle rather than an exception.
		DirectionBean directionBean = new DirectionBean();
		if (null != orderInfo && null != orderInfo.getDirection()) {
			directionBean = orderInfo.getDirection();
		}
		return directionBean.getAngle();
	}

	public String toText() {
		return "OrderLogInfo [orderInfo=" + orderInfo + "]";
	}
}

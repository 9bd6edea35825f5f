/*
 * Wraps an OrderInfo as a request with code 32004 and sends only the order's oid after the base
 * class's parameters; the full order stays available through the getter and setter.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * 主动推单详情
 */
public class OrderInfoSyncDataPacket extends BaseBuessDataPacket{

	private OrderInfo orderInfo = null;
	
	public OrderInfoSyncDataPacket(OrderInfo orderInfo) {
		super(32004);
		this.orderInfo = orderInfo;
		
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		
		// A null orderInfo, which the constructor and setter both accept, throws here.
		e.putExtra("oid", orderInfo.getOid());
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

}

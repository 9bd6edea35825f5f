/*
 * Requests an order's details with code 88888 and the flag set, sending just the order's oid.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * 订单详情请求
 */
public class OrderStatusSyncDataPackage extends BaseBuessDataPacket{

	private String oid = null;
	
	public OrderStatusSyncDataPackage(OrderInfo orderInfo) {
		super(88888, true);
		// Only the oid reference is kept, so a later reassignment of the OrderInfo's oid does not
		// change this request; a null orderInfo throws here.
		this.oid = orderInfo.getOid();
	}
	
	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		e.putExtra("oid", oid);
	}

}

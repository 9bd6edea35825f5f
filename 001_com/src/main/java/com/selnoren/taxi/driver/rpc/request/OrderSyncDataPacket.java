/*
 * Requests an order sync with code 32001 and the flag set, adding no parameters of its own.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * 订单同步请求
 */
public class OrderSyncDataPacket extends BaseBuessDataPacket {

	public OrderSyncDataPacket() {
		super(32001, true);
	}

}

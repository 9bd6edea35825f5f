/*
 * Pickup packet with command 70013. fillParameters adds the order id, the order's distance to the
 * driver and the location converted from GCJ-02 to BD-09. target() builds a local
 * OrderPickResponse with code 1 and fixed demo text and wraps its JSON in a TextPacket for the
 * same command.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.TargetHolder;
import com.selnoren.taxi.driver.response.OrderPickResponse;
import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;

/** 主动到达的数据包
 */
public class DriverOrderPickupQuery extends BaseBuessDataPacket implements TargetHolder {

	
	private OrderInfo orderInfo = null;
	private AMapLocation location = null;	
	
	/**
	 * fillParameters dereferences both arguments, so neither may be null by then; target() needs
	 * only orderInfo.
	 */
	public DriverOrderPickupQuery(AMapLocation location, OrderInfo orderInfo) {
		super(70013, true);
		this.location = location;
		this.orderInfo = orderInfo;
		
	}
	

	@Override
	public void fillParameters(Envelope envelope) {
		super.fillParameters(envelope);
		envelope.putExtra("oid", orderInfo.getOid());
		envelope.putExtra("distance", orderInfo.getDistanceToDriver());
		// convert takes longitude first, then latitude; the converted values are sent without the
		// rounding CarpoolingDataPacket applies.
		GeoUtil.LatLng2 lat = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, location.getLongitude(), location.getLatitude());
		envelope.putExtra("lat", lat.getLat());
		envelope.putExtra("lng", lat.getLng());
	}


	@Override
	public ChannelProvider target() {
		
		OrderPickResponse response = new OrderPickResponse();
		response.setCmd(70013);
		response.setCode(1);
		
		OrderPickUpResultBean bean = new OrderPickUpResultBean();
		
		
		bean.setCarno("demo-car");
		bean.setOid(orderInfo.getOid());
		// The did is the inherited packet value, not one taken from the order.
		bean.setDid(getDid());
		bean.setFdesc("哇哈哈");
		bean.setSdesc("急急急");
		
		bean.setCmd(70013);
		bean.setState(1);
		
		response.setResult(bean);
		
		return new TextPacket(70013, JsonUtils.toJson(response));
	}
	
	
	
}

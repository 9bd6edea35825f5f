/*
 * Carpooling business packet: after the parent's fields it sends st=1 alone when state is 1.
 * Otherwise it sends st=0, the position converted from GCJ-02 to BD-09, the address and the type,
 * and it adds the order id when type is 1.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;

/** 拼车的tcp包
 */
public class CarpoolingDataPacket extends  BaseBuessDataPacket {

	private static final long serialVersionUID = 5500234666361837582L;
	private int state;
	
	private String lat;  //纬度
	private String lng;  //经度
	private String addr; //地址
	private int type;
	private String oid; // 订单的id
	
	public CarpoolingDataPacket(int cmd, int state, String lat, String lng,String addr,int type) {
		super(cmd);
		
		this.state = state;
		this.lat = lat;
		this.lng = lng;
		this.addr = addr;
		this.type = type;
		
	}

	
	
	/**
	 * Only this constructor sets oid; with the other constructor it stays null.
	 */
	public CarpoolingDataPacket(int cmd, int state, String lat, String lng,String addr,int type,String oid) {
		super(cmd);
		
		this.state = state;
		this.lat = lat;
		this.lng = lng;
		this.addr = addr;
		this.type = type;
		this.oid = oid;
		
	}
	
	
	@Override
	public void fillParameters(Envelope envelope) {
		super.fillParameters(envelope);
		
		// Any state other than 1 takes the coordinate branch, where lat and lng must parse as
		// doubles or Double.parseDouble throws NumberFormatException before st is written.
		if (state==1) {
			
			envelope.putExtra("st", "1");
			
		}else {
			
			// 坐标由GCJ02转换为BD09
			GeoUtil.LatLng2 lng2 = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, Double.parseDouble(lng),Double.parseDouble(lat));
			double lat2 = DeviceUtils.round(lng2.getLat(), 6, 4);
			double lng2_ = DeviceUtils.round(lng2.getLng(), 6, 4);
			envelope.putExtra("st", "0");
			envelope.putExtra("lat", lat2);
			envelope.putExtra("lng", lng2_);
			envelope.putExtra("addr", addr);
			envelope.putExtra("type", type);
			// Types other than 1 leave the oid key out.
			if (type == 1) {
				envelope.putExtra("oid", oid);
			}
		}
		

	}
	
}

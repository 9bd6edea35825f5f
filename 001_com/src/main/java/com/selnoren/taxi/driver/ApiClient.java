package com.selnoren.taxi.driver;

import android.os.Handler;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.domain.OrderInfo;

/**
 * The driver requests of the order list, passenger position and setting screens, sent like DriverApi's (which
 * it extends for the common device fields): the reply's JSON comes to the handler as Message.obj, with the
 * command as Message.what.
 */
public class ApiClient extends DriverApi {

	private static ApiClient instance;

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	private void post(Envelope msg, Handler handler) {
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/** Grabs the order (30003), as the order panel's grab does. */
	public void grabOrder(String did, String pid, String oid, OrderInfo order, Handler handler) {
		Envelope msg = new Envelope(30003);
		msg.putExtra("did", did);
		msg.putExtra("pid", pid);
		msg.putExtra("oid", oid);
		msg.putExtra("price", order.getPrice());
		msg.putExtra("distance", order.getDistanceToDriver());
		post(msg, handler);
	}

	/** Tells the passenger of the order that the driver has seen it (30004). */
	public void informPassenger(String oid, Handler handler) {
		Envelope msg = new Envelope(30004);
		msg.putExtra("oid", oid);
		post(msg, handler);
	}

	/** The open orders pushed to the driver (30001). */
	public void requestOrders(String did, Handler handler) {
		sendDidOnly(30001, did, handler);
	}

	/** A page of the open reserve orders around the place, by distance (orderby 0) or time (30002). */
	public void requestReserveOrders(String did, double lat, double lng, int orderby, int index, int count,
			Handler handler) {
		Envelope msg = new Envelope(30002);
		msg.putExtra("did", did);
		msg.putExtra("lat", lat);
		msg.putExtra("lng", lng);
		msg.putExtra("orderby", orderby);
		msg.putExtra("index", index);
		msg.putExtra("count", count);
		post(msg, handler);
	}

	/** The driver's important notices after the notice id (10101). */
	public void requestNotices(int cmd, String did, long lastId, int count, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("nid", lastId);
		msg.putExtra("count", count);
		post(msg, handler);
	}

	/** Ends the driver's work with this car (40002). */
	public void offWork(String did, String carNo, Handler handler) {
		Envelope msg = new Envelope(40002);
		msg.putExtra("did", did);
		msg.putExtra("carno", carNo);
		post(msg, handler);
	}

	/** The driver's work config (40031), as the order panel asks for it. */
	public void requestDriverConfig(String did, String deviceId, String version, String channel, Handler handler) {
		Envelope msg = new Envelope(40031);
		msg.putExtra("did", did);
		msg.putExtra("uuid", deviceId);
		msg.putExtra("cliver", version);
		msg.putExtra("source", channel);
		post(msg, handler);
	}

	/** The version check (10008 and the like) with the device's fields. */
	public void checkNewVersion(int cmd, String deviceId, String version, String channel, String did, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		prepareParams(msg);
		msg.putExtra("uuid", deviceId);
		msg.putExtra("cliver", version);
		msg.putExtra("source", channel);
		post(msg, handler);
	}
}

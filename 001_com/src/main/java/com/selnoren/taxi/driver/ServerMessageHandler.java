/*
 * Handler that dispatches server replies on msg.what, parsing the JSON string in msg.obj into the
 * matching response class and passing it to App or one of its helpers. Two cases act directly: one
 * marks a closed order's records as notified, the other stores the supported bank list in memory
 * and in preferences. Any other code is ignored.
 */
package com.selnoren.taxi.driver;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.Bank;
import com.selnoren.taxi.driver.response.BankListResponse;
import com.selnoren.taxi.driver.response.CheckAlipayBindStateResponse;
import com.selnoren.taxi.driver.response.CheckBindbankStateResponse;
import com.selnoren.taxi.driver.response.DriverCloseResponse;
import com.selnoren.taxi.driver.response.HitchHikingResponse;
import com.selnoren.taxi.util.JsonUtils;

import java.util.LinkedList;

class ServerMessageHandler extends Handler {
	final App app;

	ServerMessageHandler(App app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// This case reads no payload; it only calls onGpsLost on the location manager.
		case -888888:
			app.locationManager.onGpsLost();
			break;
		case 40028:
			// 司机端关闭订单成功
			String jsonStrCloseOrder = (String) msg.obj;
			DriverCloseResponse closeOrderResp = JsonUtils.fromJson(jsonStrCloseOrder, DriverCloseResponse.class);
			if (closeOrderResp != null && closeOrderResp.getCode() == 0 && closeOrderResp.getResult() != null) {
				String orderId = closeOrderResp.getResult().getOid();
				ContentValues values = new ContentValues();
				// Setting hasnotify to 1 drops the order from OrderProximityChecker's query, which
				// selects hasnotify=0, so no more distance reports are sent for it.
				values.put("hasnotify", 1);
				String[] params = new String[] { orderId };
				RecordsDao.updateRecords(App.getInstance(), values, "order_id=?", params);
			}
			break;
		case 50324:
			app.handleResponseBean((String) msg.obj);
			break;
		case 40051:
			BankListResponse bankresp = JsonUtils.fromJson((String) msg.obj, BankListResponse.class);
			// A failed parse or a nonzero code leaves the stored bank list and saved cards as they
			// were.
			if (bankresp != null && bankresp.getCode() == 0) {
				LinkedList<Bank> banklist = bankresp.getResult().getBanklist();
				app.bindbankData.setSupportBankList(banklist); //保存对象
				AppPreferences.getInstance().saveBankCards(banklist);
			}
			break;
		case 40053:
			// This case and the next two pass the parse result on without a null check, so their
			// receivers must handle a null response.
			CheckBindbankStateResponse response = JsonUtils.fromJson((String) msg.obj, CheckBindbankStateResponse.class);
			app.onBindbankStateChecked(response);
			break;
		case 70006:
            HitchHikingResponse hitchHikingResponse = JsonUtils.fromJson((String) msg.obj, HitchHikingResponse.class);
            app.onHitchHikingResponse(hitchHikingResponse);
			break;
		case 50326:
			CheckAlipayBindStateResponse checkbindstate = JsonUtils.fromJson((String) msg.obj, CheckAlipayBindStateResponse.class);
			app.alipayBindPoller.onBindStateResponse(checkbindstate);
			break;
		default:
			break;
		}
	}
}

package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.response.OrderAcceptResponse;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.TimeSync;
import com.selnoren.taxi.util.ToastUtil;

/**
 * The answers to PassengerPositionActivity's grab (30003) and passenger notice (30004, its dialog tells the
 * driver the passenger knows). A won order is
 * stored as the driver's record and its trip screen opens; the list that opened this screen hears the oid.
 */
class GrabHandler extends Handler {

	final PassengerPositionActivity activity;

	GrabHandler(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 30004) {
			ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
			if (response != null && response.getCode() == 0) {
				activity.showInformDialog();
			}
		} else if (msg.what == 30003) {
			activity.hideDialog();
			OrderAcceptResponse response = JsonUtils.fromJson((String) msg.obj, OrderAcceptResponse.class);
			if (response == null) {
				ToastUtil.showToast(activity, R.string.network_error_check);
			} else if (response.getCode() == 0) {
				onWon(response.getResult());
			} else {
				onRefused(response);
			}
		}
	}

	private void onWon(OrderAcceptResponse.OrderAccept result) {
		OrderInfo order = activity.order;
		storeWon(activity, order, result, activity.buildOrderValues(order, result.getConsume(), result.getBalance()));
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("oid", order.getOid()));
		activity.finish();
	}

	/** A won order: grabbed in OrderManager, stored as the driver's record (with its locker row and a booking's
	 * reminders, as RabOrderHandler does); its trip screen opens. */
	static void storeWon(Activity activity, OrderInfo order, OrderAcceptResponse.OrderAccept result, ContentValues record) {
		order.setStatus(1);
		order.setCarno(result.getCarno());
		order.setDid(result.getDid());
		TimeSync.setServerTime(result.getCstime());
		OrderManager.getInstance().saveOrder(order, false);
		Uri uri = RecordsDao.insertRecord(activity, record);
		OrderTimeUtil.recordOrder(order, uri, order.getOrderType() == 0 ? result.getCstime() : order.getStime());
		TravelingActivity.startTraveling(activity, order.getOid(), uri.toString());
	}

	/** Why a grab was refused, as the driver reads it. */
	static String refusal(Context context, OrderAcceptResponse response) {
		switch (response.getCode()) {
		case 1008:
			return context.getString(R.string.rabaction_frozen_user);
		case 2009:
			return TextUtils.isEmpty(response.getMsg()) ? context.getString(R.string.rabaction_grap_by_other_passenger)
					: response.getMsg();
		case 2008:
		case 3010:
			return context.getString(R.string.rabaction_order_canceled);
		default:
			return context.getString(R.string.passengerpositionactivity_no_faild_grap_order);
		}
	}

	private void onRefused(OrderAcceptResponse response) {
		String title = activity.getString(R.string.passengerpositionactivity_warning);
		if (response.getCode() == 1008) { // frozen account: customer service can help
			activity.showServiceDialog(title, refusal(activity, response));
			return;
		}
		if (response.getCode() == 2009 || response.getCode() == 2008 || response.getCode() == 3010) {
			// another driver won it (status 1, with the winner's car number) or it closed
			activity.order.setStatus(response.getCode() == 2009 ? 1 : 2);
			if (response.getCode() == 2009 && response.getResult() != null) {
				activity.order.setCarno(response.getResult().getCarno());
			}
			activity.updateOrderStatus(activity.order);
		}
		activity.showAlert(title, refusal(activity, response));
	}
}

/*
 * Main-thread Handler for OrderRecordDataSource: it takes each OrderState built on the background
 * executor, caches it by order id in detailMap, marks it waiting and redraws the list.
 */
package com.selnoren.taxi.driver.datasource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.orders.OrderState;

class OrderDetailHandler extends Handler {
	final OrderRecordDataSource owner;

	OrderDetailHandler(OrderRecordDataSource orderRecordDataSource,
			Looper mainLooper) {
		super(mainLooper);
		owner = orderRecordDataSource;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Messages that arrive after the activity starts finishing are dropped, so the adapter is
		// not touched once the screen is closing.
		if (!owner.activity.isFinishing()) {
			super.dispatchMessage(msg);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case OrderRecordDataSource.MSG_DETAIL_LOADED:
			OrderState orderDetail = (OrderState) msg.obj;
			// Keyed by oid, so the next loadDetail for this order returns this loaded detail
			// instead of queuing another load.
			owner.detailMap.put(orderDetail.getOrder().getOid(), orderDetail);
			orderDetail.setWaiting(true);
			owner.adapter.notifyDataSetChanged();
			break;
		}
	}
}

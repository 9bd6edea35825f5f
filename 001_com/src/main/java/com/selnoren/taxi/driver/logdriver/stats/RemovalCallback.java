/*
 * Handles the delayed removal messages that OrderStatsManager posts. It casts the message object
 * to an order id and drops that entry. It reports every message as handled, including messages
 * with unknown codes.
 */
package com.selnoren.taxi.driver.logdriver.stats;

import android.os.Handler;
import android.os.Message;

/**
 * 对象移除回调
 */
class RemovalCallback implements Handler.Callback {

	final OrderStatsManager owner;

	RemovalCallback(OrderStatsManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case OrderStatsManager.HandlerWhat.REMOVE_DRIVIER_OBJECT:
			String oid = (String) msg.obj;
			owner.removeEntry(oid);
			break;
		}
		return true;
	}
}

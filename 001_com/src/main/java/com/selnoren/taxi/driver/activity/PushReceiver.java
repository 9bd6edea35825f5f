package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.domain.OrderInfo;

/**
 * PushListActivity's broadcasts: a team message or a system message counts the badges again (a system
 * message also fetches the notices), an order voice that ended redraws the list, a cancelled order leaves it.
 */
class PushReceiver extends BroadcastReceiver {

	final PushListActivity activity;

	PushReceiver(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CANCLE_ORDER".equals(action)) {
			OrderInfo order = (OrderInfo) intent.getSerializableExtra("oi");
			if (order != null) {
				activity.orderListView.updateOrder(order);
			}
		} else if ("PLAY_SND_FINISHED".equals(action)) {
			activity.orderListView.getPushListAdapter().notifyDataSetChanged();
		} else {
			if ("PUSH_SYSTEM_MSG".equals(action)) {
				activity.requestNotices();
			}
			activity.refreshBadges();
		}
	}
}

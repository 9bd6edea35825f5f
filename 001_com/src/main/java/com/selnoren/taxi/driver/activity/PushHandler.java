package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.response.DriverImportantNoticesResponse;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.response.OrderAcceptResponse;
import com.selnoren.taxi.driver.response.OrderInfoResponse;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.view.notice.NoticeStore;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PushListActivity's answers: the pushed orders (30001), a page of reserve orders (30002), the important
 * notices (10101), the team channel (60006) and a grab (30003).
 */
class PushHandler extends Handler {

	final PushListActivity activity;

	PushHandler(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String json = (String) msg.obj;
		switch (msg.what) {
		case 30001:
			activity.showOrders(orders(json), true);
			break;
		case 30002:
			activity.dismissLoading();
			// the list of this sort was refreshed now: another refresh waits 20 s
			if (activity.orderAdapter.getSortType() == 0) {
				activity.lastDistanceSortTime = System.currentTimeMillis();
			} else {
				activity.lastTimeSortTime = System.currentTimeMillis();
			}
			for (OrderInfo order : orders(json)) {
				activity.addOrderToList(order);
			}
			activity.dateNoOneView.setVisibility(activity.orderAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
			break;
		case 10101:
			onNotices(JsonUtils.fromJson(json, DriverImportantNoticesResponse.class));
			break;
		case 60006:
			activity.dismissLoading();
			GroupChatCreateChannelResponse channel = JsonUtils.fromJson(json, GroupChatCreateChannelResponse.class);
			if (channel != null && channel.getCode() == 0 && channel.getResult() != null) {
				App.getInstance().setChannelInfo(channel.getResult());
				activity.startActivity(new Intent(activity, ChannelTalkActivity.class).putExtra("work_state", 1));
			}
			break;
		case 30003:
			activity.dismissLoading();
			onGrabbed(JsonUtils.fromJson(json, OrderAcceptResponse.class));
			break;
		default:
			break;
		}
	}

	private static List<OrderInfo> orders(String json) {
		OrderInfoResponse response = JsonUtils.fromJson(json, OrderInfoResponse.class);
		if (response == null || response.getCode() != 0 || response.getResult() == null
				|| response.getResult().getOrderlist() == null) {
			return new ArrayList<OrderInfo>();
		}
		return response.getResult().getOrderlist();
	}

	private void onNotices(DriverImportantNoticesResponse response) {
		if (response == null || response.getCode() != 0 || response.getResult() == null
				|| response.getResult().getSysInfo() == null) {
			return;
		}
		List<DriverImportantNotice> received = response.getResult().getSysInfo();
		int lastId = NoticeStore.getInt("sp_notice_did_first_page");
		for (DriverImportantNotice notice : received) {
			lastId = Math.max(lastId, notice.getNid());
		}
		NoticeStore.addNotices(received);
		NoticeStore.putInt("sp_notice_did_first_page", lastId);
		activity.importantNotices.clear();
		for (DriverImportantNotice notice : NoticeStore.getNotices()) {
			if (!NoticeStore.isRead(notice)) {
				activity.importantNotices.add(notice);
			}
		}
		activity.noticeAdapter.setNotices(activity.importantNotices);
		activity.noticeAdapter.notifyDataSetChanged();
		activity.refreshBadges();
	}

	private void onGrabbed(OrderAcceptResponse response) {
		if (response == null) {
			ToastUtil.showToast(activity, R.string.network_error_check);
			return;
		}
		if (response.getCode() != 0) {
			activity.showAlertDialog(activity.getString(R.string.passengerpositionactivity_warning),
					GrabHandler.refusal(activity, response));
			return;
		}
		OrderInfo order = response.getResult() == null ? null : grabbedOrder(response.getResult().getOid());
		if (order != null) {
			GrabHandler.storeWon(activity, order, response.getResult(), activity.orderListView.buildContentValues(order,
					response.getResult().getConsume(), response.getResult().getBalance()));
			activity.orderListView.removeOrder(order.getOid());
			activity.orderAdapter.removeOrderById(order.getOid());
			activity.orderAdapter.notifyDataSetChanged();
		}
	}

	/** The grabbed order: a pushed one, else one of the list the grab came from (grabType, e.g. the orders around). */
	private OrderInfo grabbedOrder(String oid) {
		OrderInfoCountDown countDown = OrderManager.getInstance().getCountdowns().get(oid);
		if (countDown != null) {
			return countDown.getOrderInfo();
		}
		for (OrderInfo order : OrderManager.getInstance().getOrders(activity.grabType)) {
			if (order.getOid().equals(oid)) {
				return order;
			}
		}
		return null;
	}
}

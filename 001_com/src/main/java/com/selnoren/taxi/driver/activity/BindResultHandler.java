package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;

/** Reply to binding the bank card: the waiting dialog goes and the screen shows the result. */
class BindResultHandler extends Handler {

	final BindBankCardActivity activity;

	BindResultHandler(BindBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();
		activity.handleBindResult(JsonUtils.fromJson((String) msg.obj, ResponseBean.class));
	}
}

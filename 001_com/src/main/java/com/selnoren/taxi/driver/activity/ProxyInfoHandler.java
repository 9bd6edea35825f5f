package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.ProxyResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Reply to Wait4VerifyActivity's proxy request (70018): the proxies that verify drivers are listed.
 */
class ProxyInfoHandler extends Handler {

	final Wait4VerifyActivity activity;

	ProxyInfoHandler(Wait4VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 70018) {
			return;
		}
		ProxyResponse response = JsonUtils.fromJson((String) msg.obj, ProxyResponse.class);
		if (response == null || response.getCode() != 0 || response.getResult() == null) {
			ToastUtil.showToast(activity, R.string.request_default_error);
			return;
		}
		activity.proxyResponse = response;
		activity.showVerifyPanel1();
	}

}

package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Reply to the prepaid top-up: the server's message is shown; code 0 closes the screen and the
 * user info is refreshed with the next token check.
 */
class PayResultHandler extends Handler {

	final AccountPrepaidActivity activity;

	PayResultHandler(AccountPrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();
		ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
		if (response == null) {
			return;
		}
		ToastUtil.showToast(activity, response.getMsg());
		if (response.getCode() == 0) {
			activity.finish();
		}
	}
}

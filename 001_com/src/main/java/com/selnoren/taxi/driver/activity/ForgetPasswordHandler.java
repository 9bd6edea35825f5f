package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Handles ForgetPasswordActivity's code request (10005): success moves to the verify step with the
 * code the reply carries.
 */
class ForgetPasswordHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10005:
			activity.hideDialog();
			RegistResponse response = JsonUtils.fromJson((String) msg.obj, RegistResponse.class);
			if (response == null) {
				ToastUtil.showToast(activity, R.string.registactivity_network_error);
			} else if (response.getCode() == 0) {
				activity.showVerifyStep(response.getMsg());
			} else if (response.getCode() == 1005) {
				ToastUtil.showToast(activity, R.string.registactivity_inexist_phone_number);
			} else {
				ToastUtil.showToast(activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
			}
			break;
		default:
			break;
		}
	}
}

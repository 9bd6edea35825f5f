package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Handles LoginActivity's login reply (what = the login type, 10004): on success the login is
 * stored as LoginDriverActivity stores it and the app goes on through TokenValidActivity.
 */
class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != activity.loginType) {
			return;
		}
		activity.hideDialog();
		UserInfoResponse response = msg.obj == null ? null : JsonUtils.fromJson((String) msg.obj, UserInfoResponse.class);
		if (response == null) {
			ToastUtil.showToast(activity, R.string.loginactivity_login_failed);
			return;
		}
		switch (response.getCode()) {
		case 0:
			UserInfo user = response.getUserInfo();
			TaxiApp.getInstance().saveLoginInfo(user.getDid(), user.getIdx(), user.getToken(),
					activity.phoneEdit.getText().toString());
			TaxiApp.getInstance().getSession().setPassword(activity.pwdEdit.getText().toString());
			TaxiApp.getInstance().saveUserInfo(user);
			TaxiApp.getInstance().onUserUpdated();
			Intent intent = new Intent();
			intent.setComponent(LoginActivity.driverTokenValidComponent);
			activity.startActivity(intent);
			activity.setResult(LoginActivity.RESULT_OK);
			activity.finish();
			break;
		case 1005:
		case 2002:
			ToastUtil.showToast(activity, R.string.loginactivity_inexist_user);
			break;
		case 1006:
			ToastUtil.showToast(activity, R.string.loginactivity_error_psw);
			break;
		case 1008:
			ToastUtil.showToast(activity, R.string.loginactivity_frozen_account);
			break;
		default:
			ToastUtil.showToast(activity, R.string.loginactivity_login_failed);
			break;
		}
	}
}

/*
 * Handles RegisterActivity's server replies by message.what, with the JSON text in message.obj. In
 * 10005, the code reply, result 0 fills the code and starts the countdown when canSendCode is set,
 * and result 1 sends an already-registered number to login. In 10006, the registration reply, code
 * 0 reports the registration to analytics, saves the user and login data, stops the countdown and
 * shows the second step. It then starts the bank status timer and the poller. Other what values
 * are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 10005:
			RegistResponse registResponse = JsonUtils.fromJson((String) message.obj, RegistResponse.class);
			this.activity.hideDialog();
			if (registResponse == null) {
				// Here a null parse shows the network-error text rather than the server-error
				// text.
				ToastUtil.showToast(this.activity, R.string.registactivity_network_error);
				return;
			}
			int registCode = registResponse.getCode();
			if (registCode == 0) {
				if (registResponse.getResult().shortValue() == 0) {
					if (this.activity.canSendCode) {
						this.activity.authCodeEdit.setText(registResponse.getMsg());
						this.activity.startCountdown();
					}
				} else if (registResponse.getResult().shortValue() == 1) {
					// number already registered: go to login instead
					ToastUtil.showToast(App.getInstance(), R.string.registactivity_registed_number);
					Intent intent = new Intent(this.activity, LoginDriverActivity.class);
					intent.putExtra("phone", this.activity.phoneItem.getText().toString());
					// clearpwd is set to true alongside the phone and type 10004, and the screen
					// finishes right after starting login.
					intent.putExtra("clearpwd", true);
					intent.putExtra("type", 10004);
					this.activity.startActivityForResult(intent, 100);
					this.activity.finish();
				}
			} else if (registCode == 1001) {
				ToastUtil.showToast(this.activity, R.string.registactivity_invalid_number);
			} else {
				ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
			}
			return;
		case 10006:
			this.activity.hideDialog();
			// A null obj is caught before parsing and shown as a network error; text that parses
			// to null gives the server-error toast instead.
			if (message.obj == null) {
				ToastUtil.showToast(this.activity, R.string.registactivity_network_error);
				return;
			} else {
				UserInfoResponse userInfoResponse = JsonUtils.fromJson((String) message.obj, UserInfoResponse.class);
				if (userInfoResponse == null) {
					ToastUtil.showToast(this.activity, R.string.server_error);
					return;

				}
				int userInfoCode = userInfoResponse.getCode();
				if (userInfoCode == 0) {
					UserInfo userInfo = userInfoResponse.getUserInfo();
					// The reply's driver name goes to AnalyticsHelper.userRegister before anything
					// is saved, so getDriverInfo() must be non-null.
					AnalyticsHelper.userRegister(userInfo.getDriverInfo().getName());
					App.getInstance().saveUserInfo(userInfo);
					App.getInstance().getSession().setPassword(this.activity.passwordItem.getText().toString());
					// Login info is stored from the reply's did, idx and token plus the phone
					// typed on this screen.
					App.getInstance().saveLoginInfo(userInfo.getDid(), userInfo.getIdx(), userInfo.getToken(), this.activity.phoneItem.getText().toString());
					App.getInstance().saveUserInfo(userInfo);
					App.getInstance().getSession().setPassword(this.activity.passwordItem.getText().toString());
					// The countdown is cancelled before goToSecondStep, so the code timer stops
					// once registration succeeds.
					this.activity.cancelCountdown();
					this.activity.goToSecondStep();

					DriverUser.BankInfo bankInfo = userInfo.getDriverInfo().getBankInfo();
					if (bankInfo != null) {
						App.getInstance().startStatusTimer(bankInfo.getState());
					}
					App.getInstance().getAlipayBindPoller().startPolling();
					App.getInstance().onUserUpdated();
					return;
				} else if ((userInfoCode == 1004) || (userInfoCode == 1003)) {
					ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_error_auth_code);
					return;
				} else {
					if (userInfoCode == 1005) {
						ToastUtil.showToast(this.activity, R.string.registactivity_inexist_phone_number);
						return;
					} else if (userInfoCode == 1007) {
						ToastUtil.showToast(this.activity, R.string.registactivity_apply_auth_code_frequently);
						return;
					} else if (userInfoCode == 1008) {
						ToastUtil.showToast(this.activity, R.string.registactivity_frozened_number);
						return;
					}
					ToastUtil.showToast(this.activity, R.string.registactivity_network_error);
					return;
				}
			}
		}
	}
}

/*
 * Handles SecurityVerifyActivity's server replies by msg.what. In 10005, the code request, code 0
 * toasts that the code was sent, copies a non-null getMsg() into codeEdit, disables resendButton
 * and starts the resend timer. In 10006, the verification, code 0 logs the driver in with the
 * activity's phoneNumber and password, starts the timers and opens TokenValidActivity. Any failure
 * in either case ends in a toast.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class SecurityVerifyHandler extends Handler {
	final SecurityVerifyActivity activity;

	SecurityVerifyHandler(SecurityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 10005: {
			RegistResponse registResponse = JsonUtils.fromJson((String) msg.obj, RegistResponse.class);
			activity.hideDialog();
			if (registResponse != null) {
				if (registResponse.getCode() == 0) {
					ToastUtil.showToast(activity, R.string.securityactivity_sended_auth_code);
					if (registResponse.getMsg() != null) {
						activity.codeEdit.setText(registResponse.getMsg());
					}
					// Resend is disabled only on success, so it stays usable after a failed
					// request.
					activity.resendButton.setEnabled(false);
					activity.startResendTimer();
					return;
				}

				ToastUtil.showToast(activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
				return;
			}
			ToastUtil.showToast(activity, R.string.forgetpasswordavtivity_failed_get_auth_code);

			return;

		}
		case 10006: {
			UserInfoResponse userInfoResponse = JsonUtils.fromJson((String) msg.obj,
					UserInfoResponse.class);
			// The reply is parsed before the dialog is hidden; a null reply shows the
			// network-error toast.
			activity.hideDialog();
			if (userInfoResponse == null) {
				ToastUtil.showToast(activity, R.string.registactivity_network_error);
				return;
			}
			int userInfoCode = userInfoResponse.getCode();
			if (userInfoCode == 0) {
				// The keyboard is hidden first. A non-null bank state then starts the status
				// timer, before any login data is saved.
				activity.hideKeyboard();
				UserInfo userInfo = userInfoResponse.getUserInfo();
				DriverUser.BankInfo bankInfo = userInfo.getDriverInfo().getBankInfo();
				if (bankInfo != null) {
					App.getInstance().startStatusTimer(bankInfo.getState());
				}
				App.getInstance().getAlipayBindPoller().startPolling();
				// Work state 2 is set on the reply's driver info before saveUserInfo, so the saved
				// copy has it.
				userInfo.getDriverInfo().setWork(2);
				App.getInstance().saveLoginInfo(userInfo.getDid(), userInfo.getIdx(), userInfo.getToken(),
						activity.phoneNumber);
				// The password goes into TaxiApp's session, while the other saves go through App.
				TaxiApp.getInstance().getSession().setPassword(activity.password);
				App.getInstance().saveUserInfo(userInfo);
				App.getInstance().onUserUpdated();
				activity.startActivity(new Intent(activity, TokenValidActivity.class));
				// finishAbove runs and then finish(), so this screen closes too once
				// TokenValidActivity has started.
				ActivityStack.getInstance().finishAbove(activity);
				activity.finish();
				return;
			}
			// 1003 and 1004 mean a wrong code, 1005 an unknown phone, 1007 too many requests and
			// 1008 a frozen number; any other code shows the network-error toast.
			if ((userInfoCode == 1004) || (userInfoCode == 1003)) {
				ToastUtil.showToast(activity, R.string.forgetpasswordavtivity_error_auth_code);
				return;
			}
			if (userInfoCode == 1005) {
				ToastUtil.showToast(activity, R.string.registactivity_inexist_phone_number);
				return;
			}
			if (userInfoCode == 1007) {
				ToastUtil.showToast(activity, R.string.registactivity_apply_auth_code_frequently);
				return;
			}
			if (userInfoCode == 1008) {
				ToastUtil.showToast(activity, R.string.registactivity_frozened_number);
				return;
			}
			ToastUtil.showToast(activity, R.string.registactivity_network_error);

			return;
		}
		}
	}
}

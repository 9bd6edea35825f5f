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
			RegistResponse localRegistResponse = JsonUtils.fromJson((String) msg.obj, RegistResponse.class);
			activity.hideDialog();
			// A null reply and a non-zero code show the same failure toast.
			if (localRegistResponse != null) {
				if (localRegistResponse.getCode() == 0) {
					ToastUtil.showToast(activity, R.string.securityactivity_sended_auth_code);
					// The code field is filled only when msg is present. Resend is disabled and
					// the timer starts on every success.
					if (localRegistResponse.getMsg() != null) {
						activity.codeEdit.setText(localRegistResponse.getMsg());
					}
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
			UserInfoResponse localUserInfoResponse = JsonUtils.fromJson((String) msg.obj,
					UserInfoResponse.class);
			activity.hideDialog();
			// A null parse shows the network error here, not the server error.
			if (localUserInfoResponse == null) {
				ToastUtil.showToast(activity, R.string.registactivity_network_error);
				return;
			}
			int j = localUserInfoResponse.getCode();
			if (j == 0) {
				// Bank state and the login listener run first. Work is set to 2 before saving
				// login info, password and user. Then TokenValidActivity opens and activities
				// above and this one finish.
				activity.hideKeyboard();
				UserInfo localUserInfo = localUserInfoResponse.getUserInfo();
				DriverUser.BankInfo localBankInfo = localUserInfo.getDriverInfo().getBankInfo();
				if (localBankInfo != null) {
					App.getInstance().startStatusTimer(localBankInfo.getState());
				}
				App.getInstance().getAlipayBindPoller().startPolling();
				localUserInfo.getDriverInfo().setWork(2);
				App.getInstance().saveLoginInfo(localUserInfo.getDid(), localUserInfo.getIdx(), localUserInfo.getToken(),
						activity.phoneNumber);
				TaxiApp.getInstance().getSession().setPassword(activity.password);
				App.getInstance().saveUserInfo(localUserInfo);
				App.getInstance().onUserUpdated();
				Intent localIntent = new Intent(activity, TokenValidActivity.class);
				activity.startActivity(localIntent);
				ActivityStack.getInstance().finishAbove(activity);
				activity.finish();
				return;
			}
			// These codes map to the same toasts as the registration handlers. Unknown codes show
			// the network error.
			if ((j == 1004) || (j == 1003)) {
				ToastUtil.showToast(activity, R.string.forgetpasswordavtivity_error_auth_code);
				return;
			}
			if (j == 1005) {
				ToastUtil.showToast(activity, R.string.registactivity_inexist_phone_number);
				return;
			}
			if (j == 1007) {
				ToastUtil.showToast(activity, R.string.registactivity_apply_auth_code_frequently);
				return;
			}
			if (j == 1008) {
				ToastUtil.showToast(activity, R.string.registactivity_frozened_number);
				return;
			}
			ToastUtil.showToast(activity, R.string.registactivity_network_error);

			return;
		}
		}
	}
}

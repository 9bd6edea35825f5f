/*
 * Handles RegistActivity's server replies, switching on msg.what with the JSON text in msg.obj.
 * 10005 is the verification-code reply, read differently for entryMode 0 and 2 than for mode 1.
 * 10006 is the user-info reply: it saves the user, then either hands the user to the activity or,
 * in mode 1, logs in and opens TokenValidActivity. 20006 is the driver-info reply: it records the
 * typed name, ID and car number locally, then moves to the upload step.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;

class RegistActivityHandler extends Handler {
	final RegistActivity activity;

	RegistActivityHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unknown what values return without hiding the dialog.
		switch (msg.what) {
		default:
			return ;
		case 10005:
			// Parsing runs before hideDialog here; a null result shows the server-error toast.
			RegistResponse registResponse = JsonUtils.fromJson((String) msg.obj, RegistResponse.class);
			this.activity.hideDialog();
			if (registResponse == null) {
				ToastUtil.showToast(this.activity, R.string.server_error);
				return ;
			}
			int registCode = registResponse.getCode();
			// Modes 0 and 2 read getResult() as registration status: 0 means a code was issued and
			// 1 means the phone is already registered. Any other result value does nothing.
			if ((this.activity.entryMode == 0) || (this.activity.entryMode == 2)) {
				if (registCode == 0) {
					if (registResponse.getResult().shortValue() == 0) {
						// When codeRequestEnabled is false, getMsg() is not copied into
						// verifyCodeEdit and the countdown does not start.
						if (this.activity.codeRequestEnabled) {
							this.activity.verifyCodeEdit.setText(registResponse.getMsg());
							this.activity.startAuthCountdown();
						}
					} else if (registResponse.getResult().shortValue() == 1) {
						// number already registered: go to login instead
						ToastUtil.showToast(App.getInstance(), R.string.registactivity_registed_number);
						// The typed phone and type 10004 go to LoginDriverActivity, and this
						// screen finishes right after starting it.
						Intent loginIntent = new Intent(this.activity, LoginDriverActivity.class);
						loginIntent.putExtra("phone", this.activity.phoneItem.getText().toString());
						loginIntent.putExtra("type", 10004);
						this.activity.startActivityForResult(loginIntent, 100);
						this.activity.finish();
					}
				} else if (registCode == 1001) {
					// 1001 means an invalid number; any other nonzero code is shown as a failure
					// to get the code.
					ToastUtil.showToast(this.activity, R.string.registactivity_invalid_number);
				} else {
					ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
				}
			} else if (this.activity.entryMode == 1) {
				if (registCode == 0) {
					if (this.activity.codeRequestEnabled) {
						this.activity.verifyCodeEdit.setText(registResponse.getMsg());
						this.activity.startAuthCountdown();
					}
				} else if (registCode == 1005) {
					ToastUtil.showToast(this.activity, R.string.registactivity_not_registed_number);
				} else {
					ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
				}
			}
			return ;
		case 10006:
			this.activity.hideDialog();
			UserInfoResponse userInfoResponse = JsonUtils.fromJson((String) msg.obj, UserInfoResponse.class);
			if (userInfoResponse == null) {
				ToastUtil.showToast(this.activity, R.string.server_error);
				return ;
			}
			int userInfoCode = userInfoResponse.getCode();
			// On success the user info is saved and the typed password is put in the session
			// before the mode branch.
			if (userInfoCode == 0) {
				UserInfo userInfo = userInfoResponse.getUserInfo();
				App.getInstance().saveUserInfo(userInfo);
				App.getInstance().getSession().setPassword(this.activity.passwordItem.getText().toString());
				if ((this.activity.entryMode == 0) || (this.activity.entryMode == 2)) {
					this.activity.onUserInfoLoaded(userInfo);
				} else if (this.activity.entryMode == 1) {
					// Mode 1 sets work state 2, saves login data with the typed phone and saves
					// the user again so the new work state is stored. It then opens
					// TokenValidActivity, calls finishAbove and finishes.
					userInfo.getDriverInfo().setWork(2);
					App.getInstance().saveLoginInfo(userInfo.getDid(), userInfo.getIdx(), userInfo.getToken(), this.activity.phoneItem.getText().toString());
					App.getInstance().saveUserInfo(userInfo);
					this.activity.startActivity(new Intent(this.activity, TokenValidActivity.class));
					ActivityStack.getInstance().finishAbove(this.activity);
					this.activity.finish();
				}
				// These steps run after the branch in every mode. A null bank info skips the
				// status timer, but the poller and onUserUpdated still run.
				DriverUser.BankInfo bankInfo = userInfo.getDriverInfo().getBankInfo();
				if (bankInfo != null) {
					App.getInstance().startStatusTimer(bankInfo.getState());
				}
				App.getInstance().getAlipayBindPoller().startPolling();
				App.getInstance().onUserUpdated();
			} else if ((userInfoCode == 1004) || (userInfoCode == 1003)) {
				ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_error_auth_code);
			} else if (userInfoCode == 1005) {
				ToastUtil.showToast(this.activity, R.string.registactivity_inexist_phone_number);
			} else if (userInfoCode == 1007) {
				ToastUtil.showToast(this.activity, R.string.registactivity_apply_auth_code_frequently);
			} else if (userInfoCode == 1008) {
				ToastUtil.showToast(this.activity, R.string.registactivity_frozened_number);
			} else {
				ToastUtil.showToast(this.activity, R.string.registactivity_network_error);
			}
			return ;
		case 20006:
			ResponseBean responseBean = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
			this.activity.hideDialog();
			// A null parse and a nonzero code both fall through to the commit-error toast below.
			if (responseBean != null && responseBean.getCode() == 0) {
				// The cached UserInfo from App is edited in place, so getUserInfo() must not
				// return null here.
				UserInfo cachedUser = App.getInstance().getUserInfo();
				cachedUser.getDriverInfo().setName(this.activity.trueNameEdit.getText().toString());
				cachedUser.getDriverInfo().setId(this.activity.idCardEdit.getText().toString());
				// The car number is trimmed and upper-cased, so " ab123 " is stored as "AB123". It
				// is appended without checking whether the list already has it.
				String carNo = this.activity.carNumberEdit.getText().toString().trim().toUpperCase();
				if (cachedUser.getDriverInfo().getCarList() != null) {
					cachedUser.getDriverInfo().getCarList().add(carNo);
				} else {
					ArrayList<String> carList = new ArrayList<>();
					carList.add(carNo);
					cachedUser.getDriverInfo().setCarList(carList);
				}
				cachedUser.getDriverInfo().setLastCarNo(carNo);
				// Status 6 is set before the save and before the move to the upload step.
				cachedUser.setStatus(6);
				App.getInstance().saveUserInfo(cachedUser);
				this.activity.goToUploadStep();
				return ;
			}
			ToastUtil.showToast(this.activity, R.string.filluserinfoactivity_info_commit_error);
		}
	}
}

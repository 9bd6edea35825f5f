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

/**
 * Handles RegistActivity replies by message what: 10005 for the code request, 10006 for the
 * user-info result, 20006 for the driver info commit. Each obj is a JSON string. Other what values
 * are ignored.
 */
class RegistActivityHandler extends Handler {
	final RegistActivity activity;

	RegistActivityHandler(RegistActivity paramRegistActivity) {
		this.activity = paramRegistActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return ;
		case 10005:
			RegistResponse localRegistResponse = JsonUtils.fromJson((String) paramMessage.obj, RegistResponse.class);
			// The dialog closes before any branch, so it also closes on failure codes.
			this.activity.hideDialog();
			if (localRegistResponse == null) {
				ToastUtil.showToast(this.activity, R.string.server_error);
				return ;
			}
			int i = localRegistResponse.getCode();
			// Modes 0 and 2 share one path, where result 1 means the number is already registered.
			// Mode 1 reads code 1005 as not registered instead. Any other mode shows nothing.
			if ((this.activity.entryMode == 0) || (this.activity.entryMode == 2)) {
				if (i == 0) {
					if (localRegistResponse.getResult().shortValue() == 0) {
						// The returned msg fills the code field and the countdown starts only
						// while codeRequestEnabled is set.
						if (this.activity.codeRequestEnabled) {
							this.activity.verifyCodeEdit.setText(localRegistResponse.getMsg());
							this.activity.startAuthCountdown();
						}
					} else if (localRegistResponse.getResult().shortValue() == 1) {
						// number already registered: go to login instead
						ToastUtil.showToast(App.getInstance(), R.string.registactivity_registed_number);
						Intent localIntent1 = new Intent(this.activity, LoginDriverActivity.class);
						localIntent1.putExtra("phone", this.activity.phoneItem.getText().toString());
						localIntent1.putExtra("type", 10004);
						this.activity.startActivityForResult(localIntent1, 100);
						this.activity.finish();
					}
				} else if (i == 1001) {
					ToastUtil.showToast(this.activity, R.string.registactivity_invalid_number);
				} else {
					ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
				}
			} else if (this.activity.entryMode == 1) {
				if (i == 0) {
					if (this.activity.codeRequestEnabled) {
						this.activity.verifyCodeEdit.setText(localRegistResponse.getMsg());
						this.activity.startAuthCountdown();
					}
				} else if (i == 1005) {
					ToastUtil.showToast(this.activity, R.string.registactivity_not_registed_number);
				} else {
					ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_failed_get_auth_code);
				}
			}
			return ;
		case 10006:
			this.activity.hideDialog();
			UserInfoResponse localUserInfoResponse = JsonUtils.fromJson((String) paramMessage.obj, UserInfoResponse.class);
			if (localUserInfoResponse == null) {
				ToastUtil.showToast(this.activity, R.string.server_error);
				return ;
			}
			int j = localUserInfoResponse.getCode();
			if (j == 0) {
				UserInfo localUserInfo1 = localUserInfoResponse.getUserInfo();
				App.getInstance().saveUserInfo(localUserInfo1);
				// The password comes from the field and goes into the session before the mode
				// branch, so both modes keep it.
				App.getInstance().getSession().setPassword(this.activity.passwordItem.getText().toString());
				if ((this.activity.entryMode == 0) || (this.activity.entryMode == 2)) {
					this.activity.onUserInfoLoaded(localUserInfo1);
				} else if (this.activity.entryMode == 1) {
					// Mode 1 sets work to 2 before saving login info, then opens
					// TokenValidActivity, clears activities above this one and finishes it.
					localUserInfo1.getDriverInfo().setWork(2);
					App.getInstance().saveLoginInfo(localUserInfo1.getDid(), localUserInfo1.getIdx(), localUserInfo1.getToken(), this.activity.phoneItem.getText().toString());
					App.getInstance().saveUserInfo(localUserInfo1);
					Intent localIntent2 = new Intent(this.activity, TokenValidActivity.class);
					this.activity.startActivity(localIntent2);
					ActivityStack.getInstance().finishAbove(this.activity);
					this.activity.finish();
				}
				// Bank state and the login callbacks run after the branch, for every mode, even
				// after finish() in mode 1.
				DriverUser.BankInfo localBankInfo = localUserInfo1.getDriverInfo().getBankInfo();
				if (localBankInfo != null) {
					App.getInstance().startStatusTimer(localBankInfo.getState());
				}
				App.getInstance().getAlipayBindPoller().startPolling();
				App.getInstance().onUserUpdated();
			} else if ((j == 1004) || (j == 1003)) {
				ToastUtil.showToast(this.activity, R.string.forgetpasswordavtivity_error_auth_code);
			} else if (j == 1005) {
				ToastUtil.showToast(this.activity, R.string.registactivity_inexist_phone_number);
			} else if (j == 1007) {
				ToastUtil.showToast(this.activity, R.string.registactivity_apply_auth_code_frequently);
			} else if (j == 1008) {
				ToastUtil.showToast(this.activity, R.string.registactivity_frozened_number);
			} else {
				ToastUtil.showToast(this.activity, R.string.registactivity_network_error);
			}
			return ;
		case 20006:
			ResponseBean localResponseBean = JsonUtils.fromJson((String) paramMessage.obj, ResponseBean.class);
			this.activity.hideDialog();
			if (localResponseBean != null && localResponseBean.getCode() == 0) {
				// The cached user is updated with the values just submitted, not refetched.
				UserInfo localUserInfo2 = App.getInstance().getUserInfo();
				localUserInfo2.getDriverInfo().setName(this.activity.trueNameEdit.getText().toString());
				localUserInfo2.getDriverInfo().setId(this.activity.idCardEdit.getText().toString());
				// The car number is trimmed and upper-cased, so " ab12 " becomes "AB12". The same
				// string is added to the car list and set as the last car.
				String str = this.activity.carNumberEdit.getText().toString().trim().toUpperCase();
				// A null car list is replaced by a new list holding only this number.
				if (localUserInfo2.getDriverInfo().getCarList() != null) {
					localUserInfo2.getDriverInfo().getCarList().add(str);
				} else {
					ArrayList<String> localArrayList = new ArrayList<>();
					localArrayList.add(str);
					localUserInfo2.getDriverInfo().setCarList(localArrayList);
				}
				localUserInfo2.getDriverInfo().setLastCarNo(str);
				// Status 6 is stored before the upload step is shown.
				localUserInfo2.setStatus(6);
				App.getInstance().saveUserInfo(localUserInfo2);
				this.activity.goToUploadStep();
				return ;
			}
			// Any non-zero code ends here.
			ToastUtil.showToast(this.activity, R.string.filluserinfoactivity_info_commit_error);
		}
	}
}

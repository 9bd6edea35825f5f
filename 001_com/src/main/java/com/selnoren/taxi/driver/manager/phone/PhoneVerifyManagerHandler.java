package com.selnoren.taxi.driver.manager.phone;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ModifyPhoneActivity;
import com.selnoren.taxi.driver.response.modifyphone.VerifyCodeResponse;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.util.JsonUtils;

/**
 * Handles replies to requestCode (10005) and submitModify (70002) of the owning PhoneVerifyManager.
 */
class PhoneVerifyManagerHandler extends Handler {

	final PhoneVerifyManager manager;

	PhoneVerifyManagerHandler(PhoneVerifyManager manager) {
		this.manager = manager;
	}

	/**
	 * The text shown for a refused request. Unlisted codes show the default error.
	 */
	private String errorText(int code) {
		switch (code) {
		case 1001:
			return manager.context.getString(R.string.modify_phone_getcode_phoneerror);
		case 1002:
			return manager.context.getString(R.string.modify_phone_getcode_already_registed);
		case 1003:
			return manager.context.getString(R.string.modify_phone_verify_code_outtime);
		case 1004:
			return manager.context.getString(R.string.modify_phone_verify_code_error);
		case 1005:
			return manager.context.getString(R.string.modify_phone_getcode_not_registed);
		case 1006:
			return manager.context.getString(R.string.modify_phone_verify_pwd_error);
		case 2011:
			return manager.context.getString(R.string.request_error_reLogin);
		case 7251:
			return manager.context.getString(R.string.modify_phone_oldphone_error);
		default:
			return manager.context.getString(R.string.request_default_error);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10005:
			manager.callback.onRequestFinished();
			RegistResponse response = JsonUtils.fromJson((String) msg.obj, RegistResponse.class);
			if (response == null) {
				manager.callback.onRequestFailed(errorText(-1));
			} else if (response.getCode() == 0) {
				manager.callback.onVerifyCodeSent(response.getMsg());
			} else {
				manager.callback.onRequestFailed(errorText(response.getCode()));
			}
			break;
		case 70002:
			manager.callback.onRequestFinished();
			VerifyCodeResponse verifyResponse = JsonUtils.fromJson((String) msg.obj, VerifyCodeResponse.class);
			if (verifyResponse == null) {
				manager.callback.onRequestFailed(errorText(-1));
			} else if (verifyResponse.getCode() != 0) {
				manager.callback.onRequestFailed(errorText(verifyResponse.getCode()));
			} else if (manager.step == 1) {
				// 原手机号验证通过，凭 token 进入第二步
				ModifyPhoneActivity.start(manager.context, 2,
						verifyResponse.getResult() == null ? null : verifyResponse.getResult().getToken());
			} else {
				// 记住新手机号；确认后重新登录
				App.getInstance2().getLocalStore().saveAccount(manager.pendingPhone);
				DialogUtil.showMessageDialog(manager.context,
						manager.context.getString(R.string.modify_phone_success_dialog_content),
						manager.context.getString(R.string.modify_phone_success_dialog_confirm),
						new PhoneChangedListener()).show();
			}
			break;
		default:
			break;
		}
	}

}

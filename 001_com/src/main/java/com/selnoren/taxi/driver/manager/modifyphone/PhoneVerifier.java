/*
 * Drives the two requests of a phone change. requestCode asks for a verification code for the new
 * number, and submitNewPhone sends that code with the passwords and driver id. Both send the area
 * code and number joined with "#", plus the device and subscriber ids read once in the
 * constructor. Both also remember the number in pendingPhone, which PhoneVerifyHandler saves on
 * success.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

public class PhoneVerifier {
	
	Context context;
	
	/**
	 * Whichever request was sent last sets this, and the handler saves that value when the change
	 * succeeds.
	 */
	String pendingPhone;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new PhoneVerifyHandler(this);

	// {{--设备信息--
	private String deviceId;

	private String subscriberId;
	// --}}

	ModifyPhoneCallback callback;
	
	public PhoneVerifier(Context context,ModifyPhoneCallback callback) {
		this.context = context;
		this.callback = callback;
		// These TelephonyManager calls need phone-state permission on Android.
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telMgr.getDeviceId();
		subscriberId = telMgr.getSubscriberId();
	}
	
	/**
	 * Maps code-request error codes to toasts; unlisted codes get the default error text.
	 */
	void showCodeError(int code) {
		switch (code) {
		case 1001:
			ToastUtil.showToast(context,
					R.string.modify_phone_getcode_phoneerror);
			break;
		case 1002:
			ToastUtil
					.showToast(
							context,
							R.string.modify_phone_getcode_already_registed);
			break;
		case 1005:
			ToastUtil.showToast(context,
					R.string.modify_phone_getcode_not_registed);
			break;
		case 2011:
			ToastUtil.showToast(context,
					R.string.request_error_reLogin);
			break;
		default:
			ToastUtil.showToast(context,
					R.string.request_default_error);
		}
	}
	
	/**
	 * Forwards a message to the callback's showError; the handler passes the server message here
	 * when a code request succeeds.
	 */
	void reportError(String error) {
		if (callback != null) {
			callback.showError(error);
		}
	}

	/**
	 * Maps change-request error codes to toasts; 4001, 7250 and unlisted codes all show the
	 * default error text.
	 */
	final void showVerifyError(int code) {
		switch (code) {
		case 1002:
			ToastUtil
					.showToast(
							context,
							R.string.modify_phone_getcode_already_registed);
			break;
		case 1003:
			ToastUtil.showToast(context,
					R.string.modify_phone_verify_code_outtime);
			break;
		case 1004:
			ToastUtil.showToast(context,
					R.string.modify_phone_verify_code_error);
			break;
		case 1006:
			ToastUtil.showToast(context,
					R.string.modify_phone_verify_pwd_error);
			break;

		case 2011:
			ToastUtil.showToast(context,
					R.string.request_error_reLogin);
			break;
		case 7251:
			ToastUtil.showToast(context,
					R.string.modify_phone_oldphone_error);
			break;
		case 4001:
			ToastUtil.showToast(context,
					R.string.request_default_error);
			break;
		case 7250:
			ToastUtil.showToast(context,
					R.string.request_default_error);
			break;

		default:
			ToastUtil.showToast(context,
					R.string.request_default_error);
		}
	}

	/**
	 * 申请认证码
	 * @param areaCode 区域码
	 * @param phoneNumber 新手机号
	 */
	public void requestCode(String areaCode,String phoneNumber) {
		if(callback != null){
			callback.showProgress(context.getString(R.string.forgetpasswordavtivity_getting_auth_code));
		}
		DriverApi.getInstance().sendMobTypeRequest(
				10005, areaCode
				+ "#" + phoneNumber, "5", deviceId, subscriberId, handler);
		pendingPhone = phoneNumber;
	}

	/**
	 * 提交新手机号码
	 * @param areaCode
	 * @param VerifyCode
	 * @param phoneNumber
	 * @param passwordRet
	 * @param password
	 */
	public void submitNewPhone(String areaCode,String VerifyCode,String phoneNumber,String passwordRet,String password) {
		if(callback != null){
			callback.showProgress(context.getString(R.string.forgetpasswordavtivity_verifying_new));
		}
		UserInfo userInfo = App.getInstance2().getUserInfo();
		DriverApi.getInstance().sendChangeMobileRequest(
				70002, areaCode
				+ "#" + phoneNumber,
				userInfo.getDid(), passwordRet, VerifyCode, "2",
				password, deviceId, subscriberId, handler);
		pendingPhone = phoneNumber;
	}
	
}

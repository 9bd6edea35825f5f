package com.selnoren.taxi.driver.manager.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;

/**
 * Requests the SMS codes and submits the two steps of a phone change: step 1 checks the number held
 * now and gets a token, step 2 binds the new number with that token and the password. Replies reach
 * PhoneVerifyManagerHandler as 10005 and 70002.
 */
public class PhoneVerifyManager {

	Context context;

	PhoneVerifyCallback callback;

	/**
	 * 1 = the number held now, 2 = the new number. Sent as the SMS code type (4 / 5) and as the
	 * type of 70002 (1 / 2).
	 */
	int step;

	/**
	 * The number of the last request; saved as the account once step 2 succeeds.
	 */
	String pendingPhone;

	@SuppressLint("HandlerLeak")
	private Handler handler = new PhoneVerifyManagerHandler(this);

	private String deviceId;

	private String subscriberId;

	public PhoneVerifyManager(Context context, PhoneVerifyCallback callback, int step) {
		this.context = context;
		this.callback = callback;
		this.step = step;
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telMgr.getDeviceId();
		subscriberId = telMgr.getSubscriberId();
	}

	/**
	 * 申请认证码
	 * @param areaCode 区域码
	 * @param phoneNumber 手机号
	 */
	public void requestCode(String areaCode, String phoneNumber) {
		DriverApi.getInstance().sendMobTypeRequest(10005, areaCode + "#" + phoneNumber,
				step == 1 ? "4" : "5", deviceId, subscriberId, handler);
		pendingPhone = phoneNumber;
	}

	/**
	 * 提交本步骤
	 * @param areaCode
	 * @param verifyCode
	 * @param phoneNumber
	 * @param token the token step 1 got (empty in step 1)
	 * @param password
	 */
	public void submitModify(String areaCode, String verifyCode, String phoneNumber, String token, String password) {
		UserInfo userInfo = App.getInstance2().getUserInfo();
		DriverApi.getInstance().sendChangeMobileRequest(70002, areaCode + "#" + phoneNumber,
				userInfo.getDid(), token, verifyCode, String.valueOf(step),
				password, deviceId, subscriberId, handler);
		pendingPhone = phoneNumber;
	}

}

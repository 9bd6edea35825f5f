/*
 * Handles replies to PhoneVerifier's two requests on the main thread, hiding the progress
 * indicator first in both cases. A reply that parses to null is treated as code -1, which falls
 * through to the default error toast. A successful 10005 reply passes the server message to the
 * callback. A successful 70002 reply saves the pending number as the stored account and shows a
 * dialog whose confirm logs the driver out.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.modifyphone.VerifyCodeResponse;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.response.RegistResponse;
import com.selnoren.taxi.util.JsonUtils;

class PhoneVerifyHandler extends Handler {
	
	final PhoneVerifier verifier;
	
	PhoneVerifyHandler(PhoneVerifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10005:
			if (verifier.callback != null) {
				verifier.callback.hideProgress();
			}
			
			String content= (String) msg.obj;
			RegistResponse response = JsonUtils.fromJson(content,
					RegistResponse.class);
			int errnoGetCode = response == null ? -1 : response.getCode();
			if (errnoGetCode == 0) {//成功
				verifier.reportError(response.getMsg());
			} else {
				verifier.showCodeError(errnoGetCode);
			}
			break;
		case 70002:
			if (verifier.callback != null) {
				verifier.callback.hideProgress();
			}
			
			content = (String) msg.obj;
			VerifyCodeResponse verifycoderesp = JsonUtils.fromJson(content,
					VerifyCodeResponse.class);
			int errno = verifycoderesp == null ? -1 : verifycoderesp.getCode();
			
			if (errno == 0) {
				//记住新手机号
				App.getInstance2().getLocalStore().saveAccount(verifier.pendingPhone);
				DialogUtil.showMessageDialog(verifier.context, 
						verifier.context.getString(R.string.modify_phone_success_dialog_content),
						verifier.context.getString(R.string.modify_phone_success_dialog_confirm), 
						new PhoneSuccessListener(this)).show();
			} else {
				verifier.showVerifyError(errno);
			}
			break;
		default:
			break;
		}
	}
	
}

/*
 * Handles the reply to the checker's 70001 request on the main thread. It first closes the
 * progress dialog when a fragment is set, then stops if the check was cancelled or the fragment or
 * activity is gone. For a parsed reply with code 0, it branches on qualify. A value of 1 either
 * opens the first step at once or shows a notice whose confirm opens it. A value of 2 shows a
 * notice with no follow-up action, and any other value toasts a failure. A nonzero code goes to
 * the checker's showError.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.modifyphone.MPStepOneActivity;
import com.selnoren.taxi.driver.response.modifyphone.CanModifyPhoneResponse;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class CanModifyPhoneHandler extends Handler {
	
	final ModifyPhoneChecker checker;
	
	CanModifyPhoneHandler(ModifyPhoneChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 70001:
			if (checker.fragment != null) {
				checker.fragment.dismissProgressDialog();
			}
			// Because the progress dialog is closed before this check, a reply that is then
			// ignored still clears it.
			if(checker.cancelled || checker.fragment == null){
				return;
			}
			if (checker.fragment.getActivity() == null) {
				return;
			}
			String content = (String) msg.obj;
			CanModifyPhoneResponse response = JsonUtils.fromJson(content,
					CanModifyPhoneResponse.class);
			if (null == response) {
				ToastUtil.showToast(checker.fragment.getActivity(),
						R.string.modify_phone_can_getting_fail);
				return;
			}
			int errCode = response.getCode();
			if (errCode == 0) {
				if (response.getResult() == null) {
					ToastUtil.showToast(checker.fragment.getActivity(),
							R.string.modify_phone_can_getting_fail);
					return;
				}
				int qualify = response.getResult().getQualify();
				if (qualify == 1) {
					String str = response.getResult().getStr();
					if (TextUtils.isEmpty(str)) {
						// An empty string falls back to "90". A value of "0" skips the notice and
						// opens the first step directly, and any other value is formatted into the
						// notice text.
						str = "90";
					}
					if(str.equals("0")){
						MPStepOneActivity.start(checker.fragment.getActivity());
						return;
					}
					
					String strContent = String.format(checker.fragment.getString(R.string.modify_phone_getting_can), str);
					
					// Any earlier notice is dismissed before the field is overwritten, so
					// checker.dialog only ever refers to the newest dialog.
					checker.dismissDialog();
					
					checker.dialog = DialogUtil.showConfirmDialog(checker.fragment.getActivity(), checker.fragment.getString(
									R.string.modify_phone_getting_notice),
									strContent, 
									checker.fragment.getString(R.string.modify_phone_getting_known),
									null,
									checker.dialogListener);
					checker.dialog.show();
				} else if (qualify == 2) {
					checker.dismissDialog();
					String str = response.getResult().getStr();
					if (TextUtils.isEmpty(str)) {
						str = checker.fragment.getString(R.string.modify_phone_getting_cannot);
					}				
					
					// The reused content variable now holds the formatted notice text, not the raw
					// JSON.
					content = String.format(checker.fragment.getString(
							R.string.modify_phone_getting_cannot_date), str);
					checker.dialog = DialogUtil.showConfirmDialog(
							checker.fragment.getActivity(),
							checker.fragment.getString(R.string.modify_phone_getting_notice),
							content, 
							null, 
							checker.fragment.getString(R.string.modify_phone_getting_known),
							null);
					checker.dialog.show();
				} else{
					ToastUtil.showToast(checker.fragment.getActivity(),R.string.modify_phone_can_getting_fail);			
				}
			} else {
				checker.showError(errCode);
			}
			break;
		default:
			break;
		}
	}
	
}

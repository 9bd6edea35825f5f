/*
 * Asks the server whether the signed-in driver may change phone number and shows the result over a
 * fragment. checkCanModify clears the cancelled flag, shows progress and sends request 70001 with
 * the session token. CanModifyPhoneHandler then reads the reply through the package-visible fields
 * here. cancel sets the flag, drops queued replies, closes dialogs and detaches the fragment, so a
 * late reply is ignored.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.util.ToastUtil;

public class ModifyPhoneChecker {

	Dialog dialog;
	
	boolean cancelled = false;

	BaseFragment fragment;

	public ModifyPhoneChecker(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new CanModifyPhoneHandler(this);
	DialogUtil.ConfirmCallback dialogListener = new CanModifyPhoneDialogListener(
			this);

	/**
	 * 检测是否可以换绑号码
	 * 
	 */
	public void checkCanModify() {
		cancelled = false;
		if (fragment != null) {
			fragment.showProgressDialog(fragment.getString(R.string.modify_phone_can_getting));
		}
		DriverApi.getInstance().sendDeviceRequest(
				70001,
				App.getInstance2().getSession().getToken(), handler);
	}


	
	protected void showError(int errCode) {
		// Code 4001 and any unlisted code show the same default error toast; only 2011 differs.
		switch (errCode) {
		case 2011:
			ToastUtil.showToast(fragment.getActivity(),
					R.string.request_error_reLogin);
			break;
		case 4001:
			ToastUtil.showToast(fragment.getActivity(),
					R.string.request_default_error);
			break;

		default:
			ToastUtil.showToast(fragment.getActivity(),
					R.string.request_default_error);
			break;
		}
	}
	
	public void cancel() {
		cancelled = true;
		handler.removeMessages(70001);
		dismissDialog();
		if (fragment != null) {
			fragment.dismissProgressDialog();
		}
		fragment = null;
	}
	
}

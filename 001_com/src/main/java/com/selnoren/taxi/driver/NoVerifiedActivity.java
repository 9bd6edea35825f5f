package com.selnoren.taxi.driver;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.activity.BaseActivity;

/**
 * Base of the screens a driver whose account is not verified yet sees (StatusOkActivity is the one of
 * verified drivers).
 */
public class NoVerifiedActivity extends BaseActivity {

	/**
	 * Shows a notice with an OK button; the cancel listener only applies when cancelable.
	 */
	protected void alert(String title, String msg, DialogInterface.OnClickListener listener,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		showAlertDialog(title, msg, listener, cancelable, cancelListener);
	}

}

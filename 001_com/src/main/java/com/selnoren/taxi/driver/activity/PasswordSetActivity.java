/*
 * Lets the user set a new password: the save button checks that both fields are filled, match and
 * pass ValidUtil's password rule, then calls DriverApi.changePassword with a progress dialog
 * shown. The outcome reaches PasswordSetHandler, which was created with this activity.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.SettingEditorItem;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

public class PasswordSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Receives the result of changePassword.
	 */
	private Handler handler = new PasswordSetHandler(this);

	private SettingEditorItem passwordItem;
	SettingEditorItem confirmItem;

	private boolean isPasswordValid(String password) {
		if (!ValidUtil.isValidPassword(password, false)) {
			ToastUtil.showToast(this, R.string.regist_password_error);
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// 保存密码，调接口
			AnalyticsHelper.sendEvent("mla", null);
			// Each check below shows its own toast and stops at the first failure: empty password,
			// empty confirmation, mismatch, then invalid format.
			String pas = passwordItem.getValue();
			String pas2 = confirmItem.getValue();
			
			if (TextUtils.isEmpty(pas)) {
				ToastUtil.showToast(this, R.string.passwordsetactivity_input_psw);
				return;
			} 
			

			if (TextUtils.isEmpty(pas2)) {
				ToastUtil.showToast(this, R.string.passwordsetactivity_confirm_psw);
				return;
			}
			
			if (!pas.equals(pas2)) {
				ToastUtil.showToast(this, R.string.passwordsetactivity_error_two_times_psw);
				return;
			}

			if (isPasswordValid(pas)) {
				showProgressDialog(getString(R.string.passwordsetactivity_modifying_psw));
				// The user id comes from the TaxiApp session and the token from the App session.
				DriverApi.getInstance().changePassword(TaxiApp.getInstance().getSession().getUserId(),
						App.getInstance2().getSession().getToken(), pas2, handler);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_set);
		initTitlebar();
		passwordItem = (SettingEditorItem) findViewById(R.id.password0);
		confirmItem = (SettingEditorItem) findViewById(R.id.password1);
	
		((Button) findViewById(R.id.save)).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back closes with the slide-out animation instead of the default transition.
			finish();
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}

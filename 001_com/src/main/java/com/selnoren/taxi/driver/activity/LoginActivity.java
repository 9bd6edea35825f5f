/*
 * Logs in with phone and password and serves both a driver and a passenger login, chosen by an
 * integer read from this activity's manifest meta-data. That value selects which forget-password
 * screen opens and whether the title shows a register button or a cancel button. Forget-password
 * and register are started for result with request code 100, and a RESULT_OK from either closes
 * the login with RESULT_OK. doLogin validates the phone number and then the password before the
 * request goes out, and the reply goes to handler.
 */
package com.selnoren.taxi.driver.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Explicit targets. The passenger entries point into the com.selnoren.taxi.passenger package,
	 * not this app.
	 */
	public static final ComponentName passengerForgetPasswordComponent = new ComponentName(
			"com.selnoren.taxi.passenger",
			"com.selnoren.taxi.passenger.activity.ForgetPasswordActivity");
	public static final ComponentName passengerPublishComponent = new ComponentName(
			"com.selnoren.taxi.passenger",
			"com.selnoren.taxi.passenger.activity.publish.PublishActivity");

	/**
	 * The driver entries point to classes in this app's own package. They are used only when
	 * loginType is 10004.
	 */
	public static final ComponentName driverRegistComponent = new ComponentName(
			"com.selnoren.taxi.driver",
			"com.selnoren.taxi.driver.activity.RegistActivity");

	public static final ComponentName driverForgetPasswordComponent = new ComponentName(
			"com.selnoren.taxi.driver",
			"com.selnoren.taxi.driver.activity.ForgetPasswordActivity");
	
	public static final ComponentName driverTokenValidComponent = new ComponentName(
			"com.selnoren.taxi.driver",
			"com.selnoren.taxi.driver.activity.TokenValidActivity");

	/**
	 * Read from the meta-data key "type" in onCreate, and left at 0 if the lookup throws. 10004
	 * selects the driver components and the register button. Any other value selects the passenger
	 * forget-password screen and the cancel button.
	 */
	int loginType;

	EditText phoneEdit;
	EditText pwdEdit;
	private TextView forgetPwdView;
	private Button loginButton;
	private DriverApi driverApi = DriverApi.getInstance();
	private Handler handler = new LoginHandler(this);

	private void doLogin() {
		String phone = phoneEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		// Validation comes first, so invalid input never shows the progress dialog or sends a
		// request.
		if (validateInput(phone, pwd)) {
			showProgressDialog(getString(R.string.logining));
			// The reply is delivered to handler. The three nulls fill the middle arguments of the
			// login call.
			driverApi.login(loginType, phone, DeviceUtils.getDeviceUuid(this), null, null, null, pwd, DeviceUtils.getDeviceId(), DeviceUtils.getSubscriberId(), handler);
		}
	}

	/**
	 * The phone number is checked before the password. Only the first failing field gets a toast,
	 * and false is returned.
	 */
	private boolean validateInput(String phone, String pwd) {
		if (!ValidUtil.isValidMobile(phone,false)) {
			ToastUtil.showToast(this, R.string.forgetpasswordavtivity_invalid_phone_number);
			return false;
		}
		if (!ValidUtil.isValidPassword(pwd,false)) {
			ToastUtil.showToast(this, R.string.loginactivity_invalid_psw);
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens use request code 100. Any other result leaves the login open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == forgetPwdView) {
			Intent intent = new Intent();
			if (loginType == 10004) {
				intent.setComponent(LoginActivity.driverForgetPasswordComponent);
			} else {
				intent.setComponent(LoginActivity.passengerForgetPasswordComponent);
			}
			intent.putExtra("phone", phoneEdit.getText().toString());
			startActivityForResult(intent, 100);
		} else if (v.getId() == R.id.title_left_btn1) {
			finish();
		} else if (v.getId() == R.id.title_right_btn1) {
			if (loginType == 10004) {
				Intent intent = new Intent();
				intent.setComponent(LoginActivity.driverRegistComponent);
				startActivityForResult(intent, 100);
			} else {
				finish();
			}
		} else if (v == loginButton) {
			doLogin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Looks up the meta-data of this activity's own manifest entry.
			loginType = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA).metaData.getInt("type");
		} catch (PackageManager.NameNotFoundException e) {
		}
		setContentView(R.layout.login);
		
		String msg=getIntent().getStringExtra("msg");
		// A non-empty msg extra is shown in an alert whose button only dismisses it.
		if(!TextUtils.isEmpty(msg)){
			showAlertDialog(getString(R.string.title_external_storage_unmounted), msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			},true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
		}
		
		TextView title = (TextView) findViewById(R.id.title);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		pwdEdit = (EditText) findViewById(R.id.login_pwd);
		forgetPwdView = (TextView) findViewById(R.id.login_forget_pwd);
		loginButton = (Button) findViewById(R.id.login_login);

		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		title.setText(R.string.login);

		forgetPwdView.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		if (loginType == 10004) {
			Button reg = (Button) findViewById(R.id.title_right_btn1);
			reg.setText(R.string.loginactivity_register);
			reg.setVisibility(View.VISIBLE);
			reg.setOnClickListener(this);
		} else {
			Button cancel = (Button) findViewById(R.id.title_left_btn1);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(this);
		}

		String phone = getIntent().getStringExtra("phone");
		// Without a phone extra, the account saved in the local store is used. When a number is
		// known, focus moves to the password box.
		if (TextUtils.isEmpty(phone)) {
			phone = TaxiApp.getInstance().getLocalStore().getAccount();
		}
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			pwdEdit.requestFocus();
		}
	}
}

/*
 * Runs a two-step phone change for the driver. Step 1 shows the stored number read-only when there
 * is one and takes its code. Step 2 takes a new number, its code and the account password. The
 * step and a token come from the start intent or from saved state, and onCreate reads them before
 * building PhoneVerifyManager, whose callbacks come back into this screen. Clicks on the area
 * code, get-code and next views open the picker, request a code or submit, each after checking the
 * input against the selected code. An AuthCodeTimer blocks new code requests while it runs.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.phone.PhoneVerifyCallback;
import com.selnoren.taxi.driver.manager.phone.PhoneVerifyManager;
import com.selnoren.taxi.driver.view.HomeTitleBar;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

import java.util.Arrays;
import java.util.List;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, PhoneVerifyCallback {
	
	/**
	 * Locale countries for which initAreaCode preselects the second country code entry and "852";
	 * any other locale gets the first entry and "86".
	 */
	private static final List<String> specialRegionCodes = Arrays.asList("HK", "TW", "MO", "SG", "CHT");
	
	/**
	 * Stays 0 until restoreState fills it. Values 1 and 2 choose the title, the button text and
	 * which fields show, and submitModifyPhone asks for a password only when it is 2.
	 */
	private int step = 0;
	
	/**
	 * Handed unchanged to submitModify and saved with the step, so a recreated screen keeps it.
	 */
	private String authToken;
	
	private EditText verifyCodeInput;
	private EditText phoneInput;
	TextView areaCodeView;
	private Button getCodeButton;
	private Button nextButton;
	private TextView phoneText;
	private LinearLayout passwordLayout;
	private EditText passwordInput;
	
	/**
	 * The context is cast to Activity for the slide-in animation, so it must be an Activity or the
	 * cast throws.
	 */
	public static void start(Context context, int step, String token) {
		Intent it = new Intent(context, ModifyPhoneActivity.class);
		it.putExtra("step", step);
		it.putExtra("token", token);
		context.startActivity(it);
		((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
	}
	
	private void restoreState(Bundle savedInstanceState) {
		// Saved state wins over the intent, but only when it holds a step; the token is read only
		// alongside it.
		if (savedInstanceState != null && savedInstanceState.containsKey("step")) {
			step = savedInstanceState.getInt("step");
			if (savedInstanceState.containsKey("token")) {
				authToken = savedInstanceState.getString("token");
			}
		}
		// A step still at 0 means nothing was saved, so the intent is read, and a missing step
		// extra falls back to 1. With a null intent the step stays 0, and initTitle and
		// initNextButton then set no text.
		if (step == 0) {
			Intent intent = getIntent();
			if (intent != null) {
				step = intent.getIntExtra("step", 1);
				authToken = intent.getStringExtra("token");
			}
		}
	}
	
	/**
	 * 初始化手机验证相关的界面
	 */
	private void bindPhoneViews() {
		verifyCodeInput = (EditText)findViewById(R.id.verify);
		getCodeButton = (Button)findViewById(R.id.identify_code);
		phoneInput = (EditText)findViewById(R.id.phone);
		getCodeButton.setOnClickListener(this);
		
		phoneText = (TextView)findViewById(R.id.phone_text);
		passwordLayout = (LinearLayout)findViewById(R.id.password_layout);
		passwordInput = (EditText)findViewById(R.id.password);
		// Either level of user info may be missing; user is then null and the screen takes the
		// new-number layout.
		DriverUser user = App.getInstance().getUserInfo() == null ? null : App.getInstance().getUserInfo().getDriverInfo();
		if (step == 1 && user != null && !TextUtils.isEmpty(user.getMob())) {
			passwordLayout.setVisibility(View.GONE);
			phoneText.setVisibility(View.VISIBLE);
			phoneInput.setVisibility(View.GONE);
			// The hidden input still gets the stored number, because requestVerifyCode and
			// submitModifyPhone read the phone only from phoneInput.
			phoneInput.setText(user.getMob());
			phoneText.setText(user.getMob());
			verifyCodeInput.requestFocus();
			phoneInput.setHint(R.string.modify_phone_input_old_phone);
		}
		else {
			passwordLayout.setVisibility(View.VISIBLE);
			phoneInput.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.GONE);
			phoneInput.requestFocus();
			phoneInput.setHint(R.string.modify_phone_input_new_phone);
		}
	}
	
	/**
	 * 根据步骤设置下一步按钮的文本
	 */
	private void initNextButton() {
		nextButton = (Button)findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		if (step == 1) {
			nextButton.setText(R.string.modify_phone_nextbutton_old);
		}
		else if (step == 2) {
			nextButton.setText(R.string.modify_phone_nextbutton_new);
		}
	}
	
	/**
	 * 根据步骤设置标题
	 */
	private void initTitle() {
		if (step == 1) {
			titleBar.setTitleTxt(R.string.modify_phone_title_old);
		}
		else if (step == 2) {
			titleBar.setTitleTxt(R.string.modify_phone_title_new);
		}
	}
	
	/**
	 * Set from the locale in initAreaCode; any value other than "86" or "852" skips the phone
	 * format check in both requestVerifyCode and submitModifyPhone.
	 */
	String countryCode = "86";
	
	private void initAreaCode() {
		areaCodeView =(TextView)findViewById(R.id.areaTextView);
		areaCodeView.setOnClickListener(this);
		// Example: a locale country of "HK" shows entry [1] and sets "852", while "US" gets entry
		// [0] and "86".
		if (specialRegionCodes.contains(getResources().getConfiguration().locale.getCountry())) {
			areaCodeView.setText(getResources().getStringArray(R.array.country_codes)[1]);
			countryCode = "852";
		} else {
			areaCodeView.setText(getResources().getStringArray(R.array.country_codes)[0]);
			countryCode = "86";
		}
		
	}
	
	private void showCountryCodePicker() {
		final String[] countries = getResources().getStringArray(R.array.country_codes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_select_country_code);
        // The array shown as dialog items is the one handed to the listener.
        builder.setItems(countries, new CountryCodeSelectListener(this, countries));
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	/**
	 * 点击确定按钮，判断输入信息合法性，请求提交
	 */
	private void submitModifyPhone() {
		// Checks run in this order and stop at the first failure with a toast: phone present,
		// phone format for the selected code, code present, code length, then the password in step
		// 2 only.
		String phone = phoneInput.getText().toString();
		String code = verifyCodeInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneInput.requestFocus();
			ToastUtil.showToast(this, R.string.registactivity_input_phone_number);
			return ;
		}
		if ("86".equals(countryCode)) {
			if (!ValidUtil.isValidMobile(phone, false)) {
				phoneInput.requestFocus();
				ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
				return ;
			}
		}
		else if ("852".equals(countryCode)) {
			if (!ValidUtil.isValidNumber(phone, false)) {
				phoneInput.requestFocus();
				ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
				return ;
			}
		}
		if (TextUtils.isEmpty(code)) {
			verifyCodeInput.requestFocus();
			ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_auth_code);
			return ;
		}
		// Example: "123" or "12345" is refused here, while "1234" passes.
		if (code.length() != 4) {
			ToastUtil.showToast(this, R.string.forgetpasswordavtivity_valid_auth_code);
			return ;
		}
		// Read in every step but checked only in step 2; in step 1 the field's text is still
		// passed to submitModify unchecked.
		String password = passwordInput.getText().toString();
		if (step == 2) {
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(this, R.string.modify_phone_please_inputpassword);
				return ;
			}
			if (!ValidUtil.isValidPassword(password, false)) {
				ToastUtil.showToast(this, R.string.loginactivity_invalid_psw);
				return ;
			}
		}
		phoneVerifyManager.submitModify(countryCode, code, phone, authToken, password);
	}
	
	private PhoneVerifyManager phoneVerifyManager;
	private HomeTitleBar titleBar;
	private AuthCodeTimer authCodeTimer;
	/**
	 * Cleared while an AuthCodeTimer runs and set again in its onFinish, so requestVerifyCode
	 * returns at once during the countdown as well as the button being disabled.
	 */
	private boolean codeRequestEnabled = true;
	/**
	 * 点击获取验证码
	 */
	private void requestVerifyCode() {
		if (!codeRequestEnabled) {
			return ;
		}
		String phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneInput.requestFocus();
			ToastUtil.showToast(this, R.string.logindriveractivity_input_phone_number);
			return ;
		}
		if ("86".equals(countryCode)) {
			if (!ValidUtil.isValidMobile(phone, false)) {
				phoneInput.requestFocus();
				ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
				return ;
			}
		}
		else if ("852".equals(countryCode)) {
			if (!ValidUtil.isValidNumber(phone, false)) {
				phoneInput.requestFocus();
				ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
				return ;
			}
		}
		phoneVerifyManager.requestCode(countryCode, phone);
	}
	
	/**
	 * 开始60秒倒计时
	 */
	private void startCountdown() {
		// Any running timer is cancelled first, so only one countdown updates the button.
		cancelCountdown();
		// 60000 ms with a tick every 1000 ms, so the button label counts down from about 60.
		authCodeTimer = new AuthCodeTimer(1000 * 60, 1000);
		authCodeTimer.start();
	}
	
	/**
	 * 取消60秒倒计时
	 */
	private void cancelCountdown() {
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
			// Nulling the field lets a later cancel or start skip the finished timer.
			authCodeTimer = null;
		}
	}
	
	private void initTitleBar() {
		titleBar = (HomeTitleBar) findViewById(R.id.home_title_bar);
		titleBar.setLeftBtnOnclickListener(new BaseBackClickListener(this));
	}

	final void dismissLoading() {
		hideDialog();
	}

	final void showMessage(String msg) {
		ToastUtil.showToast(this, msg);
	}

	/**
	 * A finished request hides the loading dialog, and a failure shows the given text as a toast.
	 */
	@Override
	public void onRequestFinished() {
		dismissLoading();
	}

	@Override
	public void onRequestFailed(String msg) {
		showMessage(msg);
	}

	@Override
	public void onVerifyCodeSent(String mockCode) {
		// The received code goes straight into the code field, and the countdown starts only once
		// a code is reported sent, not when the button is tapped.
		verifyCodeInput.setText(mockCode);
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		if (areaCodeView == v) {
			showCountryCodePicker();
		}
		else if (getCodeButton == v) {
			requestVerifyCode();
		}
		else if (nextButton == v) {
			submitModifyPhone();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_verify);
		// Must run before PhoneVerifyManager is built and before the init calls, since each of
		// them reads step.
		restoreState(savedInstanceState);
		phoneVerifyManager = new PhoneVerifyManager(this, this, step);
		initTitleBar();
		initTitle();
		initNextButton();
		initAreaCode();
		bindPhoneViews();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates this screen's button, and hides any loading
		// dialog still showing.
		cancelCountdown();
		onRequestFinished();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes with the slide-out animation that pairs with the slide-in used by start.
			this.finish();
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("step", step);
		// An empty token is not saved, so after recreation authToken stays null.
		if (!TextUtils.isEmpty(authToken))
			outState.putString("token", authToken);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Inner class, so it reaches getCodeButton and codeRequestEnabled of the enclosing activity.
	 */
	class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 倒计时期间禁止重复获取验证码
			getCodeButton.setEnabled(false);
			codeRequestEnabled = false;
		}

		@Override
		public void onFinish() {
			// Restores the button's text, background and the request flag so another code can be
			// asked for.
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.registactivity_getting_auth_code);
			codeRequestEnabled = true;
			getCodeButton.setBackgroundResource(R.drawable.plat_btn_green);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 42500 ms left shows the getting text followed by 42, since the division
			// truncates.
			getCodeButton.setText(new StringBuilder().append(getString(R.string.registactivity_getting)).append((int)(millisUntilFinished / 1000)).toString());
			getCodeButton.setBackgroundResource(R.drawable.plat_btn_green_press_gray);
		}
	}
}

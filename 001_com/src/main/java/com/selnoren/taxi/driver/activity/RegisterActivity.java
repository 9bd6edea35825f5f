/*
 * First registration step: collects area code, city, phone number, SMS code and password,
 * validates them, and sends the registration request. Getting a code validates the phone number
 * for the current area code and asks DriverApi to send an SMS. An AuthCodeTimer disables the code
 * button for 60 seconds while canSendCode is false. Submitting runs the field checks in a fixed
 * order, then shows a confirmation dialog; onPrepare sends the registration with the city id that
 * the city picker stored in App's URL param. A successful second step (request 2) closes this
 * screen with RESULT_OK, and finish clears App's URL and session params.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.view.NumberPicker;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

public class RegisterActivity extends RegBaseActivity implements
		View.OnClickListener {
	/**
	 * At most one timer exists at a time; startCountdown cancels any previous one before creating
	 * a new one.
	 */
	private AuthCodeTimer countDownTimer;
	private Button getCodeButton;
	EditText authCodeEdit;
	/**
	 * Cleared while a countdown runs and set again when it finishes; requestAuthCode does nothing
	 * while it is false.
	 */
	boolean canSendCode;
	private CheckBox agreeCheckBox;
	PromptInputItem bigAreaItem;
	PromptInputItem cityItem;
	PromptInputItem passwordItem;
	PromptInputItem phoneItem;
	/**
	 * Starts as "86", which pairs with the first country_codes entry shown in bigAreaItem; it is
	 * the prefix of the phone key sent to the server.
	 */
	String countryCode;

	/**
	 * Passed to every DriverApi call in this activity, so server replies arrive through it.
	 */
	private Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initTitlebar();

		bigAreaItem = (PromptInputItem) findViewById(R.id.big_area);
		cityItem = (PromptInputItem) findViewById(R.id.city);
		passwordItem = (PromptInputItem) findViewById(R.id.password);
		passwordItem.setPassworkMode();
		phoneItem = (PromptInputItem) findViewById(R.id.phone_number);
		getCodeButton = (Button) findViewById(R.id.get_validata_number);
		authCodeEdit = (EditText) findViewById(R.id.validata_number);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_lience);
		bindListeners();
		canSendCode = true;
		countryCode = "86";
		String[] countryCodes = getResources().getStringArray(
				R.array.country_codes);
		bigAreaItem.setText(countryCodes[0]);
	}

	private void openLicense() {
		String webURL = String.format(
				"http://www.taxiapp.example/yszc.htm?ver=%1$s&os=android",
				AppVersion.getVersionName());
		// The locale suffix is appended after the version query, so the URL ends in
		// "...&os=android&locale=HK" or "...&locale=CH".
		String locatestr = buildLocaleParam();
		webURL = webURL + locatestr;
		Logger.error("register webURL" + webURL);
		WebViewActivity.startWebViewActivity(this,
				getString(R.string.registactivity_app_license), webURL);
		return;
	}
	
	private String buildLocaleParam() {
		String localestr = "";
		// Only the locale's country is checked: zh_TW or zh_HK gives "&locale=HK", and anything
		// else, such as zh_CN or en_US, gives "&locale=CH".
		if (getResources().getConfiguration().locale.getCountry().endsWith("HK")
				|| getResources().getConfiguration().locale.getCountry()
						.endsWith("TW")) {
			localestr = "&locale=HK";
		} else {
			localestr = "&locale=CH";
		}
		return localestr;
	}

	final void goToSecondStep() {
		Intent intent = new Intent(this, RegSecondActivity.class);
		// Request code 2 is matched in onActivityResult, where an OK result finishes this screen
		// as well.
		startActivityForResult(intent, 2);
	}

	private void openCityPicker() {
		Intent intent = new Intent(this, RegCityActivity.class);
		// Request code 1 is matched in onActivityResult to fill or clear the city.
		startActivityForResult(intent, 1);
	}

	final void startCountdown() {
		cancelCountdown();
		this.countDownTimer = new AuthCodeTimer(60000L, 1000L);
		this.countDownTimer.start();
	}

	final void cancelCountdown() {
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
	}

	private void requestAuthCode() {
		String phoneNumber;
		// Returns silently while the countdown runs, so repeated taps send no extra SMS requests.
		if (!this.canSendCode)
			return;
		this.canSendCode = true;
		phoneNumber = phoneItem.getText();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast(this,
					R.string.logindriveractivity_input_phone_number);
		} else {
			// The phone check depends on the area code: "86" uses the mobile rule and "852" the
			// number rule; other codes skip format checks.
			if ("86".equals(this.countryCode)) {
				if (!ValidUtil.isValidMobile(phoneNumber, false)) {
					ToastUtil
							.showToast(
									this,
									R.string.logindriveractivity_input_11_phone_number);
					return;
				}
			} else {
				if ("852".equals(this.countryCode)
						&& !ValidUtil.isValidNumber(phoneNumber, false)) {
					phoneItem.requestInputFocus();
					ToastUtil
							.showToast(this,
									R.string.alert_HongKong_mobile_number_invalid);
					return;
				}
			}
			showProgressDialog(getString(R.string.forgetpasswordavtivity_getting_auth_code));
			// The phone is sent as code plus "#" plus number, e.g. "86#13812345678".
			DriverApi.getInstance().sendSmsLoginRequest(10005,
					this.countryCode + "#" + phoneNumber,
					DeviceUtils.getDeviceUuid(this),
					getString(R.string.app_version_name),
					App.getInstance2().getBuildVersion(), handler);
		}
	}

	private void showCountryPicker() {
		NumberPicker countryPicker = new NumberPicker(this);
		// The picker's inner text field is made unfocusable with a hidden cursor, so a value can
		// only be chosen by scrolling, not typed.
		NumberPicker.CustomEditText editText = (NumberPicker.CustomEditText)countryPicker.getChildAt(0);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
		String[] countryCodes = getResources().getStringArray(
				R.array.country_codes);
		countryPicker.setDisplayedValues(countryCodes);
		countryPicker.setMinValue(0);
		// The range is 0 to 1, so only the first two entries of country_codes can be chosen.
		countryPicker.setMaxValue(1);
		if ((this.countryCode != null)
				&& (this.countryCode != "86"))
			countryPicker.setValue(1);
		else
			countryPicker.setValue(0);

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(R.string.title_msg_select_area);
		CountryPickerDialogListener listener = new CountryPickerDialogListener(this,
				countryPicker, countryCodes);
		dialog.setView(countryPicker);
		// OK and cancel share one listener, which gets the picker and the code list to read the
		// chosen entry.
		dialog.setButton2(getString(android.R.string.ok),
				listener);
		dialog.setButton(getString(android.R.string.cancel),
				listener);
		dialog.show();
	}

	private void submitRegister() {
		// Checks run in a fixed order and stop at the first failure: city, phone presence, phone
		// format, code, password presence, password rule, then the licence box.
		if ((countryCode != "852") && (TextUtils.isEmpty(cityItem.getText().toString()))) {
			cityItem.requestInputFocus();
			ToastUtil.showToast(this, R.string.reg_first_msg_city);
		}
		else if (TextUtils.isEmpty(phoneItem.getText().toString())) {
			phoneItem.requestInputFocus();
			ToastUtil.showToast(this, R.string.reg_desc_phonenumber);
		} 
		else {
			if ("86".equals(countryCode)) {
				if (!ValidUtil.isValidMobile(phoneItem.getText().toString(), false)) {
					phoneItem.requestInputFocus();
					ToastUtil
							.showToast(
									this,
									R.string.logindriveractivity_input_11_phone_number);
					return;
				}
			} else {
				if ("852".equals(this.countryCode) && !ValidUtil.isValidNumber(
						phoneItem.getText().toString(), false)) {
					phoneItem.requestInputFocus();
					ToastUtil
							.showToast(this,
									R.string.alert_HongKong_mobile_number_invalid);
					return;
				}
			}
			String authCode = authCodeEdit.getText().toString();
			if (TextUtils.isEmpty(authCode)) {
				authCodeEdit.requestFocus();
				ToastUtil.showToast(this,
						R.string.forgetpasswordavtivity_input_auth_code);
			}else if(authCode.length() != 4){
				ToastUtil.showToast(this,
						R.string.forgetpasswordavtivity_valid_auth_code);
			} else if (TextUtils.isEmpty(passwordItem.getText().toString())) {
				passwordItem.requestInputFocus();
				ToastUtil.showToast(this, R.string.registactivity_input_psw);
				return;
			}else if (!ValidUtil.isValidPassword(passwordItem.getText().toString(), false)){
				ToastUtil.showToast(this, R.string.regist_password_error);
				return;
			}
			else if (!agreeCheckBox.isChecked()) {
				ToastUtil.showToast(this, R.string.registactivity_agree_license);
				return;
			} else {
				// Nothing is sent yet; the request goes out only after the user confirms this
				// dialog.
				showChooseDialog(
						getString(R.string.title_external_storage_unmounted),
						getString(R.string.reg_msg_submit),
						new ConfirmDialogListener(this));
				return;
			}
		}
	}

	private void verifyAuthCode() {
	          showProgressDialog(getString(R.string.forgetpasswordavtivity_authing_code));
	          String phoneNumber = this.phoneItem.getText().toString();
	          String authCode = this.authCodeEdit.getText().toString();
	          String password = this.passwordItem.getText().toString();
	          // Sends the same code-plus-"#"-plus-number key used for the SMS request, with App's
	          // current URL param, which holds the city id set by the city picker.
	          DriverApi.getInstance().registerAccount(
	                  this.countryCode + "#" + phoneNumber,
	                  authCode,
	                  DeviceUtils.getDeviceUuid(this),
	                  getString(R.string.app_version_name),
	                  App.getInstance2().getBuildVersion(),
	                  password,
	                  App.getInstance2().getCurrentUrlParam(),
	                  handler);
	    }

	@Override
	public void onPrepare() {
		super.onPrepare();
		verifyAuthCode();
	}

	public void bindListeners() {
		findViewById(R.id.get_validata_number).setOnClickListener(this);
		findViewById(R.id.big_area).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		cityItem.setTextOnClickListener(this);
		findViewById(R.id.regist_v1_knowtouse).setOnClickListener(this);
		agreeCheckBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}

	public void finish() {
		// Clearing both App params keeps a picked city or session from carrying over into a later
		// registration.
		App.getInstance2().setUrlParam(null);
		App.getInstance2().setSessionParam(null);
		super.finish();
	}

	protected void initTitlebar() {
		this.titlebar = ((TitleBar) findViewById(R.id.titlebar));
		if (this.titlebar != null) {
			this.titlebar.setLeftButton(R.string.back);
			this.titlebar.setOnLeftBtnClickListener(new CloseClickListener(
					this));
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
	        // Request 1 returns the city: its address fills the field and its cityid is stored for
	        // verifyAuthCode; request 2 means the second step succeeded, so OK is passed back to
	        // this screen's caller.
	        if (requestCode == 1) {
	        	cityItem.setText(data.getStringExtra("address"));
	        	App.getInstance2().setUrlParam(data.getStringExtra("cityid"));
	        }
			else if (requestCode == 2) {
	            setResult(RESULT_OK);
	            finish();
	        }
		} else 
			if (requestCode == 1) {
		        	cityItem.setText("");
		        	App.getInstance2().setUrlParam(null);
		        }
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_validata_number:
			AnalyticsHelper.sendEvent("rad", null);
			requestAuthCode();
			break;
		case R.id.big_area:
			AnalyticsHelper.sendEvent("rab", null);
			showCountryPicker();
			break;
		case R.id.button1:
			submitRegister();
			AnalyticsHelper.sendEvent("rag", null);
			break;
		case R.id.regist_v1_knowtouse:
			openLicense();
			AnalyticsHelper.sendEvent("raf", null);
			DebugLog.logDebug("Eh");
			break;
		case R.id.city:
			AnalyticsHelper.sendEvent("rac", null);
			if(!"852".equals(countryCode))
				openCityPicker();
			break;
		default:
			break;
		}
	}

	class AuthCodeTimer extends CountDownTimer {
		/**
		 * The button is disabled and canSendCode cleared as soon as the timer is built, before
		 * start() is called.
		 */
		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			getCodeButton.setEnabled(false);
			canSendCode = false;
		}

		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.registactivity_getting_auth_code);
			canSendCode = true;
			getCodeButton.setBackgroundResource(R.drawable.plat_btn_green);
		}

		public void onTick(long millisUntilFinished) {
			getCodeButton.setText(getString(R.string.registactivity_getting)
					+ (int) (millisUntilFinished / 1000L));
			getCodeButton.setBackgroundResource(R.drawable.plat_btn_green_press_gray);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Only logs the event; the default back handling still runs and finishes the
				// screen.
				AnalyticsHelper.sendEvent("raa", null);
			}
		return super.onKeyDown(keyCode, event);
	}
}

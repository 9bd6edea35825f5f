/*
 * Runs a two-step phone verification flow on the flipper of the shared registration layout: child
 * 0 takes the phone number and child 1 takes the code. requestVerifyCode validates the number and
 * sends a code request whose reply goes to handler. showVerifyStep flips to child 1 and, while
 * resend is allowed, fills in the given code and starts a 60-second ResendTimer. The timer and the
 * resendAllowed flag together lock the resend button until the countdown ends. Back and the
 * title's left button step from child 1 to child 0 before they leave the screen.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.util.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, verifyLabel;
	private ViewFlipper viewFlipper;
	private EditText phoneEdit, countryCodeEdit, verifyCodeEdit;
	private Button nextButton, loginButton, leftButton, resendButton;
	private LinearLayout agreePanel;
	String phoneNumber;
	/**
	 * Null when no countdown is running. startCountdown and cancelCountdown keep at most one timer
	 * alive at a time.
	 */
	private ResendTimer countdownTimer;
	/**
	 * True when a new code may be requested. It turns false as soon as a ResendTimer is
	 * constructed and true again in onFinish.
	 */
	private boolean resendAllowed = true;

	class ResendTimer extends CountDownTimer {

		/**
		 * The button and the flag are locked in the constructor, before start() is called.
		 * startCountdown builds and starts the timer back to back, so nothing runs in between.
		 */
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			resendButton.setEnabled(false);
			resendAllowed = false;
		}

		@Override
		public void onFinish() {
			resendButton.setEnabled(true);
			resendButton.setText(R.string.resend_verify_code);
			resendAllowed = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 45,300 ms remaining shows 45.
			resendButton.setText(getString(R.string.resend_verify_code_sec,
					(int) (millisUntilFinished / 1000)));
		}
	}

	private Handler handler = new ForgetPasswordHandler(this);

	private void initViews() {
		countryCodeEdit = (EditText) findViewById(R.id.regist_countrycode);
		phoneEdit = (EditText) findViewById(R.id.regist_phone);
		agreePanel = (LinearLayout) findViewById(R.id.regist_v1_agree_pannel);
		nextButton = (Button) findViewById(R.id.regist_v1_next);
		agreePanel.setVisibility(View.GONE);
		nextButton.setOnClickListener(this);
		((TextView) findViewById(R.id.regist_v1_notice)).setVisibility(View.VISIBLE);
	}

	/**
	 * check the entered verification code
	 */
	private void verifyCode(String phone) {
		String verifyCode = verifyCodeEdit.getText().toString();
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_auth_code);
			return;
		}
		// Only exactly four characters pass, so both "123" and "12345" get the invalid-code toast.
		if (verifyCode.length() != 4) {
			ToastUtil.showToast(this, R.string.forgetpasswordavtivity_valid_auth_code);
			return;
		}

		showProgressDialog(getString(R.string.forgetpasswordavtivity_authing_code));
	}

	private void initVerifyViews() {
		verifyCodeEdit = (EditText) findViewById(R.id.regist_v2_verify);
		verifyLabel = (TextView) findViewById(R.id.regist_v2_label);
		resendButton = (Button) findViewById(R.id.resend_verify_code);
		resendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestVerifyCode();
			}
		});
		loginButton = (Button) findViewById(R.id.regist_v2_login);
		loginButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		if (viewFlipper.getDisplayedChild() == 1) {
			viewFlipper.setInAnimation(this, R.anim.push_left_in);
			viewFlipper.setOutAnimation(this, R.anim.push_right_out);
			viewFlipper.showPrevious();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Package-private and final, so other classes in this package can call it. It flips only when
	 * child 1 is not already shown, so repeated calls never push the flipper past the verify page.
	 * While a countdown runs, resendAllowed is false, so authCode is ignored and the running timer
	 * is left alone. requestVerifyCode relies on this when it passes null.
	 */
	final void showVerifyStep(String authCode) {
		if (viewFlipper.getDisplayedChild() != 1) {
			titleView.setText(R.string.verify);
			verifyLabel.setText(getString(R.string.forgetpasswordavtivity_your_phone_number) + countryCodeEdit.getText().toString()+" - "+ phoneNumber);
			leftButton.setVisibility(View.VISIBLE);
			viewFlipper.setInAnimation(this, R.anim.push_right_in);
			viewFlipper.setOutAnimation(this, R.anim.push_left_out);
			viewFlipper.showNext();
		}
		if (resendAllowed) {
			verifyCodeEdit.setText(authCode);
			startCountdown();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			requestVerifyCode();
		} else if (view == loginButton) {
			verifyCode(verifyCodeEdit.getText().toString());
		} else if (view == leftButton) {
			onLeftButtonClick();
		}
	}

	private void onLeftButtonClick() {
		// Any child index other than 0 or 1 does nothing.
		switch (viewFlipper.getDisplayedChild()) {
		case 1:
			showPhoneStep();
			break;

		case 0:
			finish();
			break;
		}
	}

	private void startCountdown() {
		// Cancelling first keeps a second start from leaving two timers writing to the same
		// button.
		cancelCountdown();
		countdownTimer = new ResendTimer(60 * 1000, 1000);
		countdownTimer.start();
	}

	final void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps onTick and onFinish from touching views of a destroyed
		// activity.
		cancelCountdown();
	}

	final void requestVerifyCode() {
		// same number while the countdown is running: only switch to the verify step
		if (phoneEdit.getText().toString().equals(phoneNumber)
				&& !resendAllowed) {
			showVerifyStep(null);
		} else {
			// The flag is reset before validation. A later showVerifyStep for this new number
			// therefore fills in the code and starts a fresh countdown.
			resendAllowed = true;
			phoneNumber = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtil.showToast(this,R.string.forgetpasswordavtivity_input_phone_number);
				return;
			}
			if(!ValidUtil.isValidMobile(phoneNumber,false)){
				ToastUtil.showToast(this, R.string.forgetpasswordavtivity_invalid_phone_number);
				return;
			}
			showProgressDialog(getString(R.string.forgetpasswordavtivity_getting_auth_code));
			
			// The reply is delivered to handler. Besides the number, the request carries the
			// device UUID, the version name and the build version.
			DriverApi.getInstance().sendCodeRequest(10005, phoneNumber, DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance().getBuildVersion(), handler);
			
		}
	}

	private void showPhoneStep() {
		titleView.setText(R.string.forgetpasswordavtivity_phone_verify_login);
		leftButton.setVisibility(View.VISIBLE);
		viewFlipper.setInAnimation(this, R.anim.push_left_in);
		viewFlipper.setOutAnimation(this, R.anim.push_right_out);
		viewFlipper.showPrevious();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main);
		titleView = (TextView) findViewById(R.id.title);
		leftButton = (Button) findViewById(R.id.title_left_btn1);
		viewFlipper = (ViewFlipper) findViewById(R.id.regist_viewflip);
		initViews();
		initVerifyViews();
		
		// This local only prefills the edit box. The phoneNumber field stays null until
		// requestVerifyCode sets it, so the first request always takes the else branch.
		String phoneNumber = getIntent().getStringExtra("phone");
		phoneEdit.setText(phoneNumber);
		// Places the cursor after the prefilled number.
		phoneEdit.setSelection(phoneEdit.getText().length());
		titleView.setText(R.string.forgetpasswordavtivity_phone_verify_login);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);

	}

}

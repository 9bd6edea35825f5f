/*
 * Confirms that the user owns the phone number by sending an SMS code and submitting it with a
 * login request. onCreate reads phone, password and country code from the intent and shows a
 * masked phone number. It starts a 60-second timer that keeps the resend button disabled, then
 * wires up the resend and confirm listeners. requestCode asks for a new SMS and submitCode checks
 * the 4-character code before sending it. Both calls reply through SecurityVerifyHandler.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 验证手机号码是否是本人操作
 */
public class SecurityVerifyActivity extends BaseActivity {

    EditText codeEdit;
    Button resendButton;

    private Button confirmButton;
    /**
     * Phone, password and country code come from the intent extras "phone", "password" and
     * "country_code" in onCreate.
     */
    String phoneNumber;
    String password;
    private String countryCode;
    private String authCode;
    private ResendCodeTimer resendTimer;

    private Handler handler = new SecurityVerifyHandler(this);

    /**
     * Any running timer is cancelled first, so only one countdown updates the resend button.
     */
    final void startResendTimer() {
        cancelResendTimer();
        this.resendTimer = new ResendCodeTimer(60000L, 1000L);
        this.resendTimer.start();
    }

    final void cancelResendTimer() {
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
            this.resendTimer = null;
        }
    }

    final void requestCode() {
        showProgressDialog(getString(R.string.forgetpasswordavtivity_getting_auth_code));
        // The key sent is country code plus "#" plus number; the reply goes to handler.
        DriverApi.getInstance().sendAuxiliaryRequest(10005,
                this.countryCode + "#" + phoneNumber,
                DeviceUtils.getDeviceUuid(this),
                getString(R.string.app_version_name),
                App.getInstance2().getBuildVersion(), handler);
    }

    final void submitCode() {
                this.authCode = codeEdit.getText().toString();
            // An empty code or one that is not exactly 4 characters stops here with a toast, and
            // no request is sent.
            if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_auth_code);
        }else if (authCode.length() != 4) {
            ToastUtil.showToast(this, R.string.forgetpasswordavtivity_valid_auth_code);
        } else {
            showProgressDialog(getString(R.string.forgetpasswordavtivity_authing_code));
            // The code is read from the field again for the request, with fixed values for the
            // remaining arguments.
            DriverApi.getInstance().sendPasswordLoginRequest(
                    10006,
                    this.countryCode + "#" + phoneNumber,
                    codeEdit.getText().toString(),
                    DeviceUtils.getDeviceUuid(this),
                    getString(R.string.app_version_name),
                    App.getInstance2().getBuildVersion(), "", 3, handler);
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus, so some view must be focused
        // when this is called.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                0);
    }

    protected void initTitlebar() {
        super.initTitlebar();
        // Replaces the base title bar's left-button behaviour with this screen's own close
        // listener.
        this.titlebar
                .setOnLeftBtnClickListener(new SecurityCloseClickListener(this));
    }

    public void onBackPressed() {
        cancelResendTimer();
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.securityverify);
        initTitlebar();
        TextView sign = (TextView) findViewById(R.id.securityverify_send_auth_code_to_your_phone);
        codeEdit= (EditText) findViewById(R.id.securityverify_edittext);
        resendButton= (Button) findViewById(R.id.resend_verify_code);
        confirmButton= (Button) findViewById(R.id.confirm_button);

        phoneNumber = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        countryCode = getIntent().getStringExtra("country_code");
        String prompt = "";
        // The country_code extra must be present. For "86" the first 3 and the last characters
        // from index 7 stay visible: "13812345678" shows "138****5678". For "852", "91234567"
        // shows "91****67". Other codes leave the prompt empty.
        if(countryCode.equals("86")){
            prompt = phoneNumber.substring(0, phoneNumber.length()-phoneNumber.substring(3).length()) + "****" + phoneNumber.substring(7);
        }else if(countryCode.equals("852")){
            prompt = phoneNumber.substring(0, phoneNumber.length()-phoneNumber.substring(2).length()) + "****" + phoneNumber.substring(6);
        }
        sign.setText(String.format(
                getString(R.string.securityverifyactivity_send_auth_code_to_your_phone), prompt));

        // The timer starts on creation, so resending is unavailable for the first 60 seconds.
        startResendTimer();

        this.resendButton.setOnClickListener(new ResendClickListener(
                this));
        this.confirmButton.setOnClickListener(new DelayedEnableClickListener(this));
    }

    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The resend button is disabled when the timer is built; there is no separate flag, so
            // the disabled button is the only guard against resending.
            resendButton.setEnabled(false);
        }

        public void onFinish() {
            resendButton.setEnabled(true);
            resendButton.setText(R.string.securityverifyactivity_resend_auth_code);
            resendButton.setBackgroundResource(R.drawable.plat_btn_green);
        }

        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, e.g. 42000 ms shows 42.
            resendButton.setText(getString(R.string.registactivity_getting) + (int) (millisUntilFinished / 1000L));
            resendButton.setBackgroundResource(R.drawable.plat_btn_green_press_gray);
        }
    }
}

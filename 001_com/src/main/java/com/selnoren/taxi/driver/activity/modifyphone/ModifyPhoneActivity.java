/*
 * Screen where the user enters a new phone number and a verification code, picks the dialling code
 * (86 or 852) and submits them with the token and password it got at launch. Clicks on the
 * area-code field, the get-code button and the next button go through onClick to a dialog, a code
 * request or a validate-and-submit step, and the last two hand their work to PhoneVerifier.
 * PhoneVerifier reports back through the ModifyPhoneCallback methods here, and showError starts a
 * 60 second countdown that locks the get-code button through canSendCode. Token and password
 * survive recreation through the saved-instance bundle.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.modifyphone.ModifyPhoneCallback;
import com.selnoren.taxi.driver.manager.modifyphone.PhoneVerifier;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

import java.util.Arrays;
import java.util.List;

public class ModifyPhoneActivity extends MPBaseActivity implements View.OnClickListener,
        ModifyPhoneCallback {

    private String token;
    private String password;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    private PromptInputItem phoneInput;
    private Button nextButton;

    private PhoneVerifier phoneModifyManager;
    private ResendCodeTimer resendTimer;
    /**
     * Package-visible so CountryCodeClickListener can set its label after a dialog pick.
     */
    PromptInputItem areaCodeItem;
    /**
     * Dialling code without a plus sign; starts as 86, is reset from the device locale in
     * initAreaCode and changes with dialog picks. Only 86 and 852 get a format check before
     * sending.
     */
    String countryCode = "86";
    /**
     * False while a ResendCodeTimer is counting down; requestVerifyCode does nothing until
     * onFinish sets it back to true.
     */
    private boolean canSendCode = true;

// 华语系地区（包括繁体中文）列表
    private static final List<String> regionsWithHkCode =
            Arrays.asList("HK", "TW", "MO", "SG", "CHT");

    /**
     * Countdown that shows the seconds left on the get-code button and re-enables the button when
     * it finishes.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The button is locked when the timer is built rather than on the first tick, so it is
            // disabled from the moment startCountdown runs.
            getCodeButton.setEnabled(false);
            canSendCode = false;
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.registactivity_getting_auth_code);
            canSendCode = true;
            getCodeButton.setBackgroundResource(R.drawable.plat_btn_green);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59,400 ms left shows 59.
            getCodeButton.setText(getString(R.string.registactivity_getting)
                    + (int) (millisUntilFinished / 1000));
            getCodeButton.setBackgroundResource(R.drawable.plat_btn_green_press_gray);
        }

    }

    /**
     * The context must be an Activity, because the cast for the slide-in transition throws for any
     * other Context.
     */
    public static void launch(Context context, String token, String password) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("pwd", password);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);

    }

    //读取信息
    private void readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            password = intent.getStringExtra("pwd");
            token = intent.getStringExtra("token");
        }

        // Intent values win; the saved bundle is read only when one of them is empty and the
        // activity is being recreated, and each key is copied only if present.
        if ((TextUtils.isEmpty(password) || TextUtils.isEmpty(token)) && savedInstanceState != null) {
            if (savedInstanceState.containsKey("token"))
                token = savedInstanceState.getString("token");
            if (savedInstanceState.containsKey("pwd"))
                password = savedInstanceState.getString("pwd");
        }
    }

    private void bindViews() {
        verifyCodeInput = (EditText) findViewById(R.id.verify);
        getCodeButton = (Button) findViewById(R.id.identify_code);
        phoneInput = (PromptInputItem) findViewById(R.id.phone);
        getCodeButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
    }

    private void initAreaCode() {
        areaCodeItem = (PromptInputItem) findViewById(R.id.areaTextView);
        areaCodeItem.setOnClickListener(this);
        // A locale country in the list (HK, TW, MO, SG, CHT) preselects row 1 and code 852; any
        // other country gets row 0 and 86. This uses the same row order as
        // CountryCodeClickListener: row 0 is 86, row 1 is 852.
        if (regionsWithHkCode.contains(getResources().getConfiguration().locale.getCountry())) {
            areaCodeItem.setText(getResources().getStringArray(R.array.country_codes)[1]);
            countryCode = "852";
        } else {
            areaCodeItem.setText(getResources().getStringArray(R.array.country_codes)[0]);
            countryCode = "86";
        }
    }

    private void showCountryCodeDialog() {
        String[] countryCodes = getResources().getStringArray(R.array.country_codes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_select_country_code);
        builder.setItems(countryCodes, new CountryCodeClickListener(this, countryCodes));
        builder.create().show();
    }

    private void verifyAndContinue() {
        String phoneNumber = phoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneInput.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_phone_number);
            return;
        } else {
            // Numbers under 86 must pass the mobile check and numbers under 852 the general number
            // check; any other code goes on without a format check.
            if ("86".equals(countryCode)) {
                if (!ValidUtil.isValidMobile(phoneNumber, false)) {
                    phoneInput.requestFocus();
                    ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
                    return;
                }

            } else if ("852".equals(countryCode)) {
                if (!ValidUtil.isValidNumber(phoneNumber, false)) {
                    phoneInput.requestFocus();
                    ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
                    return;
                }
            }
        }

        if (TextUtils.isEmpty(verifyCode)) {
            verifyCodeInput.requestFocus();
            ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_auth_code);
            return;
        } else if (verifyCode.length() != 4) {
            ToastUtil.showToast(this, R.string.forgetpasswordavtivity_valid_auth_code);
            return;
        }
        // All checks passed; the outcome of the submit arrives later through the
        // ModifyPhoneCallback methods.
        phoneModifyManager.submitNewPhone(countryCode, verifyCode, phoneNumber, token, password);
    }

    private void requestVerifyCode() {
        // While the countdown runs the whole method is a no-op and shows no toast.
        if (canSendCode) {  //距离上次获取验证码已60秒
            // 验证手机号格式
            String phoneNumber = phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phoneNumber)) {
                if ("86".equals(countryCode)) {
                    if (!ValidUtil.isValidMobile(phoneNumber, false)) {
                        phoneInput.requestFocus();
                        ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
                        return;
                    }
                } else if ("852".equals(countryCode)) {
                    if (!ValidUtil.isValidNumber(phoneNumber, false)) {
                        phoneInput.requestFocus();
                        ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
                        return;
                    }
                }

            } else {
                phoneInput.requestFocus();
                ToastUtil.showToast(this, R.string.logindriveractivity_input_phone_number);
                return;
            }

            // Uses the same per-code format checks as verifyAndContinue; the countdown is not
            // started here but from showError.
            phoneModifyManager.requestCode(countryCode, phoneNumber);

        }
    }

    private void startCountdown() {
        // Cancelling first keeps at most one timer running, so two timers cannot both write the
        // button text.
        cancelCountdown();
        resendTimer = new ResendCodeTimer(60000, 1000);
        resendTimer.start();
    }

    private void cancelCountdown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    @Override
    public void showProgress(String msg) {
        showProgressDialog(msg);
    }



    @Override
    public void showError(String error) {
        // The error text is written into the verification-code field and the resend countdown is
        // restarted.
        verifyCodeInput.setText(error);
        startCountdown();
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        // Fills the title's format placeholder with "4".
        titlebar.setTitle(String.format(getString(R.string.modify_phone_title), "4"));
    }

    @Override
    public void onClick(View v) {
        if (areaCodeItem == v) {
            showCountryCodeDialog();
        } else if (getCodeButton == v) {
            requestVerifyCode();
        } else if (nextButton == v) {
            AnalyticsHelper.sendEvent("mkg", null);
            verifyAndContinue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        // Extras are read before PhoneVerifier is built; initAreaCode sets up the area-code field
        // and its click listener, while bindViews wires the get-code and next buttons.
        readIntentExtras(savedInstanceState);
        phoneModifyManager = new PhoneVerifier(this, this);
        initTitlebar();
        initAreaCode();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks stop touching the button once the activity is gone,
        // then dismisses any progress dialog.
        cancelCountdown();
        hideProgress();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so a recreated activity can fall back to them in readIntentExtras.
        outState.putString("token", token);
        outState.putString("pwd", password);
        super.onSaveInstanceState(outState);
    }
}

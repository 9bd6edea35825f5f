/*
 * First step of changing the phone number: the user types the password, onClick checks it locally,
 * and if it passes, verifyPassword sends a ModifyPhoneValidPwdDataPacket on the inherited session
 * while a progress dialog shows. The reply goes to StepOneCallback, which is built around this
 * activity. Analytics events record next-button taps and back-key presses.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.ModifyPhoneValidPwdDataPacket;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 修改手机号step 1
 */
@Policy(id = "modphone")
public class MPStepOneActivity extends MPBaseActivity implements View.OnClickListener{

    /**
     * Holds the text read at the last next-button tap, whether or not it passed validation.
     */
    String password;
    private EditText passwordInput;
    private Button nextButton;

    private void initViews() {
        passwordInput = (EditText)findViewById(R.id.password);
        nextButton = (Button)findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
    }

    /**
     * context must be an Activity because it is cast for the transition; any other Context throws
     * ClassCastException after the screen has already been started.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, MPStepOneActivity.class));
        ((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in,R.anim.fragment_no_anim);
    }

    /**
     * 校验密码格式
     */
    private boolean validatePassword(String password) {
        // Emptiness is checked first, so empty input gets the enter-password hint rather than the
        // invalid-password toast; at most one toast shows, and TextUtils.isEmpty also treats null
        // as empty.
        boolean isValid = true;
        if (TextUtils.isEmpty(password)){
            ToastUtil.showToast(this, R.string.modify_phone_stepone_input_password_hint);
            isValid = false;
        }else if (!ValidUtil.isValidPassword(password, false)){
            ToastUtil.showToast(this, R.string.loginactivity_invalid_psw);
            isValid = false;
        }
        return isValid;
    }

    /**
     * stepOneactivity验证密码
     * 发送的是DataPacket对象
     */
    public void verifyPassword(String pwd) {
        // With no user info, nothing is sent and no progress dialog appears, so the tap has no
        // visible effect.
        if (App.getInstance2().getUserInfo() != null) {
            ModifyPhoneValidPwdDataPacket dp = new ModifyPhoneValidPwdDataPacket(pwd);
            showProgressDialog(getString(R.string.forgetpasswordavtivity_verifying_old));
            session.sendWithOptions(dp, responseListener);
        }
    }

    /**
     * The field initializer runs when the activity is constructed, so the callback exists before
     * any send.
     */
    private TransactionListener responseListener = new StepOneCallback(this);

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitle(String.format(getString(R.string.modify_phone_title),"1"));
        titlebar.setOnLeftBtnClickListener(new FinishClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_button:
                password = passwordInput.getText().toString();
                if (validatePassword(password)){
                    verifyPassword(password);
                }
                // Sent on every next tap, including taps that fail validation.
                AnalyticsHelper.sendEvent("mkb", null);
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_mpone);
        initTitlebar();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is sent first, then MPBaseActivity's onKeyDown finishes the screen with
            // the slide-out animation.
            AnalyticsHelper.sendEvent("mka", null);
        }
        return super.onKeyDown(keyCode, event);
    }
}

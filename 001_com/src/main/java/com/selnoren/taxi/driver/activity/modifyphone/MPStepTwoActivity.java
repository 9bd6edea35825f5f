/*
 * Second step of changing the phone number: it offers Alipay or bank-card verification and starts
 * the matching step-three screen, forwarding the password. The password comes from the "pwd"
 * intent extra or, when that is empty, from the saved state, and it is written back to the bundle
 * whenever state is saved.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.SettingLineItem;

/**
 * 修改手机号step 2
 */
public class MPStepTwoActivity extends MPBaseActivity implements View.OnClickListener {

    /**
     * Forwarded unchanged to step three, so null passes along as null.
     */
    private String password;

    private void initViews() {
        SettingLineItem sliAlipay = (SettingLineItem)findViewById(R.id.alipay);
        SettingLineItem sliBank = (SettingLineItem)findViewById(R.id.bank);

        sliAlipay.setOnClickListener(this);
        sliBank.setOnClickListener(this);
    }

    /**
     * context must be an Activity because of the cast; otherwise ClassCastException is thrown
     * after the screen has started.
     */
    public static void start(Context context, String password){
        Intent intent = new Intent(context, MPStepTwoActivity.class);
        intent.putExtra("pwd",password);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in,R.anim.fragment_no_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipay:
                // The next screen is started first and the event is logged after it, once per tap.
                MPStepThreeAlipayActivity.start(this, password);
                AnalyticsHelper.sendEvent("mkc", null);
                break;
            case R.id.bank:
                MPStepThreeBankActivity.start(this, password);
                AnalyticsHelper.sendEvent("mkd", null);
                break;
        }
    }

    /**
     * 从intent 和 saveinstanceState中获取password
     */
    private void restorePassword(Bundle savedInstanceState) {
        // Same rule as the step-three base: a non-empty extra wins, and otherwise the saved bundle
        // value is used.
        Intent intent = getIntent();
        if (intent != null){
            password = intent.getStringExtra("pwd");
        }
        if (savedInstanceState != null && TextUtils.isEmpty(password)){
            password = savedInstanceState.getString("pwd");
        }
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitle(String.format(getString(R.string.modify_phone_title), "2"));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, so the two setting items can be found and given this
        // listener.
        setContentView(R.layout.activity_mptwo);
        restorePassword(savedInstanceState);
        initTitlebar();
        initViews();

    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so that a re-created screen can restore the value when its intent
        // lacks it.
        outState.putString("pwd", password);
        super.onSaveInstanceState(outState);
    }
}

/*
 * Base for the step-three screens: onCreate sets a default layout and restores the password,
 * onSaveInstanceState keeps it under "pwd", and verifyAccount sends a
 * ModifyPhoneValidAccountDataPacket while a progress dialog shows, with StepThreeCallback
 * receiving the reply. Subclasses set their own layout and call initTitlebar, which puts 3 in the
 * title.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.ModifyPhoneValidAccountDataPacket;

/**
 * 修改手机号step 3 基类
 */
public abstract class MPStepThreeBaseActivity extends MPBaseActivity implements View.OnClickListener{

    /**
     * Restored in onCreate and may stay null if neither the intent nor the saved state has it.
     */
    protected String password;
    private TransactionListener responseListener = new StepThreeCallback(this);

    /**
     * 从intent 和 saveinstanceState中获取password
     */
    protected void restorePassword(Bundle savedInstanceState) {
        // The intent extra wins; the saved bundle is used only when the extra is null or empty,
        // for example after re-creation with an intent that has no "pwd" extra.
        Intent intent = getIntent();
        if (intent != null){
            password = intent.getStringExtra("pwd");
        }
        if (savedInstanceState != null && TextUtils.isEmpty(password)){
            password = savedInstanceState.getString("pwd");
        }
    }

    /**
     * stepthreeactivity验证帐号
     * 发送的是DataPacket对象
     */
    protected void verifyAccount(String account,int type) {
        // Only the type and account go into the packet; the progress dialog is shown before the
        // send so it is visible while waiting.
        ModifyPhoneValidAccountDataPacket dp = new ModifyPhoneValidAccountDataPacket(type,account);
        showProgressDialog(getString(R.string.forgetpasswordavtivity_verifying_old));
        session.sendWithOptions(dp, responseListener);
    }



    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitle(String.format(getString(R.string.modify_phone_title), "3"));
    }



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpthree_alipay);
        restorePassword(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so it lands in the saved bundle; a null password is saved as null.
        outState.putString("pwd", password);
        super.onSaveInstanceState(outState);
    }
}

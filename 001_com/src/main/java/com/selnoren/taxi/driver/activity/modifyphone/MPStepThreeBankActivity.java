/*
 * Step-three screen for entering a bank card number: start forwards the password as the "pwd"
 * extra, and the next button sends the number through verifyAccount with TYPE_BANK only after it
 * is non-empty and passes ValidUtil.isValidNumber. Each failed check shows its own toast.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.ModifyPhoneValidAccountDataPacket;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 修改手机号step 3
 * 银行卡验证
 */
public class MPStepThreeBankActivity extends MPStepThreeBaseActivity {

    private EditText accountInput;
    private Button nextButton;

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.account);
        nextButton = (Button)findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
    }

    /**
     * context must be an Activity because of the cast; otherwise ClassCastException is thrown
     * after startActivity.
     */
    public static void start(Context context, String password){
        Intent intent = new Intent(context, MPStepThreeBankActivity.class);
        intent.putExtra("pwd", password);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in,R.anim.fragment_no_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_button:

                // Logged before any check, so rejected input is counted too.
                AnalyticsHelper.sendEvent("mkf", null);

                String bankNo = accountInput.getText().toString();
                if (TextUtils.isEmpty(bankNo)){
                    ToastUtil.showToast(this, R.string.modify_phone_stepthree_bank_hint);
                }else{
                    // Input that fails the number check gets the error toast, and the break leaves
                    // the switch without sending.
                    if (!ValidUtil.isValidNumber(bankNo,false)){
                        ToastUtil.showToast(this, R.string.modify_phone_stepthree_bank_err);
                        break;
                    }
                    verifyAccount(bankNo, ModifyPhoneValidAccountDataPacket.TYPE_BANK);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the Alipay layout set by the base onCreate, so initViews must run after this to
        // find the bank layout's views.
        setContentView(R.layout.activity_mpthree_bank);
        initTitlebar();
        initViews();
    }
}

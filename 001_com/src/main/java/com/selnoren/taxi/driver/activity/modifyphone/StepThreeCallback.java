/*
 * Handles the server reply to the step-three account check: it hides the progress dialog, parses
 * the reply as ModifyPhoneValidAccountResponse and, on code 0 with a result, launches
 * ModifyPhoneActivity with the returned token and the activity's password. Every other outcome
 * ends in a toast picked from the error code or the generic failure text.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.response.modifyphone.ModifyPhoneValidAccountResponse;
import com.selnoren.taxi.util.ToastUtil;

class StepThreeCallback implements TransactionListener {

    final MPStepThreeBaseActivity stepThreeActivity;

    StepThreeCallback(MPStepThreeBaseActivity activity) {
        stepThreeActivity = activity;
    }

    /**
     * Both flags here are fixed at false: this listener never asks to stop or to retry.
     */
    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }

    /**
     * Specific messages exist for 7601, 7602, 7603, 7604, 7210 and 7012; 4001 and any unknown code
     * show the generic failure text.
     */
    private void showErrorForCode(int code) {
        switch (code) {
            case 7601:
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail_bank);
                break;
            case 7603:  //不能重复修改
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_only_one);
                break;
            case 7602:
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail_alipy);
                break;
            case 7604:
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_today_cannot);
                break;
            case 7210:  //已经解绑过了
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_bank_unbind);
                break;
            case 4001:
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail);
                break;
            case 7012:  //此支付宝已经解绑
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_alipay_unbind);
                break;
            default:
                ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail);
        }
    }

    @Override
    public void onComplete(int packetId, TransactionResult packetResult) {
        // Hidden before parsing so the dialog closes whatever the reply holds.
        stepThreeActivity.hideDialog();
        ModifyPhoneValidAccountResponse res = (ModifyPhoneValidAccountResponse) ((TextPacket) packetResult.getResponse()).parse(ModifyPhoneValidAccountResponse.class);
        if (res == null) {
            ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail);
        } else {
            if (res.getCode() != 0) {
                showErrorForCode(res.getCode());
            } else {
                // A success code without a result body still counts as a failure, because there is
                // no token to pass on.
                if (res.getResult() != null) {
                    String token = res.getResult().getToken();
                    // The token from this reply becomes the token ModifyPhoneActivity later
                    // submits with the new phone number.
                    ModifyPhoneActivity.launch(stepThreeActivity, token, stepThreeActivity.password);
                } else {
                    ToastUtil.showToast(stepThreeActivity, R.string.modify_phone_stepthree_valid_fail);
                }
            }
        }
    }
}

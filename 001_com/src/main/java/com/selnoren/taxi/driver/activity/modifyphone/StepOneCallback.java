/*
 * Handles the server reply to the step-one password check: it hides the progress dialog, parses
 * the reply as a ResponseBean and either opens step two with the activity's password or shows a
 * toast chosen from the error code.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.ToastUtil;

class StepOneCallback implements TransactionListener {

    final MPStepOneActivity stepOneActivity;

    StepOneCallback(MPStepOneActivity activity) {
        stepOneActivity = activity;
    }

    /**
     * Always false, so this listener never marks the transaction as stopped.
     */
    @Override
    public boolean isStopped() {
        return false;
    }

    /**
     * Always false; a failed request is not retried through this listener.
     */
    @Override
    public boolean supportsRetry() {
        return false;
    }

    /**
     * Codes 1006, 7603 and 7604 get their own messages; 2011, 4001 and any unknown code show the
     * generic failure text.
     */
    private void showErrorForCode(int code) {
        switch (code) {
            case 2011:
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_stepone_valid_password_fail);
                break;
            case 4001:
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_stepone_valid_password_fail);
                break;
            case 1006:  //密码不正确。
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_stepone_valid_password_err);
                break;
            case 7603:  //不能重复修改。
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_only_one);
                break;
            case 7604:
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_today_cannot);
                break;
            default:
                ToastUtil.showToast(stepOneActivity, R.string.modify_phone_stepone_valid_password_fail);
        }
    }

    @Override
    public void onComplete(int packetId, TransactionResult packetResult) {
        // The dialog is hidden first so it closes on every outcome, including a null parse.
        stepOneActivity.hideDialog();
        ResponseBean res = (ResponseBean) ((TextPacket) packetResult.getResponse()).parse(com.selnoren.taxi.response.ResponseBean.class);
        if (res == null) {
            ToastUtil.showToast(stepOneActivity, R.string.modify_phone_stepone_valid_password_fail);
        } else {
            // Zero means success; any other value, for example 7603, goes to showErrorForCode.
            if (res.getCode() != 0) {
                showErrorForCode(res.getCode());
            } else {
                MPStepTwoActivity.start(stepOneActivity, stepOneActivity.password);
            }
        }
    }
}

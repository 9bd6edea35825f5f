/*
 * Handles the server's reply to a password change, which arrives as a JSON string in message.obj.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class PasswordSetHandler extends Handler {
    final PasswordSetActivity activity;

    PasswordSetHandler(PasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog is hidden before parsing, so it closes on every outcome.
        activity.hideDialog();
        ResponseBean response = JsonUtils.fromJson((String) message.obj, ResponseBean.class);
        if (response != null) {
            if (response.getCode() == 0) {
                ToastUtil.showToast(activity, R.string.passwordsetactivity_modify_psw_success);
                // On success the session's stored password becomes the confirm field's value,
                // before the screen closes.
                TaxiApp.getInstance().getSession().setPassword(activity.confirmItem.getValue());
                // RESULT_OK tells the caller the change went through.
                activity.setResult(PasswordSetActivity.RESULT_OK);
                activity.finish();
            } else if (response.getCode() == 1006) {
                ToastUtil.showToast(activity, R.string.passwordsetactivity_error_old_psw);
            } else {
                ToastUtil.showToast(activity, response.getMsg());
            }
        } else {
            ToastUtil.showToast(activity, R.string.settingactivity_operation_failed);
        }
    }
}

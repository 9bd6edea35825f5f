/*
 * Handles message 70203 on the handler's thread: it hides the progress dialog, parses the JSON
 * body, then finishes verification on code 0 or shows the reg_error toast otherwise. Other message
 * codes are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class RegThirdResultHandler extends Handler {

    private final RegThirdActivity activity;

    RegThirdResultHandler(RegThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70203:
                activity.hideDialog();
                ResponseBean rst = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
                if (rst.getCode() == 0) {
                    activity.finishVerification();
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.reg_error));
                }
                break;
        }
    }
}

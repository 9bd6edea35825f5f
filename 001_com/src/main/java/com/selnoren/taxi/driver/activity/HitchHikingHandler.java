/*
 * Handles the reply to the hitch-hiking save request. On message 70005 it cancels the pending
 * timeout, hides the progress dialog and parses the JSON body. Code 0 stores activity.info locally
 * under userDid, sets result 2 and closes the screen; any other code or an unparseable body shows
 * a toast and leaves the screen open for another try. Other message codes are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class HitchHikingHandler extends Handler {

    final HitchHikingActivity activity;

    HitchHikingHandler(HitchHikingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 70005:
            // Cancelling first keeps the timeout runnable from firing after this reply has been
            // handled.
            activity.handler.removeCallbacks(activity.pendingRunnable); // 停止之前推迟的任务
            activity.hideDialog();
            ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
            if (response != null) {
                if (response.getCode() == 0) {
                    ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchhiking_saved));

                    // 本地记录已经保存的信息
                    AppPreferences.getInstance().saveHitchHikingInfo(activity.info, activity.userDid);
                    // Result code 2 is what the calling screen receives after a successful save.
                    activity.setResult(2);
                    activity.closeWithAnimation();
                } else {
                    if (response.getCode() == 2011) {
                        // 返回2011提示，重新登录
                        ToastUtil.showToast(activity, activity.getString(R.string.request_error_reLogin));
                    } else if (response.getCode() == 1000) {
                        // For code 1000 the server's own message is shown, falling back to a local
                        // string when it is empty or null.
                        String msgStr = response.getMsg();
                        if (TextUtils.isEmpty(msgStr)) {
                            msgStr = activity.getString(R.string.hitchhiking_tomorrow_try);
                        }
                        ToastUtil.showToast(activity, msgStr);
                    } else {
                        // 默认提示错误
                        ToastUtil.showToast(activity, activity.getString(R.string.request_default_error));
                    }
                }
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.request_default_error));
            }
            break;
        }
    }
}

/*
 * Applies the registration config reply delivered as message 70202. A good reply is stored on the
 * App and lets the activity prepare, code 7080 sends the user to pick a city, and other codes show
 * either a toast or an error dialog depending on the activity's error state.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

class RegConfigHandler extends Handler {

    final RegBaseActivity activity;

    RegConfigHandler(RegBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70202: {
                activity.hideDialog();
                RegConfigResponse response = null;
                try {
                    response = JsonUtils.fromJson((String) msg.obj, RegConfigResponse.class);
                } catch (Exception e) {
                    // A reply that fails to parse skips all code checks and lets the activity
                    // decide how to continue.
                    activity.checkAndProceed();
                    return;
                }
                int code = response.getCode();
                if (code == 0 && response.getResult() != null) {
                    App app = App.getInstance2();
                    app.setRegConfig(response);
                    if (response.getResult().getCityid() != null) {
                        // The city id becomes the URL parameter only when present; otherwise the
                        // earlier value stays.
                        app.setUrlParam(response.getResult().getCityid());
                    }
                    activity.onPrepare();
                } else if (code == 7080) {
                    Intent intent = new Intent(activity, RegSelectCityActivity.class);
                    // Request code 100 identifies the city selection result when it returns to the
                    // activity.
                    activity.startActivityForResult(intent, 100);
                } else {
                    Logger.error("-------hideDialog-------------" + activity.hasError());
                    if (activity.hasError()) {// 提示用户注册失败
                        ToastUtil.showToast(activity, activity.getString(R.string.reg_error));
                    } else {
                        activity.showErrorDialog();
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}

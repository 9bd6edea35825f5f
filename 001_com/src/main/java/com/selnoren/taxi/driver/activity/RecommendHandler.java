/*
 * Turns the reply to a recommend request into user feedback on the main thread. Only message 11002
 * is handled: its JSON text is parsed into a ResponseBean, and the result code picks a toast.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class RecommendHandler extends Handler {

    final RecommendActivity activity;

    RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11002: {// 推荐按钮的响应事件
                // The dialog is hidden before parsing, so it closes on every reply, including ones
                // that parse to null.
                activity.hideDialog();
                // msg.obj must be the JSON string; a null parse result is shown as the generic
                // failure.
                ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
                if (response != null) {// 查看返回结果
                    if (response.getCode() == 0) {
                        // The passenger and driver inputs are cleared only for code 0, so after
                        // any failure the entered numbers stay for another attempt.
                        activity.passengerInput.setText("");
                        activity.driverInput.setText("");
                        ToastUtil.showToast(activity, R.string.recommendactivity_recommend_success);
                    } else if (response.getCode() == 1001) {
                        ToastUtil.showToast(activity, R.string.logindriveractivity_input_11_phone_number);
                    } else if (response.getCode() == 1002) {
                        ToastUtil.showToast(activity, R.string.recommendactivity_number_recommended);
                    } else if (response.getCode() == 7070) {
                        ToastUtil.showToast(activity, R.string.recommendactivity_code_already_recommended);
                    } else if (response.getCode() == 7071) {
                        ToastUtil.showToast(activity, R.string.recommendactivity_mob_already_registed);
                    } else if (response.getCode() == 7072) {
                        ToastUtil.showToast(activity, R.string.recommendactivity_cant_recommend_self);
                    } else if (response.getCode() == 7073) {
                        ToastUtil.showToast(activity, R.string.recommendactivity_recommend_limit);
                    } else {
                        ToastUtil.showToast(activity, R.string.recommendactivity_recommend_failed);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.recommendactivity_recommend_failed);
                }
            }
            break;
            default:
                break;
        }
    }
}

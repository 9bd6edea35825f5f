package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 乘客位置界面的电话按钮：长按打开拨号盘
 */
class CallLongClickListener implements View.OnLongClickListener {

    final MapReviewActivity activity;
    private final String contryCode;
    private final String phoneNumber;

    CallLongClickListener(MapReviewActivity activity, String contryCode, String phoneNumber) {
        this.activity = activity;
        this.contryCode = contryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.sendCallBackSms(contryCode, phoneNumber);
        return true;
    }
}

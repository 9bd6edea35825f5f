package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 乘客位置界面的电话按钮：点击直接呼叫乘客
 */
class MapReviewCallClickListener implements View.OnClickListener {

    final MapReviewActivity activity;
    private final String contryCode;
    private final String phoneNumber;

    MapReviewCallClickListener(MapReviewActivity activity, String contryCode, String phoneNumber) {
        this.activity = activity;
        this.contryCode = contryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        activity.sendSms(contryCode, phoneNumber);
    }
}

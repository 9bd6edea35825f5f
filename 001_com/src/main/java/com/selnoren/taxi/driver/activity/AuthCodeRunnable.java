package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;

class AuthCodeRunnable implements Runnable {

    final RegBaseActivity activity;

    final String phone;

    final String code;

    AuthCodeRunnable(RegBaseActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        // Shows progress before the registration config request. The reply arrives on the activity's handler.
        activity.showProgressDialog(activity.getString(R.string.forgetpasswordavtivity_authing_code));
        DriverApi.getInstance().requestRegConfig(phone,  code, activity.handler);
    }
}

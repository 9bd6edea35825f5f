/*
 * Button handler for the security warning raised by login code 7076. It dismisses the dialog and
 * opens the security verification screen. It passes along the country code from the login reply
 * and the phone and password currently typed in the login form.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.Logger;

class SecurityVerifyClickListener implements
        DialogInterface.OnClickListener {

    final LoginResponseCallback loginCallback;
    final UserInfoResponse response;

    SecurityVerifyClickListener(LoginResponseCallback loginCallback, UserInfoResponse response) {
        this.loginCallback = loginCallback;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.error("alert");
        // Read from the reply kept at construction, so the value belongs to the response that
        // raised the dialog.
        String code = response.getUserInfo().getCountryCode();
        Intent intent = new Intent(loginCallback.activity, SecurityVerifyActivity.class);
        intent.putExtra("country_code", code);
        intent.putExtra("phone", loginCallback.activity.phoneEditText.getText().toString());
        intent.putExtra("password", loginCallback.activity.passwordEditText.getText().toString());
        // The login screen is not finished, so it stays below the verification screen.
        loginCallback.activity.startActivity(intent);

    }
}

/*
 * Button listener for the frozen-account alert raised by the login callback; a click triggers no
 * work of its own, leaving only the dialog's own handling.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class LoginAlertDismissListener implements DialogInterface.OnClickListener {
    final LoginResponseCallback loginCallback;

    LoginAlertDismissListener(LoginResponseCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing to do here
    }
}

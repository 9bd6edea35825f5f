package com.selnoren.taxi.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the password field of the phone step. The password rules are checked when the step is
 * submitted, so typing changes nothing here.
 */
class PasswordInputListener implements TextWatcher {
    final RegistActivity activity;

    PasswordInputListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

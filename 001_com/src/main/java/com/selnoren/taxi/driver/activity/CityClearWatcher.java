package com.selnoren.taxi.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search field holds text.
 */
class CityClearWatcher implements TextWatcher {
    private final RegOtherCityActivity activity;

    CityClearWatcher(RegOtherCityActivity activity) {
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
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

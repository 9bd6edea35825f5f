package com.selnoren.taxi.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit filters the loaded cities by the text (message 1 of RegOtherCityHandler).
 */
class CitySearchWatcher implements TextWatcher {
    private final RegOtherCityActivity activity;

    CitySearchWatcher(RegOtherCityActivity activity) {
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
        // The filter needs the list of a successful 70201 reply.
        if (activity.cities != null && activity.adapter != null) {
            activity.otherCityHandler.obtainMessage(1, s.toString()).sendToTarget();
        }
    }
}

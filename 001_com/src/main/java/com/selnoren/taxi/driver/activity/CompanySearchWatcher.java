package com.selnoren.taxi.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit filters the company list by the search text (message 1 of RegCompanySearchHandler).
 */
class CompanySearchWatcher implements TextWatcher {
    private final RegCompanyActivity activity;

    CompanySearchWatcher(RegCompanyActivity activity) {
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
        activity.searchHandler.sendEmptyMessage(1);
    }
}

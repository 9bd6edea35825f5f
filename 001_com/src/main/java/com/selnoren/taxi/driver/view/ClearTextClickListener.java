/*
 * Empties the QuickSearchView input and sends an analytics event when its clear button is clicked;
 * clicks from any other view sharing this listener are ignored.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ClearTextClickListener implements View.OnClickListener {
    final QuickSearchView searchView;

    ClearTextClickListener(QuickSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        if (v == this.searchView.clearButton) {
            this.searchView.searchInput.setText(null);
            AnalyticsHelper.sendEvent("okc");
        }
    }
}

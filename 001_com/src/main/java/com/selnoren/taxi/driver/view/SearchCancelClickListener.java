/*
 * Cancels the QuickSearchView search on any click of the attached view and sends an analytics
 * event.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class SearchCancelClickListener implements View.OnClickListener {
    final QuickSearchView searchView;

    SearchCancelClickListener(QuickSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        this.searchView.cancelSearch();
        AnalyticsHelper.sendEvent("okb");
    }
}

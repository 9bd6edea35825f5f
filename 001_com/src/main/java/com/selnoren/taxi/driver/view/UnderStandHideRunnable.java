/*
 * Hides the tip view of UnderStandQuickSearchView when run.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

class UnderStandHideRunnable implements Runnable {
    final UnderStandQuickSearchView searchView;

    UnderStandHideRunnable(UnderStandQuickSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.tipView.setVisibility(View.GONE);
    }
}

/*
 * After every text change, switches QuickSearchView between its hint state and its result state
 * based on the trimmed input. Blank text shows the hint and hides the clear button and results.
 * Any other text shows them and starts a POI search for the view's city.
 */
package com.selnoren.taxi.driver.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final QuickSearchView searchView;

    SearchTextWatcher(QuickSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of trimming, input of only spaces counts as empty and never reaches the
        // searcher.
        String txt = s.toString().trim();
        if (TextUtils.isEmpty(txt)) {
            this.searchView.clearButton.setVisibility(View.GONE);
            this.searchView.resultLayout.setVisibility(View.GONE);
            // Centered while the hint is shown.
            this.searchView.searchInput.setGravity(Gravity.CENTER);
            this.searchView.hintLayout.setVisibility(View.VISIBLE);
            this.searchView.showResults(null);
            return;
        }

        this.searchView.clearButton.setVisibility(View.VISIBLE);
        this.searchView.resultLayout.setVisibility(View.VISIBLE);
        this.searchView.hintLayout.setVisibility(View.GONE);
        this.searchView.searchInput.setGravity(19);
        // Each edit that leaves non-blank text starts a new search with the trimmed text.
        this.searchView.poiSearcher.search(this.searchView.city, txt);
    }
}

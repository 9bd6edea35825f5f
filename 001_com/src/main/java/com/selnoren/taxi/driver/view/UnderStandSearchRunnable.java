/*
 * Resets the search view and then searches for the stored keyword, so the search starts from the
 * reset state.
 */
package com.selnoren.taxi.driver.view;

class UnderStandSearchRunnable implements Runnable {
    final UnderStandQuickSearchView searchView;
    final String keyword;

    UnderStandSearchRunnable(UnderStandQuickSearchView searchView, String keyword) {
        this.searchView = searchView;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        searchView.resetView();
        searchView.searchKeyword(this.keyword);
    }
}

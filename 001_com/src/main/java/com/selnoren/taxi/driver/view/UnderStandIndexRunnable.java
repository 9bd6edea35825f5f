/*
 * Dismisses the suggestion panel, resets the search view, then selects the item at the stored
 * position, so the selection is applied after the reset.
 */
package com.selnoren.taxi.driver.view;

class UnderStandIndexRunnable implements Runnable {
    final UnderStandQuickSearchView searchView;
    final int position;

    UnderStandIndexRunnable(UnderStandQuickSearchView searchView, int position) {
        this.searchView = searchView;
        this.position = position;
    }

    @Override
    public void run() {
        searchView.suggestionPanel.dismiss();
        searchView.resetView();
        searchView.selectItem(this.position);
    }
}

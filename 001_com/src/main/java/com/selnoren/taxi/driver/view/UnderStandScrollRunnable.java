/*
 * Moves the scroll indicator of UnderStandQuickSearchView to the stored offset, widened to double
 * for moveTo.
 */
package com.selnoren.taxi.driver.view;

class UnderStandScrollRunnable implements Runnable {
    final UnderStandQuickSearchView searchView;
    final int offset;

    UnderStandScrollRunnable(UnderStandQuickSearchView searchView, int offset) {
        this.searchView = searchView;
        this.offset = offset;
    }

    @Override
    public void run() {
        searchView.scrollIndicator.moveTo((double) this.offset);
    }
}

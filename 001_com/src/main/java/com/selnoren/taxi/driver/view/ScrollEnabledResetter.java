/*
 * Clears NoAutoScrollView's suppressAutoScroll flag when run.
 */
package com.selnoren.taxi.driver.view;

class ScrollEnabledResetter implements Runnable {
    final NoAutoScrollView scrollView;

    ScrollEnabledResetter(NoAutoScrollView noAutoScrollView) {
        this.scrollView = noAutoScrollView;
    }

    public void run() {
        this.scrollView.suppressAutoScroll = false;
    }
}

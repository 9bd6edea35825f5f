/*
 * Reports ScrollLayout's current screen to its viewChangeListener, if one is set; curScreen is
 * read when the runnable runs, not when it was created.
 */
package com.selnoren.taxi.driver.view;

class ScrollLayoutCallbackRunnable implements Runnable {
    final ScrollLayout layout;

    ScrollLayoutCallbackRunnable(ScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout.viewChangeListener != null) {
            this.layout.viewChangeListener.onViewChanged(this.layout.curScreen);
        }
    }
}

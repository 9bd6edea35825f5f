/*
 * Selection callback for the rab detail screen; the primary and secondary handlers both have empty
 * bodies, so either choice changes nothing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.SelectionCallback;

class RabDetailListener implements SelectionCallback {
    final RabDetailActivity activity;

    RabDetailListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimary() {
    }

    @Override
    public void onSecondary() {
    }
}

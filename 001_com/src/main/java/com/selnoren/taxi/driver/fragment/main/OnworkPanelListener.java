package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.view.SelectionCallback;

/**
 * Unlocks the fragment's eventHandler when the panel closes and locks it while open.
 */
class OnworkPanelListener implements SelectionCallback {
    final OnworkFragment fragment;

    OnworkPanelListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onPrimary() {
        this.fragment.eventHandler.unlock();
    }

    @Override
    public void onSecondary() {
        this.fragment.eventHandler.lock();
    }
}

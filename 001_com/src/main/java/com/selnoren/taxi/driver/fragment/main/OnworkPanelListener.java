package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.view.SelectionCallback;

/**
 * Forwards primary and secondary selections to the fragment's eventHandler unchanged.
 */
class OnworkPanelListener implements SelectionCallback {
    final OnworkFragment fragment;

    OnworkPanelListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onPrimary() {
        this.fragment.eventHandler.onPrimary();
    }

    @Override
    public void onSecondary() {
        this.fragment.eventHandler.onSecondary();
    }
}

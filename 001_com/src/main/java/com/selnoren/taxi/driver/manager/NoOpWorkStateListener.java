/*
 * WorkStateListener that ignores every state change; it stores its WorkStateManager but never
 * reads it.
 */
package com.selnoren.taxi.driver.manager;

class NoOpWorkStateListener implements WorkStateManager.WorkStateListener {
    final WorkStateManager owner;

    NoOpWorkStateListener(WorkStateManager workStateManager) {
        this.owner = workStateManager;
    }

    @Override
    public void onWorkStateChanged(int state) {
    }
}

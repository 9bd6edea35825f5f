/*
 * Re-enables the good button after the level-up share delay.
 */
package com.selnoren.taxi.driver.fragment.main;

class ReEnableShareButtonRunnable implements Runnable {
    final LevelUpShareClickListener listener;

    ReEnableShareButtonRunnable(LevelUpShareClickListener levelUpShareClickListener) {
        this.listener = levelUpShareClickListener;
    }

    @Override
    public void run() {
        this.listener.manager.goodView.setEnabled(true);
    }
}

/*
 * Re-enables the good button when posted after a share click.
 */
package com.selnoren.taxi.driver.fragment.main;

class ReEnableGoodButtonRunnable implements Runnable {
    final GoodShareClickListener listener;

    ReEnableGoodButtonRunnable(GoodShareClickListener goodShareClickListener) {
        this.listener = goodShareClickListener;
    }

    @Override
    public void run() {
        this.listener.manager.goodView.setEnabled(true);
    }
}

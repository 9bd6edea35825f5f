/*
 * Re-enables the view that ConfirmClickListener disabled, ending the two-second tap lock that it
 * posts this runnable for.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class EnableViewRunnable2 implements Runnable {

    final ConfirmClickListener owner;

    final View view;

    EnableViewRunnable2(ConfirmClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}

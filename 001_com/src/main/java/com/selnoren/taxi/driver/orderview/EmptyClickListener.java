/*
 * Default click callback for OrderView that ignores every click, so OrderClickListener always has
 * something to forward to.
 */
package com.selnoren.taxi.driver.orderview;

import android.view.View;

import com.selnoren.taxi.driver.events.ClickCallback;

class EmptyClickListener implements ClickCallback {

    final OrderView outer;
    EmptyClickListener(OrderView outer) {
        this.outer = outer;
    }

    @Override
    public void onViewClick(View view, int cmd, Object tag) {

    }
}

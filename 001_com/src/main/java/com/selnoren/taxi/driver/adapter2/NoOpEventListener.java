/*
 * Click callback whose handler does nothing; OrderCardAdapter uses it as its listener until
 * setListener replaces it.
 */
package com.selnoren.taxi.driver.adapter2;

import android.view.View;

import com.selnoren.taxi.driver.events.ClickCallback;

class NoOpEventListener implements ClickCallback{
    final OrderCardAdapter orderCardAdapter;
    NoOpEventListener(OrderCardAdapter orderCardAdapter){
        this.orderCardAdapter = orderCardAdapter;
    }
    @Override
    public void onViewClick(View view, int id, Object data) {

    }
}

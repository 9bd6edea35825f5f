/*
 * Runnable that passes its ResponseBean to handleAddResult on the activity, which it reaches
 * through the owning AddCarThread's own owner, on whatever thread runs it.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.response.ResponseBean;

class ResponseDeliveryRunnable implements Runnable {

    private final AddCarThread owner;
    private final ResponseBean bean;


    ResponseDeliveryRunnable(AddCarThread owner, ResponseBean bean){
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        owner.owner.activity.handleAddResult(bean);
    }
}

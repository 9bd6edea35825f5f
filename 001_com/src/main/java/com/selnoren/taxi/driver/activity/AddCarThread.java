/*
 * Sends the pending car number for the session's user on a worker thread, then posts the server
 * response to ResponseDeliveryRunnable on the main looper, so the blocking call stays off the UI
 * thread and the result is handled on it.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.rpc.request.AddCarRequest;
import com.selnoren.taxi.response.ResponseBean;

class AddCarThread extends Thread {

    final CarAddConfirmListener owner;

    AddCarThread(CarAddConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ResponseBean responseBeanAddCar = owner.activity.driverService.addCar(new AddCarRequest(App.getInstance2().getSession().getUserId(), owner.activity.pendingCarNo));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ResponseDeliveryRunnable(this, responseBeanAddCar));
    }
}

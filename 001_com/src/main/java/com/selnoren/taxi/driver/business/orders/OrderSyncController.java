/*
 * Requests the server's sync data for an order and delivers the parsed response to a
 * caller-supplied callback on the main thread. OrderSyncResponseListener handles the network reply
 * and posts it to OrderSyncHandler, which calls whatever callback is current unless the activity
 * is finishing.
 */
package com.selnoren.taxi.driver.business.orders;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.OrderInfoSyncResponse;
import com.selnoren.taxi.driver.rpc.request.OrderInfoSyncDataPacket;

public class OrderSyncController {

    Activity activity = null;
    OrderSyncCallback callback = null;

    private final int syncTimeout = 10000;

    private TransactionListener packetListener = new OrderSyncResponseListener(this);

    Handler handler = new OrderSyncHandler(this, Looper.getMainLooper());

    public OrderSyncController(Activity activity){
        this.callback = new NoopSyncCallback(this);
        this.activity = activity;
    }

    /**
     * Replaces the stored callback before sending. If two sync() calls are in flight, both results
     * go to the second callback.
     */
    public void sync(OrderInfo orderInfo, OrderSyncCallback callback){
        this.callback = callback;
        Session2.current().sendWithOptions(new OrderInfoSyncDataPacket(orderInfo), packetListener);
    }


    public static interface OrderSyncCallback{
        public void onSynced(OrderInfoSyncResponse response);
    }
}

/*
 * Closes the order detail screen with a slide-out transition and calls utBack. When the screen was
 * opened from source rab, it also posts a FinalOrderPacket built from the order Uri to the current
 * Session2.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.order.FinalOrderPacket;

class OrderDetailBackListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailBackListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
        activity.utBack();
        if ("rab".equalsIgnoreCase(activity.fromSource)) {
            Session2 session = Session2.current();
            // The order id is added through a static call only when an order is loaded; the packet
            // is posted in either case.
            FinalOrderPacket packet = new FinalOrderPacket(activity.orderUri.toString());
            if (activity.order != null) {
                FinalOrderPacket.addOrderId(activity.order.getOid());
            }
            session.post(packet);
        }
    }
}

/*
 * On confirmation, reports the shown order as invalid to the server by its order id, plays a sound
 * and marks the order cancelled in the multi-order playback centre.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.rpc.request.InvalidOrderReportDataPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.sound.SoundPlayer;

class InvalidOrderConfirmListener implements DialogInterface.OnClickListener {

    final RabDetailActivity activity;

    InvalidOrderConfirmListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        InvalidOrderReportDataPacket dataPacket = new InvalidOrderReportDataPacket(activity.orderInfo.getOid());
        // The reply goes to the activity's responseCallback; the local cancel below happens at
        // once without waiting for it.
        activity.connection.sendWithOptions(dataPacket, activity.responseCallback);
        SoundPlayer.getInstance().play(20);
        PlayCenterMultiOrder.getInstance().postMarkCancelled(activity.orderInfo);
    }
}

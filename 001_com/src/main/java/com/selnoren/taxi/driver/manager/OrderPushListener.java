/*
 * Receives the results that OrderPushFilter admits on OrderManager's session and reacts according
 * to the packet class. It never asks for retries and takes its stopped state from the owner.
 */
package com.selnoren.taxi.driver.manager;

import com.selnoren.taxi.driver.ipc.IntPacket;
import com.selnoren.taxi.driver.ipc.StringPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.DebugLog;

/**
 * StringPackets are only logged. For IntPackets, code 1 plays MSG_SEND and every other code is
 * ignored.
 */
class OrderPushListener implements TransactionListener {
    final OrderManager owner;

    OrderPushListener(OrderManager ordermanager) {
        this.owner = ordermanager;
    }

    @Override
    public void onComplete(int code, TransactionResult result) {
        // The two type checks are independent ifs, so each class is tested separately and a
        // response matching neither is silently ignored.
        if (result.getResponse() instanceof StringPacket) {
            StringPacket packet = (StringPacket) result.getResponse();
            DebugLog.logDebug(packet.getText());
        }

        if (result.getResponse() instanceof IntPacket) {
            IntPacket packet = (IntPacket) result.getResponse();
            switch (packet.getCode()) {
                case 1:
                    SoundPlayer.getInstance()
                            .play(SoundPlayer.MSG_SEND);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public boolean isStopped() {
        // Reads the owner's connected field, which OrderManager.stop sets to true, so the listener
        // reports stopped after stop and not before.
        return owner.connected;
    }

    @Override
    public boolean supportsRetry() {
        // Declares that this listener does not support retry.
        return false;
    }
}

/*
 * Text chat request that, besides the text from TextChatPacket, carries driver, order and
 * passenger ids, a message type of 1 and a query type.
 */
package com.selnoren.taxi.driverchat.net.packet;

import android.os.Bundle;

import com.selnoren.taxi.driverchat.model.OrderChatRecord;

public class ReplyChatPacket extends TextChatPacket {

    private String queryType = null;
    private String driverId = null;
    private String passengerId = null;
    private String orderId = null;

    /**
     * session is read immediately and must not be null.
     */
    public ReplyChatPacket(String txt, String driverId, OrderChatRecord session, String queryType) {
        super(txt);
        this.driverId = driverId;
        this.queryType = queryType;
        this.orderId = session.getOrderId();
        this.passengerId = session.getTargetUid();
    }

    @Override
    public void fill(Bundle params) {
        // Calling super first keeps the txt parameter in the bundle.
        super.fill(params);
        params.putString("did", driverId);
        params.putString("oid", orderId);
        params.putString("pid", passengerId);
        params.putString("type", String.valueOf(1));
        params.putString("qtype", queryType);
    }

    @Override
    public int getCmd() {
        return -1;
    }
}

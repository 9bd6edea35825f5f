/*
 * File upload request for a recorded voice message, adding the session's passenger and order ids,
 * message type 2, the query type and the length to the file packet's parameters.
 */
package com.selnoren.taxi.driverchat.net.packet;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.datapacketes.http.FilePacket;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;

public class VoiceChatPacket extends FilePacket {

    private String queryType = null;
    private long length = 0;
    private OrderChatRecord record = null;

    public VoiceChatPacket(String url, String filePath, long length, OrderChatRecord session, String queryType) {
        super(url, filePath);
        this.queryType = queryType;
        this.length = length;
        // Only a reference is kept; the record is read in fill, so a null session fails there
        // rather than here.
        this.record = session;
    }

    @Override
    public void fill(Bundle params) {
        super.fill(params);
        params.putString("pid", record.getTargetUid());
        params.putString("oid", record.getOrderId());
        params.putString("type", String.valueOf(2));
        params.putString("qtype", queryType);
        params.putString("length", String.valueOf(length));
    }

    @Override
    public int getCmd() {
        return -1;
    }
}

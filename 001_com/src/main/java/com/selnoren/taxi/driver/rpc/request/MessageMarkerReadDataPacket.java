/*
 * Sends a MessageReadMarker as the "request" parameter of a business TCP packet built with 9, the
 * same key the other acknowledgement packets built with 9 use.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.message.MessageReadMarker;

public class MessageMarkerReadDataPacket extends BaseBusinessTcpDataPacket {

    private MessageReadMarker marker = null;

    public MessageMarkerReadDataPacket(MessageReadMarker marker) {
        super(9);
        this.marker = marker;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("request", this.marker);
    }
}

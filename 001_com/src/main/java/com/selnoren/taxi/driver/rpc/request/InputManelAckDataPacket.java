/*
 * Sends an InputManelAck as the "request" parameter of a business TCP packet built with 9, after
 * the base class fills its own fields.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.message.InputManelAck;

public class InputManelAckDataPacket extends BaseBusinessTcpDataPacket {

    private InputManelAck ack = null;

    public InputManelAckDataPacket(InputManelAck ack) {
        super(9);
        this.ack = ack;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("request", this.ack);
    }
}

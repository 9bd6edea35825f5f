/*
 * Sends an OptionManualMsgAck as the "request" parameter of a business TCP packet built with 9,
 * after the base fields.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.message.OptionManualMsgAck;

public class OptionReadMakerDataPacket extends BaseBusinessTcpDataPacket {

    private OptionManualMsgAck ack = null;

    public OptionReadMakerDataPacket(OptionManualMsgAck ack) {
        super(9);
        this.ack = ack;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("request", this.ack);
    }
}

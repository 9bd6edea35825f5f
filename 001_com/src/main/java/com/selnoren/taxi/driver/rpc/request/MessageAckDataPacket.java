/*
 * Acknowledges a manual message through a business TCP packet built with 9, sending ac and ext as
 * set through setters. If they are never set, ac goes as 0 and ext as null.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.message.ManualMsgAck;
import com.selnoren.taxi.util.Logger;

public class MessageAckDataPacket extends BaseBusinessTcpDataPacket {
    private int ac = 0;
    private ManualMsgAck ext = null;

    public MessageAckDataPacket() {
        super(9);
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("ac", ac);
        para.putExtra("ext", this.ext);

        // The os key is only added while debug logging is on, so acknowledgements sent otherwise
        // lack it.
        if (Logger.debugEnabled) {
            para.putExtra("os", "android");
        }
    }

    public int getAc() {
        return ac;
    }


    public ManualMsgAck getExt() {
        return ext;
    }

    public void setAc(int ac) {
        this.ac = ac;
    }


    public void setExt(ManualMsgAck ext) {
        this.ext = ext;
    }
}

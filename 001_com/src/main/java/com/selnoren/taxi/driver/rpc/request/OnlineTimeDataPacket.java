/*
 * Sends command 70015 with an integer type that fillParameters writes as a string; for example,
 * type 2 is sent as "2".
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * The Class OnlineTimeDataPacket.
 */
public class OnlineTimeDataPacket extends BaseBuessDataPacket {

    private static final long serialVersionUID = 1847139895494812770L;

    private int type = 0;

    /**
     * Instantiates a new online time data packet.
     */
    public OnlineTimeDataPacket(int type) {
        super(70015);
        this.type = type;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("type", "" + type);
    }
}

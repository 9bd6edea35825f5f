/*
 * Requests joining a channel (command 60004) by sending cid after the base parameters.
 * fillParameters reads cid at call time, so an earlier setCid call changes what is sent.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class JoinChannelRequest extends BaseBuessDataPacket {

    private static final long serialVersionUID = 3225691987474568986L;

    private String cid;

    public JoinChannelRequest(String cid) {
        super(60004);
        this.cid = cid;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("cid", this.cid);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}

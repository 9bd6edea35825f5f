/*
 * Carries a driver id, a notice id and a count as request parameters. All three are set through
 * setters after the empty constructor and written by fillParameters without checks.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;

/**
 * 重要消息推送请求.
 */
public class ImportantNoticeRequest extends BaseReq {

    private static final long serialVersionUID = 854122074924434496L;

    private String did;

    private int nid;

    private int count;

    public ImportantNoticeRequest() {

    }

    @Override
    public void fillParameters(Envelope para) {
        // Any field left unset is sent at its default: null for did, 0 for nid and count.
        para.putExtra("did", did);
        para.putExtra("nid", nid);
        para.putExtra("count", count);
    }


    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    public String getDid() {
        return did;
    }

    public int getNid() {
        return nid;
    }

    /**
     * @param backCount the count to set
     */
    public void setCount(int backCount) {
        // The parameter is named backCount but its value is stored in count.
        this.count = backCount;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

}

/*
 * Token check request whose parameters match CheckRequest key for key: fixed os, source and cmid,
 * OS release and device model from Build, and the version, bver, uuid and did passed to the
 * constructor.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;

public class CheckTokenRequest extends BaseReq{
    /**
     * Same serialVersionUID value as CheckRequest; the value only has to stay stable within each
     * class.
     */
    private static final long serialVersionUID = 2293274722142440716L;

    private String did;
    private String version;
    private String bver;
    private String uuid;

    /**
     * Takes did, bver, version, uuid in that order; version is sent as "cliver", and since all
     * four are strings the compiler does not catch a swap with bver.
     */
    public CheckTokenRequest(String did, String bver, String version, String uuid) {
        super();
        this.did = did;
        this.bver = bver;
        this.version = version;
        this.uuid = uuid;
    }

    @Override
    public void fillParameters(Envelope envelope) {

        envelope.putExtra("os", "android");
        envelope.putExtra("osver", Build.VERSION.RELEASE);

        envelope.putExtra("hw", Build.MODEL);
        envelope.putExtra("cliver", version);
        envelope.putExtra("bver", bver);
        envelope.putExtra("uuid", uuid);
        envelope.putExtra("cmid", getCMID());
        envelope.putExtra("source", "kuaidadi");
        envelope.putExtra("did", did);
    }



    public String getBver() {
        return bver;
    }


    public String getDid() {
        return did;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setBver(String bver) {
        this.bver = bver;
    }

    public void setDid(String did) {
        this.did = did;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public void setVersion(String version) {
        this.version = version;
    }

}

/*
 * Business packet with request type 60010 that sends one "did" parameter after the base
 * parameters.
 */
package com.selnoren.groupchat.rpc.request.packet;

import com.synetec.networks.datapacketes.http.BaseBuessDataPacket;
import com.synetec.networks.datapacketes.http.HttpParams;

public final class DidRequestPacket extends BaseBuessDataPacket {
    private String did;

    public DidRequestPacket(final String did, final int type, final boolean enabled) {
        super(60010, true);
        this.did = did;
    }

    @Override
    public final void fillParameters(final HttpParams params) {
        super.fillParameters(params);
        params.put("did", did);
    }
}

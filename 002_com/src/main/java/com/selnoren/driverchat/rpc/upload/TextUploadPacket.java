/*
 * Text counterpart of the file upload packet: it sends the same did, oid, pid and qtype fields,
 * with type fixed to "1" and no length. The order id and peer id are read from the order info
 * once, at construction.
 */
package com.selnoren.driverchat.rpc.upload;

import android.os.Bundle;

import com.selnoren.driverchat.brige.LocationBridge;
import com.selnoren.driverchat.g.OrderInfo2;
import com.synetec.networks.datapacketes.http.TextFormDataPacket;
import com.synetec.networks.datapacketes.http.VefriyAble;

public final class TextUploadPacket extends TextFormDataPacket implements VefriyAble {
    private String queryType = null;
    private String did = null;
    private String pid = null;
    private String oid = null;

    /**
     * orderInfo must be non-null because it is dereferenced here. Only its two ids are kept, not
     * the object.
     */
    public TextUploadPacket(String path, String did, OrderInfo2 orderInfo, String queryType) {
        super(path);
        this.did = did;
        this.queryType = queryType;
        this.oid = orderInfo.getOrderId();
        this.pid = orderInfo.getTargetUid();
    }

    @Override
    public final void fill(Bundle bundle) {
        super.fill(bundle);
        bundle.putString("did", this.did);
        bundle.putString("oid", this.oid);
        bundle.putString("pid", this.pid);
        // "1" marks a text upload, where the file packet sends "2".
        bundle.putString("type", "1");
        bundle.putString("qtype", queryType);
    }

    @Override
    public final String vefriy() {
        new LocationBridge();
        return LocationBridge.getLocation();
    }

    @Override
    public final int getCmd() {
        return -1;
    }
}

/*
 * Builds the form for a file upload. The parent class carries the file itself, and fill adds the
 * driver id, peer id, order id, a fixed type "2", the query type and the file length as text
 * fields. Verification text is the current location taken from LocationBridge, and getCmd reports
 * -1.
 */
package com.selnoren.driverchat.rpc.upload;

import android.os.Bundle;

import com.selnoren.driverchat.brige.LocationBridge;
import com.selnoren.driverchat.g.OrderInfo2;
import com.synetec.configer.Account;
import com.synetec.networks.datapacketes.http.FileDataPacket;
import com.synetec.networks.datapacketes.http.VefriyAble;

/**
 * 文件外的其他字段，用文本的方式递交
 */
public final class FileUploadPacket extends FileDataPacket implements VefriyAble {

    private String queryType = null;
    private Account account = null;
    private long length = 0;
    private OrderInfo2 orderInfo = null;

    public FileUploadPacket(String path, String file, long length, OrderInfo2 orderInfo, Account account, String queryType) {
        super(path, file);
        this.queryType = queryType;
        this.length = length;
        this.orderInfo = orderInfo;
        this.account = account;
    }

    @Override
    public final void fill(Bundle bundle) {
        // The parent's fields go in first, and the upload fields are added after them in the same
        // bundle.
        super.fill(bundle);
        // account and orderInfo must be non-null when fill runs, or these lookups throw a
        // NullPointerException.
        bundle.putString("did", this.account.getId());
        bundle.putString("pid", this.orderInfo.getTargetUid());
        bundle.putString("oid", this.orderInfo.getOrderId());
        bundle.putString("type", "2");
        bundle.putString("qtype", queryType);
        // The length is sent as decimal text, so 2048 becomes "2048".
        bundle.putString("length", String.valueOf(this.length));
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

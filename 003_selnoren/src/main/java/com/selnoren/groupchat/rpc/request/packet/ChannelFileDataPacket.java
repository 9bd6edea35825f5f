/*
 * File upload packet for channel media that adds the channel id, device id, type and command to
 * the upload's bundle. The constructor without a duration stores type 3, the one with a duration
 * stores type 2, and fill sends the duration only for type 2.
 */
package com.selnoren.groupchat.rpc.request.packet;

import android.os.Bundle;

import com.synetec.networks.datapacketes.http.FileDataPacket;

public final class ChannelFileDataPacket extends FileDataPacket {
    private String did = null;
    private String cid = null;
    private int type;
    private String cmd = null;
    private String duration = null;

    public ChannelFileDataPacket(final String cid, final String did, //
            final int type, //
            final String cmd, //
            final String path, final String name) {
        super(path, name);
        this.cid = cid;
        this.did = did;
        this.type = 3;
        this.cmd = cmd;
    }

    public ChannelFileDataPacket(final String cid, final String did, //
            final int type, //
            final String cmd, //
            final String duration, //
            final String path, final String name) {
        super(path, name);
        this.cid = cid;
        this.did = did;
        this.type = 2;
        this.cmd = cmd;
        this.duration = duration;
    }

    /**
     * The command goes in the upload's url, so the server reads this packet's cmd, not the file
     * upload default.
     */
    @Override
    public final int getCmd() {
        // cmd must hold a decimal integer, so "15" gives 15; null or any other text throws
        // NumberFormatException.
        return Integer.parseInt(cmd);
    }

    @Override
    public final void fill(final Bundle bundle) {
        // The base fill runs first, so a key of the same name written below replaces the base
        // value.
        super.fill(bundle);
        bundle.putString("cmd", cmd);
        bundle.putString("did", did);
        bundle.putString("type", String.valueOf(type));
        bundle.putString("cid", cid);
        if (type == 2) {
            bundle.putString("duration", duration);
        }
    }
}

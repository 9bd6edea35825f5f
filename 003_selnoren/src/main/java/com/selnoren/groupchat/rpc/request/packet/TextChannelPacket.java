/*
 * Text form packet for channel messages that puts the command, device id, type and channel id into
 * the request bundle, adding latitude and longitude for type 4. It carries no file, so the file
 * name, path and type getters return null and getCmd returns -1. vefriy supplies a location string
 * stored in the plugin preferences.
 */
package com.selnoren.groupchat.rpc.request.packet;

import android.os.Bundle;

import com.selnoren.groupchat.bridge.BridgeStub;
import com.selnoren.groupchat.common.PluginSettings;
import com.synetec.networks.datapacketes.http.TextFormDataPacket;
import com.synetec.networks.datapacketes.http.VefriyAble;

public final class TextChannelPacket extends TextFormDataPacket implements VefriyAble {

    private String did = null;
    private String cid = null;
    private int type;
    private String cmd = null;
    private String latitude = null;
    private String longitude = null;

    public TextChannelPacket(final String uri, //
            final String cid, //
            final String did, //
            final int type, //
            final String cmd) {
        super(uri);
        this.cid = cid;
        this.did = did;
        this.type = type;
        this.cmd = cmd;
    }

    public TextChannelPacket(final String uri, //
            final String cid, //
            final String did, //
            final int type, //
            final String cmd, //
            final String latitude, //
            final String longitude) {
        // Delegates the shared fields, then sets the coordinates; with the five-argument
        // constructor they stay null.
        this(uri, cid, did, type, cmd);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void fill(final Bundle bundle) {
        super.fill(bundle);
        // The type is sent as its decimal text, so type 4 becomes "4".
        final int type = this.type;

        bundle.putString("cmd", cmd);
        bundle.putString("did", did);
        bundle.putString("type", String.valueOf(type));
        bundle.putString("cid", cid);

        // Only a location (type 4) sends its position.
        if (type == 4) {
            bundle.putString("lat", latitude);
            bundle.putString("lng", longitude);
        }
    }

    @Override
    public final String getFileName() {
        return null;
    }

    @Override
    public final String getPath() {
        return null;
    }

    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final int getCmd() {
        return -1;
    }

    @Override
    public final String vefriy() {
        new BridgeStub();
        // Reads the stored location through PluginSettings, so setContext must have run first;
        // when the key is unset the default is returned.
        return PluginSettings.getInstance().getPrefs().getString("com.selnoren.taxi.driver.location", "");
    }
}

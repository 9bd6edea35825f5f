/*
 * Uploads a picture file to a group chat channel as command 60009. fill adds type "3" and the
 * channel id to the base file fields. retryAble always returns false, so a failed upload is never
 * resent.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.FilePacket;

public class GroupChatPictureDataPacket extends FilePacket {

    private String channelID = null;

    public GroupChatPictureDataPacket(String cid, String path, String fid) {
        super(path, fid);
        this.channelID = cid;
    }

    @Override
    public void fill(Bundle bundle) {
        super.fill(bundle);
        bundle.putString("type", String.valueOf(3));
        bundle.putString("cid", this.channelID);
    }

    @Override
    public int getCmd() {
        return 60009;
    }

    @Override
    public boolean retryAble(ChannelProvider channel) {
        return false;
    }
}

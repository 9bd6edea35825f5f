/*
 * Plain text chat request: puts the message under txt, reports command 90004 and type text, and
 * has no file name or path.
 */
package com.selnoren.taxi.driverchat.net.packet;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.datapacketes.http.AbstractHttpPacket;

public class TextChatPacket extends AbstractHttpPacket {

    private String text = null;
    public TextChatPacket(String txt) {
        this.text = txt;
    }

    /**
     * Subclasses call this first and then add their own parameters.
     */
    @Override
    public void fill(Bundle params) {
        params.putString("txt", text);
    }

    @Override
    public int getCmd() {
        return 90004;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getType() {
        return "text";
    }

}

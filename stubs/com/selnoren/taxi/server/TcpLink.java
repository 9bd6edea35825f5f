// Stand-in for the taxi server: one TCP long connection of the app (UTF-8 JSON frames, each ended by BEL \u0007).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpLink implements Runnable {

    private static final int BEL = 7;

    private final TaxiServer server;
    private final Socket socket;
    /** The driver logged in on this link (TCP cmd 4), else null. */
    private volatile Driver driver;

    TcpLink(TaxiServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public Driver driver() {
        return driver;
    }

    /** Binds the link to the driver; a link the driver had before is closed. */
    public void login(Driver d) {
        TcpLink old = d.link;
        driver = d;
        d.link = this;
        if (old != null && old != this) {
            old.close();
        }
    }

    /** Writes one frame; false when the link is closed. */
    public synchronized boolean send(JsonObject frame) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((frame.toString() + "\u0007").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public void close() {
        Driver d = driver;
        if (d != null && d.link == this) {
            d.link = null;
        }
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        server.linkClosed(this);
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    if (buffer[i] == BEL) {
                        String text = new String(frame.toByteArray(), StandardCharsets.UTF_8).trim();
                        frame.reset();
                        if (!text.isEmpty()) {
                            server.receiveFrame(this, text);
                        }
                    } else {
                        frame.write(buffer[i]);
                    }
                }
            }
        } catch (IOException e) {
            // the app closed or dropped the connection
        } finally {
            close();
        }
    }
}

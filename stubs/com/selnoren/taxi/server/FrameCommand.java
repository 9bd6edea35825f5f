// Stand-in for the taxi server: one command of the TCP long connection (a JSON frame ended by BEL).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

public interface FrameCommand {

    /** Handles one frame the app sent on this link; answers, if any, go back through link.send. */
    void handle(JsonObject frame, TcpLink link) throws Exception;
}

/*
 * Response whose result is a ServerInfo2 from ServerConfigDialog, alongside the inherited cmd,
 * code and msg fields.
 */
package com.selnoren.taxi.response;

import com.selnoren.taxi.util.ServerConfigDialog.ServerInfo2;

public class ServerInfoResponse extends ResponseBean {
    private ServerInfo2 result;

    public ServerInfo2 getResult() {
        return result;
    }

    public void setResult(ServerInfo2 result) {
        this.result = result;
    }
}

package com.selnoren.taxi.response;

import com.selnoren.taxi.domain.ServerInfo;

public class ServerInfoResponse extends ResponseBean {
    private ServerInfo result;

    public ServerInfo getResult() {
        return result;
    }

    public void setResult(ServerInfo result) {
        this.result = result;
    }
}

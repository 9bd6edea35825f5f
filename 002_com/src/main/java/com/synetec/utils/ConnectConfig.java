package com.synetec.utils;

import java.util.ArrayList;
import java.util.List;

public class ConnectConfig {

    private static class ConnectBean {
        public String ip = null;

        public int port = 0;
    }

    private List<ConnectBean> tcpList = new ArrayList<ConnectBean>();

    private List<ConnectBean> httpList = new ArrayList<ConnectBean>();

    private int tcpIndex = 0;

    private int httpIndex = 0;

    public ConnectConfig() {
    }

    public String tcp() {
        return tcpList.get(tcpIndex).ip;
    }

    public String http() {
        return httpList.get(httpIndex).ip;
    }

    public int tcpPort() {
        return tcpList.get(tcpIndex).port;
    }

    public int httpPort() {
        return httpList.get(httpIndex).port;
    }
    
    public int httpsPort(){
        return 8443;
    }
    
    public synchronized void switchTcpNextOne() {
        tcpIndex++;
        tcpIndex %= tcpList.size();
    }

    public synchronized void switchHttpNextOne() {
        httpIndex++;
        httpIndex %= httpList.size();
    }

    public void addTCP(String ip, int port) {
        ConnectBean bean = new ConnectBean();
        bean.ip = ip;
        bean.port = port;
        tcpList.add(bean);
    }

    public void addHTTP(String ip, int port) {
        ConnectBean bean = new ConnectBean();
        bean.ip = ip;
        bean.port = port;
        httpList.add(bean);
    }

    public void clearTcpList() {
        tcpIndex=0;
        tcpList.clear();
    }

    public void clearHttpList() {
        httpIndex=0;
        httpList.clear();
    }

}

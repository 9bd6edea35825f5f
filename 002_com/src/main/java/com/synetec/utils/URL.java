package com.synetec.utils;

import com.synetec.configer.Const;

public class URL {
    final static public ConnectConfig debugConnectConfig = new ConnectConfig();

    final static public ConnectConfig connectConfig = new ConnectConfig();

    static {
        connectConfig.addHTTP("c2.alpha-host.example", 443);
        connectConfig.addHTTP("c2.beta-host.example", 443);

        connectConfig.addTCP("c1.alpha-host.example", 4199);
        connectConfig.addTCP("c1.beta-host.example", 4199);
    }

    public static ConnectConfig select() {
        return Const.ENABLE_DEVMODE ? debugConnectConfig : connectConfig;
    }

    public static String getHttpUrl() {
        return Const.ENABLE_DEVMODE ? "http://" + debugConnectConfig.http() + ":" + debugConnectConfig.httpPort()
                : "https://" + connectConfig.http() + ":" + connectConfig.httpPort();
    }

    public static String getForm() {
        return getHttpUrl() + "/taxi/d/form.do";
    }

}

// Stand-in for the hcicloud SDK's HciCloudSys (outside code): only the members TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

public class HciCloudSys {

    /**
     * The stand-in has no cloud account to hand out, so the info stays unavailable.
     */
    public static void hciGetTxAccount(TxSettingInfo info) {
    }
}

// Stand-in for the hcicloud SDK's TxSettingInfo (outside code): only the members TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

/**
 * The account that the SDK's cloud hands out; available once it has an app key.
 */
public class TxSettingInfo {

    private String appKey;
    private String developerKey;
    private String tid;
    private String eid;
    private String pushJson;
    private String advertisementJson;

    public String getAppKey() {
        return appKey;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getTid() {
        return tid;
    }

    public String getEid() {
        return eid;
    }

    public String getPushJson() {
        return pushJson;
    }

    public String getAdvertisementJson() {
        return advertisementJson;
    }

    public boolean isAvailable() {
        return appKey != null;
    }

    public void UpdateAccountResult(TxSettingInfo info) {
        appKey = info.appKey;
        developerKey = info.developerKey;
        tid = info.tid;
        eid = info.eid;
        pushJson = info.pushJson;
        advertisementJson = info.advertisementJson;
    }
}

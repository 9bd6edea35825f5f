/*
 * Keeps shared Tx account settings and builds authentication parameters and a post JSON object
 * from them. Constructing an instance sets a started flag and launches a background thread. That
 * thread polls HciCloudSys until an account is available, copies it into the shared settings under
 * their lock, and then starts two more worker threads from the push and advertisement JSON. The
 * static builders lock the same settings object, so each build reads the account either before or
 * after that update, never halfway through it.
 */
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.push.utils.TxThread;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.common.utils.Md5Util;
import com.velvalia.hcicloudsdk.common.utils.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TxControlInstance {

    private static String c = TxControlInstance.class.getSimpleName();

    /**
     * Shared settings object; the worker thread and both builder methods synchronize on it.
     */
    public static final TxSettingInfo a = new TxSettingInfo();
    /**
     * Set to true by the constructor and never reset in this class; a() returns it.
     */
    private static boolean d = false;
    public static Map<String, String> b = new HashMap<String,String>();
    private Context e = null;
    private TxGlobalControlThread f = null;
    private c g = null;
    private g h = null;

    public TxControlInstance(Context context)
    {
        this.e = context;

        d = true;
        b.put("none",null);
        f = new TxGlobalControlThread();
        f.start();
    }
    /**
     * Only "asr", "hwr" and "ocr" are tracked. The first a("asr") stores "asr" -> null and returns
     * null, and later calls return whatever value is stored for that key. Any other key returns
     * null and leaves the map unchanged.
     */
    public static String a(String capkey)
    {
        String ret = null;

        if("asr".equals(capkey) || "hwr".equals(capkey) || "ocr".equals(capkey)) {
            if(b.containsKey(capkey)){
                ret = b.get(capkey);
            }else{
                b.put(capkey,null);
            }
        }
        return ret;
    }
    public static boolean a() {
        return d;
    }
    /**
     * build auth params map
     */
    public static Map<String, String> b()
    {
        Map<String,String> userCloudParam = null;

        // A fresh random nonce is drawn on every call, so each map has a different nonceStr, and
        // sessionKey is the MD5 of that nonce followed by the developer key.
        synchronized (a) {
            //get rand string
            String strnonce = PlatformUtil.randomString();
            userCloudParam = new HashMap<String, String>();

            // 1. put the authentication param into the user cloud param map
            userCloudParam.put("appKey", a.getAppKey());

            // 2. put the authentication param into the user cloud param map
            userCloudParam.put("nonceStr", strnonce);

            // 3. put the authentication param into the user cloud param map
            userCloudParam.put("sessionKey", Md5Util.MD5(strnonce + a.getDeveloperKey()));
        }

        return userCloudParam;
    }
    /**
     * build post json
     */
    public static JSONObject c()
    {
        JSONObject buildJsonObj = null;

        synchronized (a) {
            // create a post json object
            buildJsonObj = new JSONObject();

            // put the post json param into the json object
            try {
                // txid, eid and the timestamp change between calls, while apiVersion, token and
                // oamid are fixed values.
                buildJsonObj.put("apiVersion", "V1.0");
                buildJsonObj.put("txid", a.getTid());
                buildJsonObj.put("eid", a.getEid());
                buildJsonObj.put("timestamp", System.currentTimeMillis());
                buildJsonObj.put("token", "");
                buildJsonObj.put("oamid", 0);
            }
            catch (JSONException e){
                CloudLog.t(c, "Tx Post Json Obj mk failed");
                // Callers get null when any put fails, so they must check the result before using
                // it.
                buildJsonObj = null;
            }
        }
        return buildJsonObj;
    }

    public class TxGlobalControlThread extends TxThread{

        /**
         * This field shadows the outer static a, which is why the settings are referred to as
         * TxControlInstance.a in this class.
         */
        private final String a =
                TxGlobalControlThread.class.getSimpleName();

        /**
         * Alias for the enclosing instance, so c.e, c.g and c.h below are fields of the outer
         * object, not of this thread.
         */
        private TxControlInstance c = TxControlInstance.this;

        @Override
        public void run() {

            // 获取帐号信息, b is the running flag inherited from TxThread
            while (b) {
                // A new TxSettingInfo is used each round, so an unavailable result never touches
                // the shared settings.
                TxSettingInfo updateInfo = new TxSettingInfo();
                HciCloudSys.hciGetTxAccount(updateInfo);

                // The thread retries after SleepInterval(60000) until an available account arrives
                // or the loop flag becomes false.
                if (!updateInfo.isAvailable()) {
                    // account is not available yet
                    // wait for a while then re-try
                    SleepInterval(60000);
                } else {
                    // got a available account.
                    synchronized (TxControlInstance.a) {
                        // The update holds the same lock that b() and c() take.
                        TxControlInstance.a.UpdateAccountResult(updateInfo);
                    }
                    break;
                }
            }
            // Reaching here with the flag false means the loop was stopped rather than given an
            // account, so no worker threads are started.
            if (!b) {
                return;
            }
            CloudLog.t(a, "[TX]TxSettingThread run");

            // Both parameter objects are built from the account just stored, and both threads
            // receive the outer Context c.e.
            f pushParams = new f(TxControlInstance.a.getPushJson());
            b advertisementParams = new b(TxControlInstance.a.getAdvertisementJson());

            // 广告线程
            c.g = new c(c.e,advertisementParams);
            c.g.start();

            // Push线程
            c.h = new g(c.e,pushParams);
            c.h.start();

        }
    }
}

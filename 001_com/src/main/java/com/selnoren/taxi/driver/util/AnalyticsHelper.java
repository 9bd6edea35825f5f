package com.selnoren.taxi.driver.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.util.Map;

/**
 * 用户行为统计：事件、页面进出和当前账号。debugMode（UT_TOAST）打开时每个事件都会提示出来。
 */
public class AnalyticsHelper {
    public static boolean debugMode = false;

    private static Context appContext;
    private static String utdid = "";
    private static String aid = "";
    private static String account = null;

    public static void initAnalytics(Context context) {
        appContext = context.getApplicationContext();
        utdid = DeviceUtils.getDeviceUuid(appContext);
    }

    public static void sendEvent(String event) {
        sendEvent(event, null);
    }

    public static void sendEvent(String event, Map<String, String> params) {
        Logger.info("analytics", "event " + event + (params == null ? "" : " " + params) + " account " + account);
        if (debugMode && appContext != null) {
            Toast.makeText(appContext, event, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onEvent(String event) {
        sendEvent(event, null);
    }

    public static void pageAppear(Activity activity) {
        Logger.info("analytics", "page appear " + activity.getClass().getSimpleName());
    }

    public static void pageDisAppear(Activity activity) {
        Logger.info("analytics", "page disappear " + activity.getClass().getSimpleName());
    }

    /**
     * 统计中的账号跟随当前登录司机，退出后为空。
     */
    public static void updateUserAccount() {
        UserInfo userInfo = TaxiApp.getInstance().getUserInfo();
        account = userInfo == null ? null : userInfo.getDid();
    }

    public static void userRegister(String name) {
        sendEvent("register", null);
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getAid() {
        return aid;
    }

    /**
     * aid 由统计服务分配，这里用设备标识。
     */
    public static void requestAid() {
        if (aid.length() == 0) {
            aid = utdid;
        }
    }
}

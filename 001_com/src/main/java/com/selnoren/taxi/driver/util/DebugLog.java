/*
 * Holds a debug flag and a version prefix built at class load; both log methods have empty bodies.
 */
package com.selnoren.taxi.driver.util;

import com.selnoren.taxi.util.AppVersion;

public class DebugLog {
    public static boolean debugEnabled = false;
    public static final String versionPrefix = "ANDROID" + "_" + "v" + AppVersion.getVersionName() + "_";

    public static void logDebug(String msg) {
    }

    public static void logDebugWithTag(String tag, String msg) {
    }

}

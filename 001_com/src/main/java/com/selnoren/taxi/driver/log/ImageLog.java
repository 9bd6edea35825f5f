/*
 * Static, switchable logger for the image code, using the tag "imageloader" by default. Each call
 * logs only when the set level is at or below its threshold: debug 200, info 300, warn 400, error
 * 500. The default of 500 leaves only errors, while setLevel(300) lets info, warn and error
 * through but not debug.
 */
package com.selnoren.taxi.driver.log;

import android.util.Log;

public class ImageLog {

    private static boolean enabled = true;
    private static int level = 500;

    public static void setLevel(int level) {
        ImageLog.level = level;
    }

    public static void i(String msg) {
        i("imageloader", msg);
    }

    public static void i(String tag, String msg) {
        if (enabled && level <= 300) {
            Log.i(tag, msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        ImageLog.enabled = enabled;
    }

    public static void d(String msg){
        d("imageloader" , msg);
    }

    public static void d(String tag, String msg) {
        if (enabled && level <= 200) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e("imageloader" , msg);
    }

    public static void e(String tag, String msg) {
        if (enabled && level <= 500) {
            Log.e(tag, msg);
        }
    }

    public static void w(String msg) {
        w("imageloader",msg);
    }

    public static void w(String tag, String msg) {
        if (enabled && level <= 400) {
            Log.w(tag, msg);
        }
    }
}

// Stand-in for the Lotuseed analytics SDK (com.lotuseed.android.Lotuseed): no analytics here; every call is a no-op.
package com.lotuseed.android;

import android.content.Context;

public final class Lotuseed {
    private Lotuseed() {
    }

    public static void init(Context context) {
    }

    public static void onCrashLog() {
    }

    public static void onCreate(Context context) {
    }

    public static void onDestroy(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(String eventId) {
    }
}

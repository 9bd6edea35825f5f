// Stand-in for the hcicloud SDK's CloudLog (outside code): only the members TxControlInstance uses.
package com.velvalia.hcicloudsdk.common.utils;

import android.util.Log;

public class CloudLog {

    public static void t(String tag, String msg) {
        Log.v(tag, msg);
    }
}

// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.util.ResourceUtil): builds the resource path parameter.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String TTS_RES_PATH = "tts_res_path";

    public enum RESOURCE_TYPE {
        assets, res, path
    }

    /** "<type>|<location>": an asset name, a resource name, or a file path. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String location) {
        return type.name() + "|" + location;
    }
}

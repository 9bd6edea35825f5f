// Stand-in for the hcicloud SDK's PlatformUtil (outside code): only the members TxControlInstance uses.
package com.velvalia.hcicloudsdk.common.utils;

import java.util.UUID;

public class PlatformUtil {

    public static String randomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

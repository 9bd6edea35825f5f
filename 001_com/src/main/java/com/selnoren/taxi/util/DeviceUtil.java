package com.selnoren.taxi.util;

import android.content.Context;

/**
 * DeviceUtils under the name the order list and setting screens use, with the forms they call.
 */
public class DeviceUtil extends DeviceUtils {

	public static String getDeviceId(Context context) {
		return getDeviceUuid(context);
	}

	/** The least time between two prompts of the same kind (DeviceUtils' poll interval). */
	public static long getNotifyInterval() {
		return getPollInterval();
	}

	public static String getPhoneNumber(Context context) {
		return getPhoneNumber();
	}

	public static boolean isSdCardAvailable() {
		return isSdCardMounted();
	}
}

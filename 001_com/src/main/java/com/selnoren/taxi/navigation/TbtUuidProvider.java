package com.selnoren.taxi.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;
import java.util.UUID;

/**
 * Provides a unique UUID for navigation.
 */
public class TbtUuidProvider {
	private static ThreadLocal<String> uuidHolder = new ThreadLocal<String>();
	public static final String navigateDir = DeviceUtils.APP_DIR
			+ File.separator + "gaode_navigate";

	/**
	 * Returns the UUID for navigation. The UUID is generated once,
	 * stored in the preferences and reused afterwards.
	 */
	public synchronized static String getTbtUuid(Context context) {
		String uuid = uuidHolder.get();
		if (TextUtils.isEmpty(uuid)) {
			SharedPreferences configurationPrefs = context
				.getSharedPreferences("com.selnoren.taxi.driver.tbt.config",
						Context.MODE_PRIVATE);
			uuid = configurationPrefs.getString("tbt_uuid", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				configurationPrefs.edit().putString("tbt_uuid", uuid).commit();
			}
			uuidHolder.set(uuid);
		}
		return uuid;
	} 	
}

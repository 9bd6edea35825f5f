/*
 * Lazily created singleton over the private "default" SharedPreferences that records reward and
 * problem timestamps. Each time a new non-zero timestamp differs from the stored one, it also
 * raises a "new" flag.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("default",
				Context.MODE_PRIVATE);
	}

	private static PreferenceStore instance = null;
	private Context context;

	private PreferenceStore(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance.
	 */
	public synchronized static PreferenceStore getInstance(Context context) {
		if (null == instance)
			instance = new PreferenceStore(context);
		return instance;
	}

	public void markRewardTime(long time) {
		// Zero is ignored, and so is a value equal to the stored one, so repeated calls with the
		// same time raise the flag only once.
		if (time == 0)
			return;
		if (time == getPreferences().getLong("lastRewardTime", 0)) // already
																	// marked
			return;
		// The two values are committed separately, flag first, so the flag can be set even if the
		// time write does not land.
		getPreferences().edit().putBoolean("rewardNew", true).commit();
		getPreferences().edit().putLong("lastRewardTime", time).commit();
	}

	public void markProblemTime(long time) {
		if (time == 0)
			return;
		if (time == getPreferences().getLong("lastProblemNew", 0)) // already marked
			return;
		getPreferences().edit().putBoolean("problemNew", true).commit();
		getPreferences().edit().putLong("lastProblemNew", time).commit();
	}
}

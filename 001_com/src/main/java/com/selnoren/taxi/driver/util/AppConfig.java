/*
 * Holds the server-sent ConfigResponse in a process-wide singleton and answers each setting with a
 * built-in default while no config has been set. setConfig must run before the getters return
 * server values, and it decodes the tapps string once through TappsCodec so getTapps can return
 * the cached list.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;

import com.selnoren.taxi.driver.response.ConfigResponse;

import java.util.List;

public class AppConfig {
	private static AppConfig instance = null;

	private ConfigResponse config;

	/**
	 * Lazy creation is not synchronized, and the private constructor does nothing with the Context
	 * it is given.
	 */
	public static AppConfig getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppConfig(ctx);
		}
		return instance;
	}

	private AppConfig(Context ctx) {
	}

	/**
	 * Returns mode 2 until setConfig has run.
	 */
	public int getFgMode() {
		if (null == config) {
			return 2;
		} else {
			return config.getResult().getFgmode().intValue();
		}
	}

	/**
	 * c and its result must be non-null. The tapps are decoded once here and cached on the result
	 * for getTapps.
	 */
	public void setConfig(ConfigResponse c) {
		this.config = c;
		// parse Tapps
		config.getResult().set_tapps(TappsCodec.parseTapps(config.getResult().getTapps()));
	}

	public Integer getFgInterval() {
		if (null == config) {
			return 1000;
		} else {
			// A null fgitl falls back to the same 1000 as a missing config.
			return config.getResult().getFgitl() == null ? 1000 : config.getResult().getFgitl();
		}
	}

	/**
	 * Enabled only when the server value is exactly 1, so any other value, such as 0 or 2, reads
	 * as disabled.
	 */
	public boolean isMaxSdEnabled() {
		if (config == null) {
			return false;
		} else {
			return config.getResult().getMaxsd().intValue() == 1;
		}
	}

	public boolean isMinSdEnabled() {
		if (config == null) {
			return false;
		}
		return config.getResult().getMinsd().intValue() == 1;
	}

	/**
	 * A server interval of 0 is treated as unset, so both a missing config and a 0 interval give
	 * 500.
	 */
	public long getInterval() {
		if (config == null) {
			return 500;
		} else {
			if (config.getResult().getInterval().intValue() == 0) {
				return 500;
			} else {
				return config.getResult().getInterval();
			}
		}
	}

	/**
	 * Null until setConfig has run, and also when the tapps string was empty or TappsCodec failed
	 * to parse it.
	 */
	public List<String> getTapps() {
		if (config == null) {
			return null;
		}
		return config.getResult().get_tapps();
	}
}

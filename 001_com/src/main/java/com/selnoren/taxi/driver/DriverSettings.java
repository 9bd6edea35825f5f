package com.selnoren.taxi.driver;

/**
 * The driver's settings as the order list and setting screens name them; AppPreferences keeps them.
 */
public class DriverSettings {

	private static final DriverSettings instance = new DriverSettings();

	public static DriverSettings getInstance() {
		return instance;
	}

	private AppPreferences prefs() {
		return AppPreferences.getInstance();
	}

	/** 0 day, 1 night: the screens follow the night mode setting. */
	public int getTheme() {
		return getNightMode();
	}

	public int getNightMode() {
		return prefs().getNightMode();
	}

	public void setNightMode(int mode) {
		prefs().setNightMode(mode);
	}

	public boolean isTtsEnabled() {
		return prefs().isTtsEnabled();
	}

	public void setTtsEnabled(boolean enabled) {
		prefs().setTtsEnabled(enabled);
	}

	public boolean isPopOrderEnabled() {
		return prefs().isPopOrder();
	}

	public void setPopOrderEnabled(boolean enabled) {
		prefs().setPopOrder(enabled);
	}

	/** The screen service pops orders up over the lock screen, so it follows the pop-order setting. */
	public boolean isScreenServiceEnabled() {
		return prefs().isPopOrder();
	}

	public boolean isGpsTipShown() {
		return prefs().isGpsTipShown();
	}

	public void setGpsTipShown() {
		prefs().setGpsTipShown();
	}

	/** "time_count" of the last offline map download/update prompt. */
	public String getUpdateNotifyRecord() {
		return prefs().offlineMapNotifyTime();
	}

	public void saveUpdateNotifyRecord(String record) {
		prefs().setOfflineMapNotifyTime(record);
	}

	/** "time_count" of the last prompt to resume a paused offline map download. */
	public String getPauseNotifyRecord() {
		return prefs().offlineMapContinueDown();
	}

	public void savePauseNotifyRecord(String record) {
		prefs().setOfflineMapContinueDown(record);
	}
}

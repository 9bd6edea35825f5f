package com.selnoren.taxi;

/**
 * The app's process-wide state: whether a new version's package is being downloaded.
 */
public class AppConfig {

	private static AppConfig instance;

	private volatile boolean downloadingNewVersion;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public boolean isDownloadingNewVersion() {
		return downloadingNewVersion;
	}

	public void setDownloadingNewVersion(boolean downloading) {
		downloadingNewVersion = downloading;
	}
}

package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.manager.audio.AudioPlayer;

/**
 * 语音播放服务的状态：是否在播放、停止播放，停止时通知回调
 */
public class ServiceManager {

	public interface Callback {
		void onStopped();
	}

	private static ServiceManager instance = null;

	private Callback callback = null;

	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return AudioPlayer.getInstance().isPlaying();
	}

	public void stop() {
		AudioPlayer.getInstance().stop();
		if (callback != null) {
			callback.onStopped();
		}
	}
}

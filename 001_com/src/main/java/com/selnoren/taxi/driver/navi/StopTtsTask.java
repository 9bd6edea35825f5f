package com.selnoren.taxi.driver.navi;

/** 停止Tts播报 */
class StopTtsTask implements Runnable {

	private final TBTNavigatorManager manager;

	StopTtsTask(TBTNavigatorManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Stops speech regardless of whether TTS is enabled.
		manager.ttsManager.stopSpeaking();
	}
}

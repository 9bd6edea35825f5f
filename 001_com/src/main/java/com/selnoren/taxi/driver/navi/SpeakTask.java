package com.selnoren.taxi.driver.navi;

/** Tts播报 */
class SpeakTask implements Runnable {
	private final String speechText;
	private final TBTNavigatorManager manager;

	SpeakTask(TBTNavigatorManager manager, String speechText) {
		this.manager = manager;
		this.speechText = speechText;
	}

	@Override
	public void run() {
		// When TTS is disabled, the text is dropped rather than queued.
		if (manager.ttsManager.isReady()) {
			manager.ttsManager.speak(speechText);
		}
	}
}

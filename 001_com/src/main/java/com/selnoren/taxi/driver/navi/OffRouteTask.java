package com.selnoren.taxi.driver.navi;

class OffRouteTask implements Runnable {

	private final TBTNavigatorManager manager;

	OffRouteTask(TBTNavigatorManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Drawn route lines and any speech in progress are cleared before the warning, so it is
		// not heard after stale guidance.
		if (manager.mRouteDrawer != null) {
			manager.mRouteDrawer.clearAllPolylines();
		}
		// 清除Tts播报队列
		if (manager.ttsManager.isSpeaking()) {
			manager.ttsManager.stopSpeaking();
		}
		if (manager.ttsManager.isReady()) {
			String offRouetWarning = "您已偏离路线，正在为您重新规划!";
			manager.ttsManager.speak(offRouetWarning);
		}
	}
}

/*
 * Speaks a comment response's text through the TTS manager from the shared registry, doing nothing
 * when the response is null or its text is empty.
 */
package com.selnoren.taxi.driver.actions;

import android.text.TextUtils;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.response.CommentResponse;

public class CommentTtsHandler {
	public void speakComment(CommentResponse response) {
		if (response != null) {
			CommentResponse.Modeual modeual = response.getResult();
			if (!TextUtils.isEmpty(modeual.getTtsmsg())) {
				final TtsManager manager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
				manager.speak(modeual.getTtsmsg());
			}
		}
	}
}

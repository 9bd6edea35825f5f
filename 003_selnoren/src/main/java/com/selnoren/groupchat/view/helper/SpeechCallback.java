package com.selnoren.groupchat.view.helper;

/**
 * Result of a voice recording: the recorded file and its length in seconds, or no recorder.
 */
public interface SpeechCallback {

	void onSpeechResult(String message, double time);

	void onSpeechUnavailable();
}

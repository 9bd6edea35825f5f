package com.selnoren.driverchat.manager;

import com.selnoren.driverchat.d.ChatMessage2;

/**
 * 音频播放回调
 * 
 */
public interface PlaybackCallback {
	/**
	 * 音频播放完成 
	 * @param track
	 */
	public void onTrackCompleted(ChatMessage2 track);
}

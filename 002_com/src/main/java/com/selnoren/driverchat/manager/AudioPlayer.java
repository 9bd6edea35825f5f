/*
 * Plays voice messages one at a time. The public calls only post numbered messages to a worker
 * thread created by init. There, PlayerMessageCallback runs the synchronized startPlayback,
 * stopNow and stopTrackNow, as well as toggleNow. When a track ends, TrackCompletionListener posts
 * code 5 to the main-thread handler, which calls the callback. init must run before play, stop,
 * toggle, stopTrack, restart or release, since handler and worker are null until then.
 */
package com.selnoren.driverchat.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.e.MessageSender;
import com.synetec.actions.HandlerAction;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音频播放
 * 
 */
public final class AudioPlayer {
	MediaPlayer mediaPlayer = null;
	MessageSender listener = null;
	ChatMessage2 current = null;
	private HandlerAction worker = null;
	/**
	 * Passed to HandlerAction; release sets it to false before quitting the worker.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * TrackCompletionListener posts the completion callback only while this is true; stopTrackNow
	 * clears it and startPlayback sets it again.
	 */
	boolean continuous = true;
	/**
	 * Does nothing until setCallback replaces it.
	 */
	PlaybackCallback callback = new EmptyPlaybackCallback(this);
	private Handler.Callback messageCallback = new PlayerMessageCallback(this);

	/**
	 * Delivers completion callbacks on the main thread; handler, the worker's, is set by init.
	 */
	Handler mainHandler = new PlayerHandler(this,Looper.getMainLooper());
	Handler handler = null;
	public AudioPlayer(Context context, MessageSender listener) {
		this.listener = listener;
	}
	
	/**
	 * 开始播放语音
	 * @param track
	 */
	synchronized void startPlayback(ChatMessage2 track) {
		// Any previous player is stopped and released before a new one is built, so at most one
		// plays.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		continuous = true;
		current = track;
		// markRead is called with false before preparing, and with true only after start succeeds.
		listener.markRead(current, false);
		mediaPlayer = new MediaPlayer();
		boolean started = false;
		try {
			mediaPlayer.setDataSource(track.getContent());
			// prepare is synchronous, so loading the file blocks the worker thread rather than the
			// main thread.
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new TrackCompletionListener(this,track));
			mediaPlayer.start();
			started = true;
			listener.markRead(track, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After any caught exception, the half-built player is released and the state cleared, so
		// isPlaying reports false.
		if (!started) {
			mediaPlayer.release();
			mediaPlayer = null;
			current = null;
		}



	}

	synchronized void stopNow() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (current != null) {
			listener.markRead(current, false);
		}

		mediaPlayer = null;
		current = null;

	}

	synchronized void stopTrackNow(ChatMessage2 track) {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// Stops the stopped track from posting a completion callback; markRead is then called on
		// the given track even if it was not the current one.
		continuous = false;
		mediaPlayer = null;
		current = null;
		listener.markRead(track, false);
	}

	/**
	 * Runs on the worker thread and only posts further messages, so the stop and play it asks for
	 * run after it returns, in that order.
	 */
	void toggleNow(ChatMessage2 track) {
		if (track.isReadMarked()) {
			stopTrack(track);
		} else {
			// 强制停止当前音频
			if (current != null) {
				stopTrack(current);
			}
			// 开始播放
			play(track);
		}
	}

	/**
	 * Ignores its argument and always returns null.
	 */
	ChatMessage2 clearCurrent(ChatMessage2 track) {
		current = null;
		return null;

	}

	/**
	 * 客户端手动停止播放语音
	 * 
	 * @param track
	 */
	final void stopTrack(ChatMessage2 track) {
		// 2: 停止指定语音
		Message msg = handler.obtainMessage(2);
		msg.obj = track;
		msg.sendToTarget();
	}

	/**
	 * 初始化
	 */
 public final void init() {
		running.set(true);
		worker = new HandlerAction("chat-media-player", messageCallback,
				running);
		handler = worker.getHandler();
	}

	/**
	 * 设置完成回调
	 * @param callback
	 */
	public final void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	/**
	 * 立即播放
	 * 
	 * @param track
	 */
	public final void play(ChatMessage2 track) {

		// 1: 开始播放
		Message msg = handler.obtainMessage(1);
		msg.obj = track;
		msg.sendToTarget();
	}

	/**
	 * 任务资源释放
	 */
	public final void release() {
		running.set(false);
		// The player is released under the same lock as the worker-thread methods, so it is not
		// freed in the middle of startPlayback.
		synchronized (this) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			current = null;
			mediaPlayer = null;
		}
		worker.quit();
	}

	/**
	 * 开始或停止播放
	 * @param track
	 */
	public final void toggle(ChatMessage2 track) {
		// 4: 切换播放状态
		Message msg = handler.obtainMessage(4);
		msg.obj = track;
		msg.sendToTarget();
	}

	/**
	 * 停止播放
	 */
	public  final void stop() {
		// 3: 停止播放
		handler.sendEmptyMessage(3);
	}

	/**
	 * Reads current without the lock; it is cleared when a track ends, fails or is stopped.
	 */
	public final boolean isPlaying() {
		return current != null;

	}

	/**
	 * 重新播放
	 */
	public final void restart() {
		// Both messages go to the same queue, so the stop (2) runs before the play (1) of the same
		// track.
		if (isPlaying()) {
			ChatMessage2 last = current;
			stopTrack(current);
			play(last);
		}
	}
	
	
}

/*
 * Plays voice chat messages one at a time and stores the playback state in each row's mark_read
 * column through ChatMessageSender. The public post methods queue message codes on handler, and
 * PlaybackMessageCallback runs them on the media thread by calling playOrQueue or the synchronized
 * start, stop and clear methods. When a clip finishes, CompletionListener posts completeMessage to
 * completionHandler on the main looper, which calls listener. start() must run before any post
 * method, because handler stays null until then; release() frees the player and quits the thread.
 */
package com.selnoren.taxi.driverchat.c;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.actions.GatedHandlerThread;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.e.ChatMessageSender;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerController {
	private Context context = null;
	private MediaPlayer mp = null;
	private ChatMessageSender messageSender = null;
	
	private ChatMessage2 currentMessage = null;
	
	private GatedHandlerThread mediaThread = null;
	
	/**
	 * Shared with GatedHandlerThread: set true in start() and set false first in release(), before
	 * the player is freed.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	
	/**
	 * Codes 1 to 4 are posted to handler and read by PlaybackMessageCallback; code 5 is posted to
	 * completionHandler.
	 */
	static final int playMessage = 1;
	static final int stopMessage = 2;
	static final int clearMessage = 3;
	static final int queueMessage = 4;
	static final int completeMessage = 5;
	
	/**
	 * Set false only by stopPlayback, so an explicit stop posts no completion event until the next
	 * startPlayback.
	 */
	private boolean autoAdvance = true;

	public MediaPlayerController(Context context, ChatMessageSender messageSender) {
		this.context = context;
		
		this.messageSender = messageSender;
	}
	
	/**
	 * Releases any earlier player first, so only one MediaPlayer is held. mark_read goes to 1 at
	 * once and to 2 only after start() succeeds; if any caught exception occurs, it stays at 1 and
	 * the player is released.
	 */
	final synchronized void startPlayback(ChatMessage2 message) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		
		// Reset so that this clip's completion reaches the listener again after an earlier
		// stopPlayback.
		autoAdvance = true;

		currentMessage = message;
		
		messageSender.markRead(currentMessage, false);
		
		mp = new MediaPlayer();
		boolean started = false;
		
		try {
			mp.setDataSource(message.getContent());
			mp.prepare();
			
			// Bound to this message rather than to currentMessage, so the completion marks the
			// clip that actually finished.
			mp.setOnCompletionListener(new CompletionListener(message));

			mp.start();
			started = true;
			
			messageSender.markRead(message, true);
			
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// After any caught failure the player is freed and the controller goes back to idle, so
		// the next call finds mp null.
		if (!started) {
			mp.release();
			mp = null;
			currentMessage = null;
		}
		
	}
	
	/**
	 * Writes mark_read 1 for the message passed in, which need not be currentMessage; this also
	 * works when no player exists.
	 */
	final synchronized void stopPlayback(ChatMessage2 message) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		autoAdvance = false;
		mp = null;
		currentMessage = null;
		
		messageSender.markRead(message, false);
	}
	
	/**
	 * Unlike stopPlayback, leaves autoAdvance as it is and marks whatever currentMessage was.
	 */
	final synchronized void clearPlayback() {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		if (currentMessage != null) {
			messageSender.markRead(currentMessage, false);
		}
		
		mp = null;
		currentMessage = null;
	}
	
	/**
	 * Toggle for a tapped message: if its snapshot shows mark_read 2, only stop is queued;
	 * otherwise any current clip is stopped and then this one is played. Both are posted, so they
	 * run after messages already queued.
	 */
	final void playOrQueue(ChatMessage2 message) {
		if (message.isPlaying()) {
			postStop(message);
		}
		else {
			if (currentMessage != null) {
				postStop(currentMessage);
			}
			postPlay(message);
		}
	}
	
	public void start() {
		running.set(true);
		
		mediaThread = new GatedHandlerThread("chat-media-player", messageCallback, running);
		handler = mediaThread.getHandler();
	}
	
	/**
	 * Starts as a no-op listener, so completeMessage dispatch finds a listener even before
	 * setListener is called.
	 */
	PlaybackListener listener = new NullPlaybackListener(this);
	
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}
	
	public void postPlay(ChatMessage2 message) {
		
		int what = playMessage;
		
		Message msg = handler.obtainMessage(what);
		msg.obj = message;
						
		msg.sendToTarget();
	}
	
	public void release() {
		running.set(false);

		synchronized (this) {
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			
			currentMessage = null;
			mp = null;
		}
		mediaThread.quit();
	}

	public void postStop(ChatMessage2 message) {
		int what = stopMessage;
		
		Message msg = handler.obtainMessage(what);
		msg.obj = message;
						
		msg.sendToTarget();
	}

	public void postClear() {
		int what = clearMessage;
		
		handler.sendEmptyMessage(what);
	}

	public void postPlayOrQueue(ChatMessage2 message) {
		
		int what = queueMessage;
		
		Message msg = handler.obtainMessage(what);
		msg.obj = message;
						
		msg.sendToTarget();
	}

	/**
	 * Called by MediaPlayer on the thread it chooses; it writes mark_read 1 and hands the event to
	 * the main looper.
	 */
	private class CompletionListener implements MediaPlayer.OnCompletionListener {
		
		private ChatMessage2 message = null;
		
		public CompletionListener(ChatMessage2 message) {
			this.message = message;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			messageSender.markRead(message, false);
			currentMessage = null;
			
			if (autoAdvance) {
				Message msg = completionHandler.obtainMessage(completeMessage);
				msg.obj = message;
				msg.sendToTarget();
			}
		}
		
	}

	/**
	 * Reads the mark_read captured in the ChatMessage2 snapshot; markRead() changes only the
	 * database row, not this object.
	 */
	public boolean isPlaying() {
		return ((currentMessage != null) && currentMessage.isPlaying());
	}
	
	private Handler.Callback messageCallback = new PlaybackMessageCallback(this);
	private Handler completionHandler = new CompletionHandler(this, Looper.getMainLooper());
	
	/**
	 * Assigned in start() from the media thread; null before that.
	 */
	Handler handler = null;
	
	public void replayCurrent() {
		if (isPlaying()) {
			// Held in a local so the play request still has the message after the queued stop
			// clears currentMessage.
			ChatMessage2 chatMessage = currentMessage;
			postStop(currentMessage);
			postPlay(chatMessage);
		}
	}
}

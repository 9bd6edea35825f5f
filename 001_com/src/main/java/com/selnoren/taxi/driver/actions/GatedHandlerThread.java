/*
 * Runs a Handler on its own started HandlerThread and drops each message dispatched while the
 * caller's enabled flag is false. The flag is read on every dispatch, so changing it elsewhere
 * takes effect on the next message without restarting the thread.
 */
package com.selnoren.taxi.driver.actions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public class GatedHandlerThread {
	private final GatedHandler handler;
	private final AtomicBoolean enabled;

	public class GatedHandler extends Handler {
		public GatedHandler(Looper looper, Handler.Callback callback) {
			super(looper, callback);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// Messages that arrive while the flag is off are consumed and discarded, not held for
			// later.
			if (enabled.get()) super.dispatchMessage(msg);
		}
	}

	public GatedHandlerThread(String tag, Handler.Callback callback, AtomicBoolean enabled) {
		this.enabled = enabled;

		HandlerThread t = new HandlerThread(tag);
		// The thread is started before getLooper(), which waits until the started thread has
		// created its looper.
		t.start();

		handler = new GatedHandler(t.getLooper(), callback);
	}

	public GatedHandlerThread(String tag, Handler.Callback callback, AtomicBoolean enabled, Thread.UncaughtExceptionHandler eh) {
		this.enabled = enabled;

		HandlerThread t = new HandlerThread(tag);
		t.setUncaughtExceptionHandler(eh);
		t.start();

		handler = new GatedHandler(t.getLooper(), callback);
	}

	public GatedHandler getHandler() {
		return handler;
	}

	/**
	 * Quitting the looper ends the background thread and discards any messages still queued.
	 */
	public void quit() {
		handler.getLooper().quit();
	}
}

package com.selnoren.taxi.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide events for the screens that registered: a change of the night mode setting re-themes them.
 */
public class EventManager {

	public interface Callback {
		void onNightModeChanged(int mode);
	}

	/** A screen's handler, on the main thread, under its name. */
	public static class EventHandler extends Handler {
		public EventHandler() {
			super(Looper.getMainLooper());
		}
	}

	private static final EventManager instance = new EventManager();

	private final Map<String, EventHandler> handlers = new HashMap<String, EventHandler>();
	private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

	public static EventManager getInstance() {
		return instance;
	}

	public synchronized void addHandler(String name, EventHandler handler) {
		handlers.put(name, handler);
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	/** 0 day, 1 night. */
	public void notifyNightMode(int mode) {
		for (Callback callback : callbacks) {
			callback.onNightModeChanged(mode);
		}
	}
}

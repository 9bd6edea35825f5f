/*
 * Process-wide singleton that passes a status level to two kinds of receivers. EventCenter
 * objects, held in a map keyed by name, are asked to release resources, and StatusListener
 * callbacks are told the level. dispatchLevel runs the releases first, then notifies the listeners
 * in the order they were added.
 */
package com.selnoren.taxi.util2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventBus {
	private static EventBus instance = null;
	
	public interface StatusListener {
		void onLevelChanged(int level);
	}
	
	public abstract static class EventCenter {
		protected abstract void releaseSoft();
		protected abstract void releaseHard();
	}
	
	private List<StatusListener> listeners = null;
	private Map<String, EventCenter> releasables = null;
	
	private EventBus() {
		listeners = new ArrayList<StatusListener>();
		releasables = new HashMap<String, EventCenter>();
	}
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}
	
	// status 0 triggers a soft release, 1 a hard release; listeners are notified in any case
	public void dispatchLevel(int status) {
		Iterator<EventCenter> it = releasables.values().iterator();
		// Any status other than 0 or 1, such as 2, releases nothing.
		if (status == 0) {
			while (it.hasNext()) {
				it.next().releaseSoft();
			}
		} else if (1 == status) {
			while (it.hasNext()) {
				it.next().releaseHard();
			}
		}
		// The size is read again on each pass. A listener added during dispatch is called in the
		// same pass, and one removed during dispatch can shift the next listener past the index.
		for (int index = 0; index < listeners.size(); index++) {
			listeners.get(index).onLevelChanged(status);
		}
	}
	
	public void addListener(StatusListener listener) {
		// Null is ignored, but duplicates are kept, so a listener added twice is notified twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(StatusListener listener) {
		if (listener != null) {
			// ArrayList.remove drops only the first matching entry, so a listener added twice
			// needs two removals.
			listeners.remove(listener);
		}
	}
}

/*
 * Passes a click, with its bound data position, to an item listener, and drops clicks that come
 * within 1000 ms of the last click it passed on.
 */
package com.selnoren.groupchat.click;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public final class DebouncedClickListener implements View.OnClickListener {
	
	private int position;
	private OnItemClickListener listener;
	
	/**
	 * Static, so one window is shared by every instance: after a click passed on at 5000 ms, a
	 * click at 5800 ms is dropped and one at 6001 ms passes; a clock reading at or below the
	 * stored time is never dropped.
	 */
	private static AtomicLong lastClickTime = new AtomicLong(0);
	private long debounceInterval = 1000;
	
	public DebouncedClickListener(int dataPosition, OnItemClickListener listener){
		position = dataPosition;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		long currentTime = System.currentTimeMillis();
		if(currentTime > lastClickTime.longValue()){
			if(currentTime - lastClickTime.longValue() <= debounceInterval){
				return;
			}
		}
		// The time is stored only when a listener exists, so clicks with no listener never start a
		// window.
		if(listener != null){
			lastClickTime.set(currentTime);
			listener.onItemClick(view, position);
		}
	}

}

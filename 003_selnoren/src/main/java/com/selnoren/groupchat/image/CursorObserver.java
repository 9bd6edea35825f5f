/*
 * Answers every content change by starting a CursorLoadTask from the adapter's current loadOffset,
 * so the message list reloads on its Handler.
 */
package com.selnoren.groupchat.image;

import android.database.ContentObserver;
import android.os.Handler;

final class CursorObserver extends ContentObserver {

	final ChatMessageAdapter adapter;

	CursorObserver(final ChatMessageAdapter adapter, final Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		new CursorLoadTask(this).execute(adapter.loadOffset);
	}
}

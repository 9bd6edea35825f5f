/*
 * Reloads the message cursor in the background from the given offset and swaps it into
 * ChatMessageAdapter on the main thread, closing the old cursor first. A null result leaves the
 * adapter unchanged.
 */
package com.selnoren.groupchat.image;

import android.database.Cursor;
import android.os.AsyncTask;

final class CursorLoadTask extends AsyncTask<Integer, Void, Cursor> {

	private CursorObserver observer = null;

	CursorLoadTask(final CursorObserver observer) {
		this.observer = observer;
	}

	@Override
	protected final Cursor doInBackground(final Integer... params) {
		return ChatMessageAdapter.queryMessagesAfter(observer.adapter, observer.adapter.channelId, observer.adapter.userId, params[0]);
	}

	@Override
	protected final void onPostExecute(final Cursor cursor) {
		if (cursor != null) {
			observer.adapter.cursor.close();
			observer.adapter.cursor = cursor;

			// 新消息提醒
			if (observer.adapter.bubbleListener != null && observer.adapter.allowImageLoad) {
				final int i = observer.adapter.cursor.getCount();
				// For example, with cursorCount 20 and 23 rows now, onNewMessages fires once and
				// cursorCount becomes 23. A later reload with 23 rows stays silent.
				if (i > observer.adapter.cursorCount) {
					observer.adapter.bubbleListener.onNewMessages();
					observer.adapter.cursorCount = i;
				}
			}

			observer.adapter.notifyDataSetChanged();
		}
	}
}

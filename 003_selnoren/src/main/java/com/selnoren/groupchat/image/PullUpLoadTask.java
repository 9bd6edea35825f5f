/*
 * Loads messages in the background from a given offset for a pull-up on the list. It then installs
 * the new cursor in ChatMessageAdapter, closes the old one, refreshes the list and scrolls to a
 * selection derived from baseCount.
 */
package com.selnoren.groupchat.image;

import android.database.Cursor;
import android.os.AsyncTask;

import com.selnoren.groupchat.view.PullUpListView;

final class PullUpLoadTask extends AsyncTask<Integer, Void, Cursor> {

	private ChatMessageAdapter adapter = null;
	private PullUpListView listView = null;
	private int baseCount;

	PullUpLoadTask(final ChatMessageAdapter adapter, final PullUpListView listView, final int baseCount) {
		this.adapter = adapter;
		this.listView = listView;
		this.baseCount = baseCount;
	}

	@Override
	protected final Cursor doInBackground(final Integer... params) {
		return ChatMessageAdapter.queryMessagesAfter(adapter, adapter.channelId, adapter.userId, params[0]);
	}

	@Override
	protected final void onPostExecute(final Cursor cursor) {
		if (cursor != null) {
			adapter.playingPosition = -10;

			// Setting cursorCount to the full new count makes CursorLoadTask's new-message check
			// compare later reloads against these rows, so they are not reported as new.
			adapter.cursorCount = cursor.getCount();

			if (adapter.cursor != null) {
				adapter.cursor.close();
			}
			adapter.cursor = cursor;
		}
		// The refresh runs even when the query returned null, in which case the current cursor
		// stays in place.
		adapter.notifyDataSetChanged();
		if (adapter.cursor != null) {
			// For example, with 50 rows after loading and a baseCount of 30, row 20 is selected.
			listView.setSelectionDelayed(adapter.cursor.getCount() - baseCount);
		}
	}
}

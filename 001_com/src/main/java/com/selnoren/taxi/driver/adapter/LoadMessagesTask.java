/*
 * Loads channel talk messages off the UI thread and swaps them into ChannelMessageAdapter.
 * doInBackground queries the content provider for rows with _id above the given offset, in
 * ascending order. onPostExecute closes the adapter's old cursor and installs the new one. It then
 * records the first row's id, notifies the listener and the adapter, and tells the pull-up list
 * that loading finished.
 */
package com.selnoren.taxi.driver.adapter;

import android.database.Cursor;
import android.os.AsyncTask;

import com.selnoren.taxi.driver.db.ChannelTalkContract;
import com.selnoren.taxi.driver.view.PullUpListView;

class LoadMessagesTask extends AsyncTask<Integer, Void, Cursor> {
  final ChannelMessageAdapter adapter;
  final int position;
  final PullUpListView listView;

  LoadMessagesTask(ChannelMessageAdapter adapter, int position, PullUpListView listView) {
    this.adapter = adapter;
    this.position = position;
    this.listView = listView;
  }

  @Override
  protected void onPostExecute(Cursor cursor) {
    applyCursor(cursor);
  }

  @Override
  protected Cursor doInBackground(Integer... params) {
    return queryMessages(params);
  }

  protected Cursor queryMessages(Integer... params) {
    // The selection args bind adapter.channelName to channel_id and adapter.channelId to owner_id,
    // in that order; params[0] is the lower _id bound.
    Cursor c = adapter.resolver.query(ChannelTalkContract.uri, adapter.columns
                                                                     , "channel_id = ? AND owner_id= ? AND _id > ? "
                                                                     , new String[]{adapter.channelName, adapter.channelId
      , String.valueOf(params[0])}, "_id ASC");

    return c;
  }

  protected void applyCursor(Cursor cursor) {
    // Nothing is applied unless the query returned a cursor.
    if (cursor != null) {
      adapter.playingPosition = -10;
      if (adapter.cursor != null) {
        // The old cursor is closed before it is replaced; nothing may read it after this point.
        adapter.cursor.close();
      }
      adapter.cursor = cursor;

      if (adapter.cursor != null && adapter.cursor.moveToFirst()) {
        adapter.shownTimeIds.add(adapter.cursor.getInt(adapter.cursor.getColumnIndex("_id")));
      }
      if (adapter.listenerRef != null && adapter.listenerRef.get() != null) {

        // Reports the row count minus this task's position: 45 rows with position 20 gives 25.
        adapter.listenerRef.get().onChannelTalkMessageChanged(adapter.cursor.getCount() - position);

      }
      adapter.notifyDataSetChanged();

      // Signalled only when a cursor came back; a null cursor leaves the list's load-more state
      // untouched.
      listView.onLoadMoreComplete();
    }

  }
}

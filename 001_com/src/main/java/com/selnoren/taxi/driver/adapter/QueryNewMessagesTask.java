/*
 * Requeries channel messages after a content change. doInBackground selects rows with _id above
 * the adapter's pageOffset, in ascending order, for the adapter's channel and the current user's
 * id. onPostExecute swaps the new cursor into the adapter. The listener gets the new count only if
 * the last row was visible before the swap.
 */
package com.selnoren.taxi.driver.adapter;

import android.database.Cursor;
import android.os.AsyncTask;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.ChannelTalkContract;

class QueryNewMessagesTask extends AsyncTask<Integer, Void, Cursor> {
  final MessageContentObserver observer;

  QueryNewMessagesTask(MessageContentObserver observer) {
    this.observer = observer;
  }

  @Override
  protected Cursor doInBackground(Integer... params) {
    return queryNewMessages(params);
  }

  @Override
  protected void onPostExecute(Cursor cursor) {
    applyCursor(cursor);
  }

  protected Cursor queryNewMessages(Integer... params) {
    // The _id bound is read from adapter.pageOffset when the query runs, not from params, and the
    // owner id is the current user's did.
    Cursor c = observer.adapter.resolver.query(ChannelTalkContract.uri, observer.adapter.columns
                                                                                        , "channel_id = ? AND owner_id= ? AND _id > ? "
                                                                                        , new String[]{observer.adapter.channelId, App.getInstance2().getUserInfo().getDid()
      , String.valueOf(observer.adapter.pageOffset)}, "_id ASC");

    return c;
  }

  protected void applyCursor(Cursor cursor) {
    if (cursor != null) {
      // Must be worked out before the old cursor is closed, since it reads that cursor's count: 30
      // rows with lastVisiblePosition 29 counts as being at the tail.
      boolean atTail = observer.adapter.cursor.getCount() - 1 == observer.adapter.lastVisiblePosition;
      // Requires the adapter to already hold a cursor, which is closed here before being replaced.
      observer.adapter.cursor.close();
      observer.adapter.cursor = cursor;
      if (observer.adapter.listenerRef != null && observer.adapter.listenerRef.get() != null) {
        if (atTail) {
          observer.adapter.listenerRef.get().onChannelTalkMessageChanged(observer.adapter.cursor.getCount());
        }
      }
      observer.adapter.notifyDataSetChanged();
    }
  }
}

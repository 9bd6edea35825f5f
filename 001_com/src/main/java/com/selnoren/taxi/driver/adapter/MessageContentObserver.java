/*
 * On each content change, starts a QueryNewMessagesTask that requeries messages, passing the
 * adapter's pageOffset.
 */
package com.selnoren.taxi.driver.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class MessageContentObserver extends ContentObserver {
  final ChannelMessageAdapter adapter;

  MessageContentObserver(ChannelMessageAdapter adapter, Handler handler) {
    super(handler);
    this.adapter = adapter;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);
    new QueryNewMessagesTask(this).execute(adapter.pageOffset);
  }
}

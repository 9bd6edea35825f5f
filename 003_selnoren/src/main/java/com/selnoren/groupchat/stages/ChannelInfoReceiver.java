/*
 * Refreshes the main stage's message list whenever the channel-info update broadcast is received.
 */
package com.selnoren.groupchat.stages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChannelInfoReceiver extends BroadcastReceiver {
  
  private MainStage stage;
  
  ChannelInfoReceiver(MainStage stage) {
    this.stage = stage;
  }
  
  @Override
  public final void onReceive(Context context, Intent item) {
    // The action is compared ignoring case, and an intent with no action simply fails the test.
    if("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO".
        equalsIgnoreCase(item.getAction())) {
      // The adapter may not exist yet, so the refresh is skipped until it does.
      if(this.stage.messageAdapter != null) {
        this.stage.messageAdapter.notifyDataSetChanged();
      } 
    }
  } 
}

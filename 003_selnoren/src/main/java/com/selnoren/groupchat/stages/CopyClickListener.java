/*
 * Copies the channel id stored as the map panel's tag to the clipboard, remembers it on the stage,
 * and hides the panel.
 */
package com.selnoren.groupchat.stages;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {

  private MainStage stage;
  
  CopyClickListener(MainStage stage) {
    this.stage = stage;
  }
  
  @Override
  public final void onClick(View view) {
    // The tag must be a String or null, or the cast throws before the panel is hidden.
    this.stage.channelId = (String) this.stage.mapView.getTag();
    this.stage.mapView.setVisibility(View.GONE);
    ClipboardManager clipboard = (ClipboardManager)
        this.stage.context.
            getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(this.stage.channelId);
  } 
}

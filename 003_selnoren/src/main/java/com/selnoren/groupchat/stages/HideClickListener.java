/*
 * Hides the stage's map panel on click, leaving all other state untouched.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

  private MainStage stage;
  
  HideClickListener(MainStage stage) {
    this.stage = stage;
  }
  
  @Override
  public final void onClick(View view) {
    this.stage.mapView.setVisibility(View.GONE);
  } 
}

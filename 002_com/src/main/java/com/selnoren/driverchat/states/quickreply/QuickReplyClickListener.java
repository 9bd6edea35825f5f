/*
 * Shared click handler for the panel's reply buttons: with a listener set, it passes on the tapped
 * button's label and closes the panel; otherwise taps do nothing.
 */
package com.selnoren.driverchat.states.quickreply;

import android.view.View;
import android.widget.Button;

final class QuickReplyClickListener
  implements View.OnClickListener
{
  QuickReplyClickListener(QuickReplyPanel panel)
  {
    this.panel = panel;
  }

  private QuickReplyPanel panel;
  @Override
  public final void onClick(View v)
  {
    if (panel.listener != null)
    {
      Button btn = (Button)v;
      panel.listener.sendPopupText(btn.getText().toString());
      v.getId();
      panel.hide();
    }
  }
}

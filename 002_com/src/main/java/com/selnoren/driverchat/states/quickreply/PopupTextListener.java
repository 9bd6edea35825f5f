/*
 * Receives the text of a quick reply chosen from the popup panel.
 */
package com.selnoren.driverchat.states.quickreply;

public abstract interface PopupTextListener
{
  public abstract void sendPopupText(String text);
}

/*
 * Callback RecordView fires once its timer band reaches 180 degrees.
 */
package com.selnoren.driverchat.view;

public abstract interface TimeOutListener
{
  public abstract void onTimeOut();
}

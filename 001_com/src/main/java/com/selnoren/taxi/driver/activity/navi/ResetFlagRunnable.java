/*
 * Clears the activity's tmcClickPending flag whenever this runnable is run.
 */
package com.selnoren.taxi.driver.activity.navi;

class ResetFlagRunnable implements Runnable {
  final NavigateMapActivity activity;

  ResetFlagRunnable(NavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.tmcClickPending = false;
  }
}

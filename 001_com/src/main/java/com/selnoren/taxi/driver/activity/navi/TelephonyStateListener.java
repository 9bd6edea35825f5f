/*
 * Follows phone call state for the navigation screen. While a call is ringing or off-hook it calls
 * openTtsFromSilence and marks the navigator manager's telephony as busy. On hang-up it marks
 * telephony idle again.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class TelephonyStateListener extends PhoneStateListener {
  final NavigateMapActivity activity;

  TelephonyStateListener(NavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    switch (state) {
      // 挂断
      case TelephonyManager.CALL_STATE_IDLE:
        activity.navigatorManager.setTelephonyIdle(true);
        break;
      // 拨号
      case TelephonyManager.CALL_STATE_OFFHOOK:
        activity.openTtsFromSilence();
        activity.navigatorManager.setTelephonyIdle(false);
        break;
      // 来电
      case TelephonyManager.CALL_STATE_RINGING:
        activity.openTtsFromSilence();
        activity.navigatorManager.setTelephonyIdle(false);
        break;
      // Any other state value changes nothing, so idleness moves only on these three states.
      default:
        break;
    }
  }
}

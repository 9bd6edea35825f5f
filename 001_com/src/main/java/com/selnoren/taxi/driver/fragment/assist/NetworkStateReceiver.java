/*
 * Receives network-state broadcasts for the owning controller and starts a NetworkStateChecker
 * thread, throttled so that a burst of broadcasts does not start one checker each.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class NetworkStateReceiver extends BroadcastReceiver {
  /**
   * -1 makes the first accepted broadcast always pass the 10 s test.
   */
  private long lastReceiveTime = -1L;
  
  final OfflineMapItemController owner;
  
  NetworkStateReceiver(OfflineMapItemController itemController) {
    this.owner = itemController;
  }
  
  public void onReceive(Context context, Intent intent) {
    // Broadcasts are ignored when their AppCode extra differs from the hashCode of this app
    // instance or when their action is different.
    if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode() || !"broadcast_network_state".equals(intent.getAction()))
      return; 
    long now = System.currentTimeMillis();
    // Re-check the network at most once every 10 seconds
    if (now - this.lastReceiveTime > 10000L)
      (new Thread(this.owner.new NetworkStateChecker())).start(); 
    // The time is stamped on every accepted broadcast, including throttled ones, so broadcasts
    // arriving less than 10 s apart keep putting the next check off.
    this.lastReceiveTime = now;
  }
}

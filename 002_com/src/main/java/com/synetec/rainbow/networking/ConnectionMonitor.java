/*
 * Broadcast receiver that caches two connectivity flags read from ConnectivityManager: whether any
 * network is connected, and whether Wi-Fi is available. Both flags start false and are recomputed
 * only in refreshState, which onReceive calls on each broadcast. Until the first broadcast
 * arrives, both getters therefore return false. LoadTask reads isConntected through NetworkManager
 * before it starts any download.
 */
package com.synetec.rainbow.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionMonitor extends BroadcastReceiver {

    private boolean conntected = false;
    private boolean wifiable = false;
    private final ConnectivityManager connectivityManager;

    public ConnectionMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConntected() {
        return conntected;
    }

    public boolean isWifiAvailable() {
        return wifiable;
    }

    void refreshState() {
        final NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        // The flag is reset first so that a lost connection reads false. A single network in the
        // CONNECTED state is enough to set it, and a null array counts as no networks.
        conntected = false;
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    conntected = true;
                    break;
                }
            }
        }
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // devices without wifi hardware report no wifi network info
        wifiable = wifiNetworkInfo != null && wifiNetworkInfo.isAvailable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshState();
    }
}

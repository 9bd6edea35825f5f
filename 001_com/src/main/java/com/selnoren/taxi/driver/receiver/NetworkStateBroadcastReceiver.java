package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.Logger;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reports mobile and Wi-Fi connection state in an app broadcast; a network type with no info
     * leaves its extra out, so receivers need a default.
     */
    private class NetworkStateReporter implements Runnable {
        private Context context = null;

        public NetworkStateReporter(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wiFiinfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo aciveinfo = connectivityManager.getActiveNetworkInfo();
            Intent broadlistener = new Intent("broadcast_network_state");

            // AppCode carries the hash code of the TaxiApp instance.
            broadlistener.putExtra("AppCode", TaxiApp.getInstance().hashCode());

            if (info != null) {
                Logger.info("mobile:" + info.isConnected());
                broadlistener.putExtra("is_mob_conected", info.isConnected());
            }

            if (wiFiinfo != null) {
                broadlistener.putExtra("is_wifi_conected",
                        wiFiinfo.isConnected());
                Logger.info("wifi:" + wiFiinfo.isConnected());
            }

            // Sent whether or not either network info was found.
            App.getInstance2().sendBroadcast(broadlistener);

            if (aciveinfo != null) {
                Logger.info("active:" + aciveinfo.getTypeName());
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        App.initializeApp();

        // onReceive()方法工作在主线程,耗时操作会导致ANR
        NetworkStateReporter reporter = new NetworkStateReporter(context);
        Thread thread = new Thread(reporter);
        thread.start();
    }
}

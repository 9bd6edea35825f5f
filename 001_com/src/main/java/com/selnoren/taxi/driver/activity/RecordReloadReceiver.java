/*
 * Reloads the activity's record data when a broadcast carries this app instance's AppCode.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class RecordReloadReceiver extends BroadcastReceiver {

    final RecordActivity activity;

    RecordReloadReceiver(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 确保该广播是本App发送的
        if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
            // Reached only when AppCode matches the app instance's hash; a missing extra reads as
            // 0 and is ignored unless that hash is 0.
            activity.recordDataSource.reload();
        }
    }
}

package com.selnoren.taxi.driver.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

/**
 * Accept media mount and eject events for sd card.
 */
public class ExternalStorageStateReceiver extends BroadcastReceiver {

    /**
     * TYPE_SYSTEM_ALERT lets the dialog show from a receiver context, which has no activity window
     * to attach to.
     */
    private static void showAlert(Context context, int title, int message, int buttonLabel) {
        AlertDialog ad = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonLabel,
                        null)
                .create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        App.initializeApp();

        String action = intent.getAction();
        // Mounting resumes work; ejecting stops work, alerts the user and calls sendPause(true) on
        // PlayCenterMultiOrder.
        if (Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(action)) {
            App.getInstance2().setWorking(true);
        } else if (Intent.ACTION_MEDIA_EJECT.equalsIgnoreCase(action)) {
            App.getInstance2().setWorking(false);

            showAlert(context,
                    R.string.title_external_storage_unmounted,
                    R.string.alert_external_storage_unmounted,
                    R.string.label_external_storage_positive_button);

            PlayCenterMultiOrder.getInstance().postFinishSound(true);
        }
    }
}

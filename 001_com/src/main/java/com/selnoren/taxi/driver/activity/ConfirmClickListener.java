/*
 * Asks the driver to confirm through a dialog whose buttons run the activity's confirm and cancel
 * listeners, while keeping the clicked view disabled for two seconds so repeated taps cannot stack
 * several dialogs.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class ConfirmClickListener implements View.OnClickListener {

    final RabDetailActivity activity;

    ConfirmClickListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        // EnableViewRunnable2 re-enables the view after 2000 ms, whether or not the dialog was
        // answered.
        v.postDelayed(new EnableViewRunnable2(this, v), 2000);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.rab_detail_comfirm_label);
        builder.setPositiveButton(R.string.rab_detail_comfirm, activity.confirmListener);
        builder.setNegativeButton(R.string.common_cancel, activity.cancelListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog is built on the activity, so it is shown as an activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();

        // Records a debug tag and an analytics event for each click that opens the dialog.
        DebugLog.logDebug("Db");
        AnalyticsHelper.sendEvent("odc");
    }
}

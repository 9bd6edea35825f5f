/*
 * Shows a dialog with one button on the activity that TaxiApp currently holds. TaxiApp.showDialog
 * posts it with runOnUiThread because dialogs must be built on the UI thread.
 */
package com.selnoren.taxi;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogRunnable implements Runnable {
    final TaxiApp owner;
    final String title;
    final String content;
    final String positiveText;
    final DialogInterface.OnClickListener listener;

    DialogRunnable(TaxiApp owner, String title, String content, String positiveText, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.listener = listener;
    }

    public void run() {
        // Reads owner.activity when the runnable runs, not when it is built, so it uses whichever
        // activity is set at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(positiveText, listener);

        builder.create().show();
    }
}

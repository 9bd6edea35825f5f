/*
 * Dialog-button handler that only closes the dialog; the owner's dismissListener field holds one
 * and serves as the negative button of every choice dialog in this package.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    DismissListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * When the user confirms the dialog, dismisses the off-work fragment's error dialog.
 */
package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.util.DialogUtil;

class OffworkCompletionListener implements DialogUtil.SimpleCallback {
    final OffworkFragment fragment;

    OffworkCompletionListener(OffworkFragment offworkFragment) {
        this.fragment = offworkFragment;
    }

    @Override
    public void onConfirm() {
        this.fragment.dismissErrorDialog();
    }
}

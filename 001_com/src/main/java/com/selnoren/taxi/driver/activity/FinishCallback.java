/*
 * Confirmation callback for a simple dialog; confirming closes the loading activity.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.util.DialogUtil;

class FinishCallback implements DialogUtil.SimpleCallback {
    final LoadActivity activity;

    FinishCallback(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}

/*
 * Handles the confirm tap on the add-car screen. It normalises the typed plate, then either shows
 * a warning toast or shows a progress dialog and starts the add on a background thread.
 */
package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

class CarAddConfirmListener implements View.OnClickListener {
    final CarAddActivity activity;

    CarAddConfirmListener(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.sendEvent("mgc", null);
        // Spaces are stripped and letters upper-cased, so " ab 12 3" is stored on the activity as
        // "AB123".
        activity.pendingCarNo = activity.carNoInput.getValue().replaceAll(" ", "").toUpperCase();

        if (TextUtils.isEmpty(activity.pendingCarNo)) {
        	ToastUtil.showToast(activity, R.string.caraddactivity_input_car_number);
        } else if (!ValidUtil.isValidPlate(activity.pendingCarNo, false, activity.getMobileArea())) {
            ToastUtil.showToast(activity, R.string.caraddactivity_input_car_number_invalid);
            // The cleaned plate is written back into the field with the cursor at its end, so the
            // driver corrects the normalised text.
            activity.carNoInput.setValue(activity.pendingCarNo);
            activity.carNoInput.setSelection(activity.pendingCarNo.length());
        } else {
        	// The progress dialog is shown before AddCarThread starts, and the thread is given
        	// this listener.
        	activity.showProgressDialog(activity.getString(R.string.alipaybindactivity_wait));
            (new AddCarThread(this)).start();
        }

    }
}

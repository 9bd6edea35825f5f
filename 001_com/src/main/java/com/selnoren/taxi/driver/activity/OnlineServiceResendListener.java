/*
 * Sends the stored chat text again for the current user when tapped, with a progress dialog shown
 * first.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;

class OnlineServiceResendListener implements View.OnClickListener {
    final OnlineServiceActivity activity;
    final String text;

    OnlineServiceResendListener(OnlineServiceActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        activity.showProgressDialog(activity.getString(R.string.chatactivity_committing));
        // Both middle arguments are null; the reply goes to activity.responseHandler, and nothing
        // in this listener hides the dialog.
        DriverApi.getInstance().sendMessage(App.getInstance2().getSession().getUserId(), text, null, null,
                activity.responseHandler);
    }
}

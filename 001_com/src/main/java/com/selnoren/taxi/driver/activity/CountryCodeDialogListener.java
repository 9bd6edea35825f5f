/*
 * Applies the country code chosen in a dialog list to a prompt input item through the activity.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.view.PromptInputItem;

class CountryCodeDialogListener implements DialogInterface.OnClickListener {

    final RecommendActivity activity;

    final PromptInputItem item;

    CountryCodeDialogListener(RecommendActivity activity, PromptInputItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped list index: 0 sets "86", 1 sets "852", and any other index leaves
        // the item unchanged.
        switch (which) {
            case 0:
                activity.setCountryCode(item, "86");
            break;
            case 1:
                activity.setCountryCode(item, "852");
            break;
        }
    }
}

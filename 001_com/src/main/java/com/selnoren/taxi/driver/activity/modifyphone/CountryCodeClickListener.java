/*
 * Reacts to a row picked in the country-code dialog by setting the activity's countryCode from the
 * row index and showing that row's name in the area-code field.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.content.DialogInterface;

class CountryCodeClickListener implements DialogInterface.OnClickListener {

    final ModifyPhoneActivity activity;

    final String[] countryNames;

    CountryCodeClickListener(ModifyPhoneActivity activity, String[] countryNames) {
        this.activity = activity;
        this.countryNames = countryNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row 0 maps to 86 and row 1 to 852; any other row leaves countryCode unchanged but still
        // shows that row's name.
        switch (which) {
            case 0:
                //86中国，852香港，

                activity.countryCode = "86";
                break;
            case 1:
                activity.countryCode = "852";
                break;
            default:
                break;
        }
        activity.areaCodeItem.setText(countryNames[which]);
    }
}

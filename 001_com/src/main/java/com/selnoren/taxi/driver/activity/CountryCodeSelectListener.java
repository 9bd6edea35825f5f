package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * The area code picked on ModifyPhoneActivity: entry 0 of country_codes is "86", entry 1 "852".
 */
class CountryCodeSelectListener implements DialogInterface.OnClickListener {

    final ModifyPhoneActivity activity;

    final String[] countries;

    CountryCodeSelectListener(ModifyPhoneActivity activity, String[] countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.countryCode = "86";
                break;
            case 1:
                activity.countryCode = "852";
                break;
            default:
                break;
        }
        activity.areaCodeView.setText(countries[which]);
    }
}

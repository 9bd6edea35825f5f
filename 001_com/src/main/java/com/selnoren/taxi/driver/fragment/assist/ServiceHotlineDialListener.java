/*
 * Places a phone call to the service hotline when the dialog's dial button is pressed, and picks
 * the number's form from the driver's country code.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

class ServiceHotlineDialListener implements DialogInterface.OnClickListener
{
    final ServiceHotlineClickListener owner;

    ServiceHotlineDialListener(ServiceHotlineClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UserInfo info = App.getInstance2().getUserInfo();
        // Without user info, nothing is dialed.
        if (info != null)
        {
            Uri uri;
            String countrycode = info.getDriverInfo().getCountrycode();
            // An empty country code or "86" dials the number with no prefix. Any other code, such
            // as "1", dials the "+86" form.
            if (!TextUtils.isEmpty(countrycode) && !"86".equals(countrycode))
                uri = Uri.parse("tel:+865550100000");
            else
                uri = Uri.parse("tel:5550100000");
            Intent intent = new Intent("android.intent.action.CALL", uri);
            owner.fragment.startActivity(intent);
        }
    }
}

/*
 * Opens the service station page in the in-app web view, with a title from a string resource.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.manager.station.ServiceStationManager;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ServiceStationClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    ServiceStationClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The URL is the formatted station endpoint with the current station id appended. For
        // example, id 12 adds "&stationId=12" after the formatted address.
        WebViewActivity.startWebViewActivity(fragment.getActivity(), fragment.getString(R.string.setting_service_station), App.getInstance2().formatWebViewUrl("localService/getStations.htm") + "&stationId=" + ServiceStationManager.getInstance().getStationId());
        AnalyticsHelper.sendEvent("mnl", null);
    }
}

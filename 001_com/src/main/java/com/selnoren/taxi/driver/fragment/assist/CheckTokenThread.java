/*
 * Background thread that re-checks the session token with the driver service. On success it saves
 * the returned user info but keeps the driver's work value from the user info the app already
 * holds. If the server's city no longer contains the cached city name, the cache takes the new
 * city and CheckTokenRunnable is posted to the UI thread.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.text.TextUtils;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

class CheckTokenThread extends Thread
{
    final SettingFragment fragment;

    CheckTokenThread(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // This is a blocking network call, so it runs on this thread rather than the UI thread.
        UserInfoResponse response = fragment.driverService.checkToken(new CheckRequest(App.getInstance2().getSession().getToken(), App.getInstance2().getBuildVersion(), fragment.getActivity().getResources().getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(fragment.getActivity())));
        // A null response or a non-zero code changes nothing.
        if (response != null && response.getCode() == 0)
        {
            UserInfo userInfo = response.getUserInfo();
            String cityName = fragment.cityCache.getCachedCity();
            if (App.getInstance2().getUserInfo() != null)
            {
                if (App.getInstance2().getUserInfo().getDriverInfo() != null || App.getInstance2().getUserInfo().getDriverInfo().getWork() != 0)
                    userInfo.getDriverInfo().setWork(App.getInstance2().getUserInfo().getDriverInfo().getWork());
                App.getInstance2().saveUserInfo(userInfo);
                DriverUser driverInfo = userInfo.getDriverInfo();
                // An empty cached name skips the update. Otherwise a substring test decides:
                // cached "Beijing" with server "Beijing City" keeps the cache, while server
                // "Shanghai" replaces it.
                if (driverInfo != null && !TextUtils.isEmpty(cityName) && !driverInfo.getCity().contains(cityName))
                {
                    fragment.cityCache.setCachedCity(driverInfo.getCity());
                    fragment.runOnUiThread(new CheckTokenRunnable(this));
                }
            }
        }
    }
}

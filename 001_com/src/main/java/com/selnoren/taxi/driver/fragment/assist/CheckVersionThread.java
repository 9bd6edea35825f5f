/*
 * Fetches version info from the driver service off the UI thread and posts the response, together
 * with the showResult flag, to CheckVersionRunnable.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.util.DeviceUtils;

class CheckVersionThread extends Thread
{
    final SettingFragment fragment;
    /**
     * Selects the handling in CheckVersionRunnable: false passes the response to
     * handleVersionResponse, and true only updates the version row and flag.
     */
    final boolean showResult;

    CheckVersionThread(SettingFragment fragment, boolean showResult)
    {
        this.fragment = fragment;
        this.showResult = showResult;
    }

    @Override
    public void run()
    {
        CheckRequest request = new CheckRequest(App.getInstance2().getUserInfo().getDid(), App.getInstance2().getBuildVersion(), fragment.getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(fragment.getActivity()));
        CheckVersionResponse response = fragment.driverService.checkVersion(request);
        // A null response posts nothing.
        if (response != null)
            fragment.runOnUiThread(new CheckVersionRunnable(this, response));
    }
}

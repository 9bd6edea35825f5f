/*
 * Background thread that re-checks the session token with the server, sending the token, build
 * version, version name and device id. On a code 0 reply it replaces the saved user info with the
 * server's copy. A null or failed reply leaves the saved info untouched.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

class RegSessionRefreshThread extends Thread {

    private final RegThirdActivity activity;


    RegSessionRefreshThread(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfoResponse rst = activity.driverService.checkToken(
                new CheckRequest(App.getInstance2().getSession().getToken(),
                        App.getInstance2().getBuildVersion(), activity.getResources().getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(activity)));
        if(rst != null && rst.getCode() == 0){
            UserInfo userInfo = rst.getUserInfo();
            UserInfo currentUserInfo = App.getInstance2().getUserInfo();
            // Keeps the local work value over the server's, but only when both local user and
            // driver info exist.
            if(currentUserInfo != null && currentUserInfo.getDriverInfo() != null)userInfo.getDriverInfo().setWork(currentUserInfo.getDriverInfo().getWork());
            App.getInstance2().saveUserInfo(userInfo);
        }
    }
}

/*
 * Background thread that checks the saved session token with the server, sending the build
 * version, version name and device id. On a zero response code that carries user info, it merges
 * and saves the info and hands it to the fragment; otherwise it shows a network-error state, but
 * only while the state text is still empty.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

class TokenCheckThread extends Thread {
    final PersonalSettingFragment owner;

    TokenCheckThread(PersonalSettingFragment fragment) {
        owner = fragment;
    }

    /**
     * A non-zero work value held locally overwrites the server's value before saving, so the
     * server's value is kept only when the local one is zero or local driver info is missing.
     */
    void refreshUserInfo(UserInfo info) {
        // Keep the locally known work state
        if (App.getInstance().getUserInfo().getDriverInfo() != null &&
                App.getInstance().getUserInfo().getDriverInfo().getWork() != 0) {
            info.getDriverInfo().setWork(App.getInstance().getUserInfo().getDriverInfo().getWork());
        }
        App.getInstance().saveUserInfo(info);
        owner.updateUserInfo(info);
    }

    @Override
    public void run() {
        // The fragment must stay attached while the request is built, because getActivity is read
        // twice.
        CheckRequest request = new CheckRequest(App.getInstance().getSession().getToken(),
                App.getInstance().getBuildVersion(),
                owner.getActivity().getResources().getString(R.string.app_version_name),
                DeviceUtils.getDeviceUuid(owner.getActivity()));
        UserInfoResponse response = owner.driverService.checkToken(request);

        // A null response and a non-zero code take the same path.
        if (response != null && response.getCode() == 0) {
            UserInfo info = response.getUserInfo();
            if (info != null) {
                refreshUserInfo(info);
            }
        } else if (TextUtils.isEmpty(owner.stateText.getText().toString())) {
            owner.stateText.setText(R.string.personal_state_neterror);
        }
    }

}

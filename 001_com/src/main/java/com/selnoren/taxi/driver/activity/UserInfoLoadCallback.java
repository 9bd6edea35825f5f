/*
 * Transaction listener for the user info request made on the loading screen; it parses the text
 * reply and passes the result, as parsed, to the activity's login response handler.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.response.UserInfoResponse;

class UserInfoLoadCallback implements TransactionListener {
    final LoadActivity activity;

    UserInfoLoadCallback(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int transtype, TransactionResult result) {
        UserInfoResponse response = ((TextPacket) result.getResponse()).parse(UserInfoResponse.class);
        activity.handleLoginResponse(response);
    }

    @Override
    public boolean supportsRetry() {
        // No automatic retry; isStopped always returns false, unlike the login callback, which
        // stops once its screen is finishing.
        return false;
    }

    @Override
    public boolean isStopped() {
        return false;
    }
}

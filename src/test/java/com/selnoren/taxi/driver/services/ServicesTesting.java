package com.selnoren.taxi.driver.services;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

/** Shared steps of the background-services tests. */
final class ServicesTesting {

    private ServicesTesting() {
    }

    /** Marks the stored driver on work (work 1), as the on-work answer does. */
    static void goOnWork(UserInfo user) {
        user.getDriverInfo().setWork(1);
        App.getInstance2().saveUserInfo(user);
    }
}

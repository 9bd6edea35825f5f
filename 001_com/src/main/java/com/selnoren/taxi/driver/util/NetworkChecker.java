package com.selnoren.taxi.driver.util;

import android.content.Context;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * States the assistant checks before it opens the online customer service: 1 usable, 0 not.
 */
public class NetworkChecker {

    public static class Network {

        public static int getState(Context context) {
            return DeviceUtils.isNetworkAvailable(context) ? 1 : 0;
        }
    }

    /**
     * The online service answers over the driver's session, so it is usable while logged in.
     */
    public static class OnlineService {

        public static int getState() {
            return TaxiApp.getInstance().getSession().isLoggedIn() ? 1 : 0;
        }
    }
}

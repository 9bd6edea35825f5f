/*
 * Callback contract for receiving AMap location fixes through a single method.
 */
package com.selnoren.taxi.driver.util;

import com.amap.api.location.AMapLocation;

public interface AmapLocationListener {

    public void onLocationReceived(AMapLocation location);

}

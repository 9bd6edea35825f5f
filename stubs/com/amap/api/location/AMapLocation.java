// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): an android.location.Location with
// AMap's extras. Provider "gps" is a satellite fix, "lbs" a network (cell/wifi) fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private AMapLocException exception = new AMapLocException();
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public void setAMapException(AMapLocException exception) {
        this.exception = exception;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

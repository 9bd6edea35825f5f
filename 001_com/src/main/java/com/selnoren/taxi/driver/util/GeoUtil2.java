package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.location.LocationManager;

public class GeoUtil2 {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 0: GPS 关闭，1: GPS 打开，2: 设备没有 GPS。
     */
    public static int getGpsStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || !lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return 2;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    public static boolean isGpsEnabled(Context context) {
        return getGpsStatus(context) == 1;
    }

    /**
     * 两点间的大圆距离（米）。
     */
    public static double greatCircleDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}

/*
 * Location fixes become timestamped text lines in the inherited buffer, with repeated fixes
 * thinned out. logLocation writes null fixes and error codes directly. Otherwise it asks
 * describeChange to compare the new fix with the stored previous one, then stores the new fix as
 * the next reference. An empty description drops the fix, and anything else goes through
 * appendLine, which returns true once more than 50 lines have been appended.
 */
package com.selnoren.taxi.driver.utils.logs;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.Logger;

public class LocationChangeLog extends LogEntry {

    /**
     * Previous fix without an error code, replaced on every such call; null until the first one
     * arrives.
     */
    private AMapLocation lastLocation;
    private int appendCount = 0;
    /**
     * Near-identical GPS fixes skipped since the last one that was logged for being near. When ten
     * have been skipped, the eleventh is logged with a " 10" suffix and the counter resets.
     */
    private int skipCount = 0;

    private String format(AMapLocation loc) {
        return loc != null ? "[" + loc.getTime() + " , " + DateUtil.formatHourMinuteSecond(loc.getTime()) + "," + loc.getLatitude() + " , " + loc.getLongitude() + " , " + loc.getProvider() + " , " +
                loc.getSpeed() + " , " + loc.getBearing() + " , " + loc.getAccuracy() + "]" : "loc: null";
    }

    /**
     * Returns the text to log for current, or "" to skip this fix. When devModeEnabled is set,
     * every fix is logged.
     */
    public String describeChange(AMapLocation last, AMapLocation current) {
        if (TaxiApp.devModeEnabled) {
            return current != null ? format(current) : "loc null";
        } else if (last == null || current == null) {
            return current != null ? format(current) : ("loc: null");
        } else if ("gps".equals(last.getProvider())) {
            if ("lbs".equals(current.getProvider())) {
                return format(current);
            } else {
                // Both coordinates must lie within 0.001 degrees to count as no movement. For
                // example, latitude 30.1234 to 30.1241 differs by 0.0007.
                if ((Math.abs(current.getLatitude() - last.getLatitude()) < 0.001) && (Math.abs(current.getLongitude() - last.getLongitude()) < 0.001)) {
                    if (skipCount >= 10) {
                        skipCount = 0;
                        return format(current) + " 10";
                    } else {
                        skipCount += 1;
                        return "";
                    }
                } else {
                    return format(current);
                }
            }
        } else if ("gps".equals(current.getProvider())) {
            return format(current);
        } else {
            // Two non-GPS fixes with the same provider, time and coordinates produce the short
            // marker "0" instead of a full description.
            if (last != null
                    && last.getProvider().equals(current.getProvider())
                    && (last.getTime() == current
                    .getTime())
                    && (last.getLatitude() == current
                    .getLatitude())
                    && (last.getLongitude() == current
                    .getLongitude())) {
                return "0";
            } else {
                return format(current);
            }
        }
    }

    public boolean logLocation(AMapLocation location) {
        String msg = "";
        if (location == null) {
            msg = "loc: null ";
        } else if (location.getAMapException().getErrorCode() != 0) {
            msg = "err: " + location.getAMapException().getErrorCode();
        } else {
            msg = describeChange(lastLocation, location);
            lastLocation = location;
        }
        // An empty description means the fix was skipped, so nothing is appended and false is
        // returned.
        return TextUtils.isEmpty(msg) ? false : appendLine(msg);
    }

    public boolean appendLine(String msg) {
        Logger.debugTag("append  " + msg);
        appendCount += 1;
        append(DateUtil.formatHourMinuteSecond(System.currentTimeMillis()) + " " + msg + "\n");
        // Counts every appended line, including null and error lines, and is never reset here.
        return appendCount > 50;
    }

}

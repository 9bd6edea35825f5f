package com.selnoren.taxi.driver.utils.format;

import android.content.Context;

import com.selnoren.taxi.driver.R;

import java.text.DecimalFormat;

/**
 * Route figures as display text: distances under 1 km in whole meters, longer ones in km with one
 * decimal (the same rule PassengerPositionActivity uses); durations in minutes, from one hour on
 * in hours and minutes.
 */
public class DistanceFormatter {

    public static String formatDistance(int meters, Context context) {
        if (meters < 1000) {
            return meters + context.getString(R.string.passengerpositionactivity_meter);
        }
        return new DecimalFormat("0.0").format(meters / 1000.0) + context.getString(R.string.passengerpositionactivity_kilometer);
    }

    public static String formatDuration(int seconds, Context context) {
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return context.getString(R.string.navi_duration_minutes, minutes);
        }
        return context.getString(R.string.navi_duration_hours, minutes / 60, minutes % 60);
    }
}

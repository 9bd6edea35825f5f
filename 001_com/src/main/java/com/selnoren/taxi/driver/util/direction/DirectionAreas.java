/*
 * Sorts a movement vector into a named sector relative to a heading. relativeAngle measures the
 * vector clockwise from the +y reference (0,1), giving a value from 0 to 360, and subtracts the
 * heading. getAreaForAngle then reduces that difference into [0,360) and returns the first area
 * whose [min,max) range contains it. The area list is a static cache. It is filled lazily from
 * stored preferences, or from five built-in sectors if none are stored, and setAreas replaces it
 * and persists the new list.
 */
package com.selnoren.taxi.driver.util.direction;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.DirectionArea;
import com.selnoren.taxi.driver.domain.DirectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DirectionAreas {

    public static double relativeAngle(float last_angle, Vector2 ve) {
        double angle = angleFromReference(ve);
        return angle - last_angle;
    }

    /**
     * acos only yields 0..180, so the sign of dx picks the side: (1,0) gives 90, (-1,0) gives
     * 360-90=270.
     */
    private static double angleFromReference(Vector2 ve) {
        if (ve.dx >= 0.0) {
            return angleBetween(referenceVector, ve);
        } else {
            return 360.0 - angleBetween(referenceVector, ve);
        }
    }

    public static class Vector2 {
        final double dx;
        final double dy;

        public Vector2(double dx, double dy) {
            this.dx = dx;
            this.dy = dy;
        }

    }

    private static Vector2 referenceVector = new Vector2(0.0, 1.0);

    /**
     * A zero-length vector divides by zero and gives NaN, which matches no area, so the lookup
     * returns null.
     */
    private static double angleBetween(Vector2 v2, Vector2 v1) {
        double scalar = v1.dx * v2.dx + v1.dy * v2.dy;
        double length = Math.sqrt(v1.dx * v1.dx + v1.dy * v1.dy) * Math.sqrt(v2.dx * v2.dx + v2.dy * v2.dy);
        return Math.acos(scalar / length) * 180.0 / Math.PI;
    }

    public static DirectionArea getAreaForAngle(float angle) {
        return findAreaByAngle(angle);
    }

    private static List<DirectionArea> cachedAreas;

    public static List<DirectionArea> getAreas() {
        // The second null check also covers stored directions whose area list is null.
        if (cachedAreas == null) {
            DirectionResult directionResult = AppPreferences.getInstance().getDirections();
            if (directionResult != null)
                cachedAreas = directionResult.getAreas();
        }
        if (cachedAreas == null) {
            cachedAreas = new ArrayList<DirectionArea>();
            // Ranges are half-open and never wrap past 360, so "front" needs two entries: 0..30
            // and 330..360.
            cachedAreas.add(new DirectionArea(0.0f, 30.0f, App.getInstance().getString(R.string.direction_front)));
            cachedAreas.add(new DirectionArea(330.0f, 360.0f, App.getInstance().getString(R.string.direction_front)));
            cachedAreas.add(new DirectionArea(30.0f, 150.0f, App.getInstance().getString(R.string.direction_right)));
            cachedAreas.add(new DirectionArea(150.0f, 210.0f, App.getInstance().getString(R.string.direction_back)));
            cachedAreas.add(new DirectionArea(210.0f, 330.0f, App.getInstance().getString(R.string.direction_left)));
        }
        return cachedAreas;
    }

    public static void setAreas(DirectionResult areas) {
        if (areas != null) {
            cachedAreas = areas.getAreas();
            //保存到本地
            AppPreferences.getInstance().saveDirections(areas);
        }
    }

    private static DirectionArea findAreaByAngle(float angle) {
        float normalized;
        // A negative remainder is shifted up by 360: -30 becomes 330 (front), and 400 becomes 40
        // (right). The first match in list order wins.
        if (angle < 0.0F) {
            normalized = angle % 360.0F + 360.0F;
        } else {
            normalized = angle % 360.0F;
        }
        Iterator<DirectionArea> areaIterator = getAreas().iterator();
        while (areaIterator.hasNext()) {
            DirectionArea area = areaIterator.next();
            if (normalized >= area.getMin() && normalized < area.getMax()) {
                return area;
            }
        }
        return null;
    }
}

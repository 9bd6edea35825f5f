// Stand-in for the AutoNavi TBT navigation engine (com.autonavi.tbt.TBT). No route server and no road network here:
// a route answers from its input as straight segments from the car (or given start) through the waypoints to each
// destination. GPS fixes fed to it are matched onto that route; the engine then reports the car position and the
// remaining distance/time to the frame, and reports "off route" when a fix lies far from it.
package com.autonavi.tbt;

import java.util.ArrayList;
import java.util.List;

public class TBT {
    /** Route request state passed to IFrameForTBT.setRouteRequestState: the route is ready. */
    public static final int ROUTE_REQUEST_SUCCESS = 1;
    /** Route request state: the request had no usable points. */
    public static final int ROUTE_REQUEST_FAILED = 2;

    private static final int ROUTE_ID = 1;
    private static final double EARTH_RADIUS = 6378137.0;
    /** A fix farther than this from the route (meters) counts as off route. */
    private static final double OFF_ROUTE_DISTANCE = 50.0;
    /** Average speed used for the time estimates: 40 km/h in m/s. */
    private static final double AVERAGE_SPEED = 40 / 3.6;

    private IFrameForTBT frame;
    private final List<String> params = new ArrayList<String>();
    private double carLongitude;
    private double carLatitude;
    private boolean hasCarLocation;
    /** Destinations of the last request (longitude/latitude pairs), kept for reroute. */
    private double[] destinations;
    /** One segment per leg: flat longitude/latitude pairs. */
    private final List<double[]> segments = new ArrayList<double[]>();
    private boolean navigating;
    private boolean tmcOpen;
    private boolean trafficRadioOpen;
    private boolean offRouteReported;

    /** Returns 1 when the engine is ready. */
    public int init(IFrameForTBT frame, String workPath, String userCode, String password, String deviceId) {
        this.frame = frame;
        return 1;
    }

    public void destroy() {
        navigating = false;
        segments.clear();
        if (frame != null) {
            frame.routeDestroy();
        }
        frame = null;
    }

    public void setParam(String key, String value) {
        params.add(key + "=" + value);
    }

    public void setCarLocation(int type, double longitude, double latitude) {
        carLongitude = longitude;
        carLatitude = latitude;
        hasCarLocation = true;
    }

    public int requestRoute(int routeType, int flag, int destCount, double[] dests, int wayCount, double[] ways) {
        if (!hasCarLocation) {
            return reportRoute(false);
        }
        return requestRouteWithStart(routeType, flag, 1, new double[]{carLongitude, carLatitude}, destCount, dests, wayCount, ways);
    }

    public int requestRouteWithStart(int routeType, int flag, int startCount, double[] start, int destCount, double[] dests,
                                     int wayCount, double[] ways) {
        if (startCount < 1 || start == null || start.length < 2 || destCount < 1 || dests == null || dests.length < destCount * 2) {
            return reportRoute(false);
        }
        destinations = new double[destCount * 2];
        System.arraycopy(dests, 0, destinations, 0, destCount * 2);
        List<double[]> points = new ArrayList<double[]>();
        points.add(new double[]{start[0], start[1]});
        for (int i = 0; ways != null && i < wayCount && i * 2 + 1 < ways.length; i++) {
            points.add(new double[]{ways[i * 2], ways[i * 2 + 1]});
        }
        for (int i = 0; i < destCount; i++) {
            points.add(new double[]{dests[i * 2], dests[i * 2 + 1]});
        }
        buildSegments(points);
        return reportRoute(true);
    }

    /** Plans again from the car's present position to the same destinations. */
    public int reroute(int strategy) {
        if (destinations == null || !hasCarLocation) {
            return reportRoute(false);
        }
        List<double[]> points = new ArrayList<double[]>();
        points.add(new double[]{carLongitude, carLatitude});
        for (int i = 0; i + 1 < destinations.length; i += 2) {
            points.add(new double[]{destinations[i], destinations[i + 1]});
        }
        buildSegments(points);
        offRouteReported = false;
        return reportRoute(true);
    }

    private void buildSegments(List<double[]> points) {
        segments.clear();
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i);
            double[] to = points.get(i + 1);
            segments.add(new double[]{from[0], from[1], to[0], to[1]});
        }
    }

    private int reportRoute(boolean success) {
        if (frame != null) {
            frame.setRouteRequestState(success ? ROUTE_REQUEST_SUCCESS : ROUTE_REQUEST_FAILED);
        }
        return success ? 1 : 0;
    }

    public int[] getAllRouteID() {
        return segments.isEmpty() ? null : new int[]{ROUTE_ID};
    }

    public int selectRoute(int routeId) {
        return routeId == ROUTE_ID ? 1 : 0;
    }

    /** The single planned route is the default (strategy 0) one. */
    public int getRouteStrategy() {
        return 0;
    }

    public int startGPSNavi() {
        if (segments.isEmpty()) {
            return 0;
        }
        navigating = true;
        offRouteReported = false;
        return 1;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** Meters. */
    public int getRouteLength() {
        double length = 0;
        for (double[] segment : segments) {
            length += segmentLength(segment);
        }
        return (int) Math.round(length);
    }

    /** Seconds. */
    public int getRouteTime() {
        return (int) Math.round(getRouteLength() / AVERAGE_SPEED);
    }

    public int getSegNum() {
        return segments.size();
    }

    public double[] getSegCoor(int segIndex) {
        return segIndex >= 0 && segIndex < segments.size() ? segments.get(segIndex).clone() : null;
    }

    /** No traffic data here, so no segment carries location codes. */
    public int getSegLocationCodeNum(int segIndex) {
        return 0;
    }

    public LocationCode getSegLocationCode(int segIndex, int codeIndex) {
        return null;
    }

    public RoadStatus getRoadStatus(int segIndex, int code) {
        return null;
    }

    public double[] getLocationCoor(int segIndex, int codeIndex) {
        return null;
    }

    public void openTMC() {
        tmcOpen = true;
    }

    public void closeTMC() {
        tmcOpen = false;
    }

    public void openTrafficRadio() {
        trafficRadioOpen = true;
    }

    public void closeTrafficRadio() {
        trafficRadioOpen = false;
    }

    /** Network replies for engine requests (IFrameForTBT.requestHttp); this engine plans offline and asks for none. */
    public void receiveNetData(int type, int id, byte[] data, int length) {
    }

    public void setNetRequestState(int type, int id, int state) {
    }

    /**
     * A GPS fix (speed in km/h, direction in degrees). While navigating, the fix is matched to the nearest point of the
     * route and the frame hears the car position and the remaining distance and time.
     */
    public void setGPSInfo(int type, double longitude, double latitude, double speed, double direction,
                           int year, int month, int day, int hour, int minute, int second) {
        carLongitude = longitude;
        carLatitude = latitude;
        hasCarLocation = true;
        if (!navigating || frame == null || segments.isEmpty()) {
            return;
        }
        int bestSeg = 0;
        double bestFraction = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < segments.size(); i++) {
            double[] s = segments.get(i);
            double fraction = projectFraction(s, longitude, latitude);
            double[] p = interpolate(s, fraction);
            double d = distance(longitude, latitude, p[0], p[1]);
            if (d < bestDistance) {
                bestDistance = d;
                bestSeg = i;
                bestFraction = fraction;
            }
        }
        if (bestDistance > OFF_ROUTE_DISTANCE) {
            if (!offRouteReported) {
                offRouteReported = true;
                frame.offRoute();
            }
            return;
        }
        double[] segment = segments.get(bestSeg);
        double[] matched = interpolate(segment, bestFraction);
        double segRemain = segmentLength(segment) * (1 - bestFraction);
        double routeRemain = segRemain;
        for (int i = bestSeg + 1; i < segments.size(); i++) {
            routeRemain += segmentLength(segments.get(i));
        }

        CarLocation carLocation = new CarLocation();
        carLocation.m_Longitude = matched[0];
        carLocation.m_Latitude = matched[1];
        carLocation.m_CarDir = (int) Math.round(direction);
        frame.carLocationChange(carLocation);

        DGNaviInfor info = new DGNaviInfor();
        info.m_Longitude = matched[0];
        info.m_Latitude = matched[1];
        info.m_CarDirection = (int) Math.round(direction);
        info.m_CurSegNum = bestSeg;
        info.m_CurLinkNum = 0;
        info.m_CurPointNum = 0;
        info.m_SegRemainDis = (int) Math.round(segRemain);
        info.m_SegRemainTime = (int) Math.round(segRemain / AVERAGE_SPEED);
        info.m_RouteRemainDis = (int) Math.round(routeRemain);
        info.m_RouteRemainTime = (int) Math.round(routeRemain / AVERAGE_SPEED);
        info.m_CurRoadName = "";
        info.m_NextRoadName = "";
        frame.updateNaviInfo(info);

        if (bestSeg == segments.size() - 1 && bestFraction >= 1.0) {
            navigating = false;
            frame.arriveWay(0);
        }
    }

    private static double segmentLength(double[] s) {
        return distance(s[0], s[1], s[2], s[3]);
    }

    /** Position (0..1) along the segment of the point nearest to the given one, on a local flat projection. */
    private static double projectFraction(double[] s, double longitude, double latitude) {
        double scale = Math.cos(Math.toRadians((s[1] + s[3]) / 2));
        double dx = (s[2] - s[0]) * scale;
        double dy = s[3] - s[1];
        double px = (longitude - s[0]) * scale;
        double py = latitude - s[1];
        double lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0) {
            return 1.0;
        }
        return Math.max(0, Math.min(1, (px * dx + py * dy) / lengthSquared));
    }

    private static double[] interpolate(double[] s, double fraction) {
        return new double[]{s[0] + (s[2] - s[0]) * fraction, s[1] + (s[3] - s[1]) * fraction};
    }

    /** Great-circle (haversine) distance in meters between two longitude/latitude points. */
    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

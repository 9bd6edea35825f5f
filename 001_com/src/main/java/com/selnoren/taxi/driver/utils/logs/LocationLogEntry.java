package com.selnoren.taxi.driver.utils.logs;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * One kd_direction log line: what DirectionHelper knew when it computed a direction.
 * Fields are set first, then buildRecord writes them in a fixed order.
 */
public class LocationLogEntry extends LogEntry {

    private boolean driverReady;
    private boolean passengerReady;
    private Object routeInfo;
    private String orderId;
    private LatLng passengerPosition;
    private AMapLocation driverLocation;
    private List<?> routePoints;
    private String workState;

    public void setDriverReady(boolean driverReady) {
        this.driverReady = driverReady;
    }

    public void setPassengerReady(boolean passengerReady) {
        this.passengerReady = passengerReady;
    }

    public void setRouteInfo(Object routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPassengerPosition(LatLng passengerPosition) {
        this.passengerPosition = passengerPosition;
    }

    public void setDriverLocation(AMapLocation driverLocation) {
        this.driverLocation = driverLocation;
    }

    public void setRoutePoints(List<?> routePoints) {
        this.routePoints = routePoints;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public void buildRecord() {
        put(LogType.timeStamp, String.valueOf(System.currentTimeMillis()));
        put(LogType.orderid, orderId == null ? "" : orderId);
        put(LogType.workstatus, workState == null ? "" : workState);
        if (driverLocation != null) {
            put(LogType.lat, String.valueOf(driverLocation.getLatitude()));
            put(LogType.lng, String.valueOf(driverLocation.getLongitude()));
        }
        append("driverReady:" + driverReady + ";passengerReady:" + passengerReady
                + ";passenger:" + (passengerPosition == null ? "" : passengerPosition.latitude + "," + passengerPosition.longitude)
                + ";route:" + routeInfo + ";points:" + (routePoints == null ? 0 : routePoints.size()) + ";");
    }
}

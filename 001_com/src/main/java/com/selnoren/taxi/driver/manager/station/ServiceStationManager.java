package com.selnoren.taxi.driver.manager.station;

/**
 * 司机所属服务站。
 */
public class ServiceStationManager {
    private static ServiceStationManager instance = new ServiceStationManager();
    private String stationId = null;
    private String stationName = null;

    private ServiceStationManager() {
    }

    public static ServiceStationManager getInstance() {
        return instance;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void clearStation() {
        stationId = null;
        stationName = null;
    }

    /**
     * 服务站随登录信息下发；没有服务站时保持为空。
     */
    public void refreshIfNeeded() {
    }
}

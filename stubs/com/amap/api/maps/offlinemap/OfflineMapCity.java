// Stand-in for the AMap SDK (com.amap.api.maps.offlinemap.OfflineMapCity): written from the app's calls only.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity extends City {
    private long size;
    private int state = OfflineMapManager.STATUS_NOT_DOWNLOADED;
    private int completeCode;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}

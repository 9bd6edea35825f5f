// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MKOfflineMapListener): written from the app's calls only.
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}

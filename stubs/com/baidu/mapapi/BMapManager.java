// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.BMapManager): the engine's start/stop switch, kept as a flag.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private boolean started;

    public BMapManager(Context context) {
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public boolean isStarted() {
        return started;
    }
}

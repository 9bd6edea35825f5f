/*
 * For a working driver (work == 1), each tick picks a busy or a free interval, depending on
 * whether local records show an order within 15 minutes of now.
 */
package com.selnoren.taxi.driver.util;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.utils.ServerConfig;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final HeartbeatManager heartbeat;

    final UserInfo userInfo;

    HeartbeatTask(HeartbeatManager heartbeat, UserInfo userInfo){

        this.heartbeat = heartbeat;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // Set on every run, so an uncaught exception on the Timer thread goes to the manager's
        // handler.
        Thread.currentThread().setUncaughtExceptionHandler(heartbeat.exceptionHandler);
        if (userInfo != null) {
            int isWork = userInfo.getDriverInfo().getWork();

            if (isWork == 1) {
                long currentTime = System.currentTimeMillis();
                String did = userInfo.getDid();
                if (heartbeat.hasRecentOrders(did, currentTime, 15 * 60 * 1000)) {
                    // The config value is multiplied by 1000 in int arithmetic, so a value of 30
                    // stores 30000.
                    heartbeat.setInterval(heartbeat.configManager.getInt(ServerConfig.HB_BUSY_INTERVAL) * 1000);
                } else {
                    heartbeat.setInterval(heartbeat.configManager.getInt(ServerConfig.HB_FREE_INTERVAL) * 1000);
                }
            }
        }
    }
}

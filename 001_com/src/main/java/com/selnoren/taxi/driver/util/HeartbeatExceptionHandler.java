/*
 * Uncaught-exception handler that HeartbeatTask installs on its timer thread; it only prints the
 * stack trace.
 */
package com.selnoren.taxi.driver.util;

class HeartbeatExceptionHandler implements Thread.UncaughtExceptionHandler {

    final HeartbeatManager heartbeat;

    HeartbeatExceptionHandler(HeartbeatManager heartbeat){

        this.heartbeat = heartbeat;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
    }
}

// Stand-in for the hcicloud SDK's TxThread (outside code): only the members TxControlInstance uses.
package com.velvalia.hcicloudsdk.api.push.utils;

/**
 * A worker thread that runs while its flag b is set.
 */
public class TxThread extends Thread {

    protected volatile boolean b = true;

    protected void SleepInterval(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            b = false;
        }
    }
}

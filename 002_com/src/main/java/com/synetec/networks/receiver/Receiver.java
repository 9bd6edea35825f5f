/*
 * Receiver lifecycle: prepare with a handler, then receive transactions, keep alive and release.
 */
package com.synetec.networks.receiver;

public interface Receiver {

    void prepare(ReciverHandler handler);
    void onReceive(Transaction trans);
    void keepLive();
    void release();
}

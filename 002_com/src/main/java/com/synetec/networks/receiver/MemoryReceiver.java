/*
 * In-process receiver: onReceive hands each transaction straight to the handler given to prepare,
 * which must come first. keepLive and release do nothing.
 */
package com.synetec.networks.receiver;

public class MemoryReceiver implements Receiver {
    private ReciverHandler handler = null;
    public MemoryReceiver() {}

    @Override
    public void prepare(ReciverHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Transaction trans) {
        handler.handler(trans);
    }

    @Override
    public void keepLive() {
    }

    @Override
    public void release() {

    }
}

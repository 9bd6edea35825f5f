package com.synetec.networks.receiver;

/**
 * Callback a Receiver uses to pass each received transaction onward.
 */
public interface ReciverHandler {
    void handler(Transaction trans);
}

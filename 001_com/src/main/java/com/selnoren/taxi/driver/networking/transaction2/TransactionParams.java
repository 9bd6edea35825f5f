package com.selnoren.taxi.driver.networking.transaction2;

import com.selnoren.taxi.driver.networking.Session2;

/**
 * Holds one transaction's packet, result filter and listener; the fields are final and set only
 * here.
 */
public class TransactionParams {
    private final Session2 packet;
    private final TransactionListener listener;
    private final TransactionFilter filter;

    public TransactionParams(Session2 p, TransactionFilter f, TransactionListener l) {
        this.packet = p;
        this.listener = l;
        this.filter = f;
    }

    public Session2 getPacket() { return packet; }
    public TransactionListener getListener() { return listener; }
    public TransactionFilter getFilter() { return filter; }
}

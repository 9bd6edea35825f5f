/*
 * Lets callers read the request packet, the response packet and the progress of a send.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;

public interface RemoteObject {

    /**
     * The state codes run 0 to 3: waiting, processing, success and failure.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_PROCESSING = 1;
    public static final int STATE_SUCEESS = 2;
    public static final int STATE_FAILED = 3;

    public DataPacket source();

    public DataPacket target();

    boolean successful();

    int state();

    int forwards();
}

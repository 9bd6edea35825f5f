/*
 * Transaction for a packet received by the server. It keeps the output stream of the connection
 * the packet arrived on beside the request.
 */
package com.selnoren.taxi.driver.ipc;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.ReadableResult;

import java.io.DataOutputStream;

public class TcpReply extends Transaction2 implements ReadableResult {

    private final DataOutputStream stream;


    public TcpReply(ChannelProvider provider, DataOutputStream stream) {
        super(provider);
        this.stream = stream;
    }


}

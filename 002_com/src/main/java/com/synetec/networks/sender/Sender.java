/*
 * The contract for a transport: prepare hands over the executor and the receiver factory before
 * any sending. send returns a finished result, while the post methods deliver results through the
 * receiver.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;

import java.util.concurrent.ExecutorService;

public interface Sender {

    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory);

    public RemoteObject send(DataPacket packet);

    public RemoteObject post(DataPacket packet);

    public RemoteObject post(DataPacket packet, MessageHandler handler);

    public void post(Transaction trans);

    public void keepLive();

    public void release();
}

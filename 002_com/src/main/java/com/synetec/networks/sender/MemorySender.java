/*
 * A Sender that never touches the network: it makes the source packet the target and delivers it
 * at once on the calling thread. prepare only takes the receiver factory and the memory receiver;
 * the executor is ignored.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;

import java.util.concurrent.ExecutorService;

public class MemorySender implements Sender {

    private Receiver memoryReciver = null;
    private ReceiverFactory receiverFactory = null;

    @Override
    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory) {
        this.receiverFactory = receiverFactory;
        this.memoryReciver = receiverFactory.getMemmoryReciver();
    }

    @Override
    public RemoteObject send(DataPacket packet) {
        // send sets success and ends the transaction itself, and the receiver is not called. The
        // post methods hand the transaction to the receiver without setting success.
        Transaction response = new Transaction(this, packet);
        response.begin(receiverFactory);
        response.target(packet);
        response.setSuccessful();
        response.end();
        return response;
    }

    @Override
    public RemoteObject post(DataPacket packet, MessageHandler handler) {
        final Transaction trans = new Transaction(this, packet);
        trans.begin(receiverFactory);
        trans.target(packet);
        // The handler is set before the receiver call, which runs synchronously on this thread.
        trans.setHandler(handler);
        this.memoryReciver.onReceive(trans);
        return trans;
    }

    @Override
    public RemoteObject post(DataPacket packet) {
        final Transaction trans = new Transaction(this, packet);
        trans.begin(receiverFactory);
        trans.target(packet);
        this.memoryReciver.onReceive(trans);
        return trans;
    }

    @Override
    public void keepLive() {
    }

    @Override
    public void release() {
    }

    @Override
    public void post(Transaction trans) {
        // The transaction is passed on unchanged; it is not begun here.
        this.memoryReciver.onReceive(trans);
    }
}

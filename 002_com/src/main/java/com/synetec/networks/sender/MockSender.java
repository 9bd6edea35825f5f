/*
 * Returns canned responses instead of sending anything. A packet that implements MockAble supplies
 * its own target, and any other packet is echoed back as the target. send finishes the transaction
 * on the spot, with success and end, and does not call the receiver. The post methods begin the
 * transaction and hand it to the memory receiver on the calling thread. The executor passed to
 * prepare is ignored.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.features.MockAble;
import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;

import java.util.concurrent.ExecutorService;

public class MockSender implements Sender {

    private Receiver memoryReciver = null;
    private ReceiverFactory receiverFactory = null;

    @Override
    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory) {
        this.receiverFactory = receiverFactory;
        this.memoryReciver = receiverFactory.getMemmoryReciver();
    }

    @Override
    public RemoteObject send(DataPacket packet) {
        Transaction response = new Transaction(this, packet);
        response.begin(receiverFactory);
        // The canned target is taken from the packet when it is MockAble, so tests can return a
        // different packet from the one sent.
        if (packet instanceof MockAble) {
            MockAble mock = (MockAble) packet;
            response.target(mock.target());
        } else {
            response.target(packet);
        }

        response.setSuccessful();
        response.end();
        return response;
    }

    @Override
    public RemoteObject post(DataPacket packet, MessageHandler handler) {
        final Transaction trans = new Transaction(this, packet);
        trans.begin(receiverFactory);
        if (packet instanceof MockAble) {
            MockAble mock = (MockAble) packet;
            trans.target(mock.target());
        } else {
            trans.target(packet);
        }

        // The handler is attached before the synchronous receiver call so the receiver can use it.
        trans.setHandler(handler);
        // The transaction is delivered without setSuccessful, so its state is left for the
        // receiver or the handler to set.
        this.memoryReciver.onReceive(trans);
        return trans;
    }

    @Override
    public RemoteObject post(DataPacket packet) {
        final Transaction trans = new Transaction(this, packet);
        trans.begin(receiverFactory);
        if (packet instanceof MockAble) {
            MockAble mock = (MockAble) packet;
            trans.target(mock.target());
        } else {
            trans.target(packet);
        }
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
        // Forwards the transaction as it stands: nothing is begun and no mock target is applied.
        this.memoryReciver.onReceive(trans);
    }
}

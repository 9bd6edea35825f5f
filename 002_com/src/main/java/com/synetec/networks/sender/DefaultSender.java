/*
 * A Sender whose methods all do nothing.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;

import java.util.concurrent.ExecutorService;

/**
 * send and both packet post methods return null instead of a RemoteObject, so callers must check
 * for null. prepare, keepLive, release and post(Transaction) have empty bodies, so nothing is
 * sent, queued or delivered.
 */
public class DefaultSender implements Sender {

    @Override
    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory) {

    }

    @Override
    public RemoteObject send(DataPacket packet) {
        return null;
    }

    @Override
    public RemoteObject post(DataPacket packet) {
        return null;
    }

    @Override
    public void post(Transaction trans) {
    }

    @Override
    public void keepLive() {

    }

    @Override
    public void release() {
    }

    @Override
    public RemoteObject post(DataPacket packet, MessageHandler handler) {
        return null;
    }

}

/*
 * Builds a fixed list of five senders and picks one for each data packet by its channel. Callers
 * go through newInstance, then prepare to create a shared five-thread pool, then bind to hand that
 * pool and a ReceiverFactory to every sender, and finally release. The order of the list is the
 * index table that select relies on, so reordering it changes which sender each channel gets.
 */
package com.synetec.networks.sender;

import android.content.Context;

import com.synetec.ipc.RemoteCallSender;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.ReceiverFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SenderFactory {

    private ExecutorService executeService = null;
    private List<Sender> senders = null;

    private SenderFactory(Context context) {
        senders = new ArrayList<Sender>();
        senders.add(new MemorySender());// default sender
        senders.add(new MockSender());
        senders.add(new HttpSender());
        senders.add(new FileSender());
        senders.add(new RemoteCallSender());
    }

    public static SenderFactory newInstance(Context context) {
        return new SenderFactory(context);
    }

    public Sender select(DataPacket packet) {
        Sender sender = null;
        // Maps the channel to a list index: HTTP to 2, HTTP_FILE to 3, MOCK to 1, REMOTE to 4, and
        // any other channel to 0, the memory sender.
        switch (packet.channel()) {
            case DataPacket.CHANNEL_HTTP:
                sender = senders.get(2);
                break;
            case DataPacket.CHANNEL_HTTP_FILE:
                sender = senders.get(3);
                break;
            case DataPacket.CHANNEL_MOCK:
                sender = senders.get(1);
                break;
            case DataPacket.CHANNEL_REMOTE:
                sender = senders.get(4);
                break;
            default:
                sender = senders.get(0);
        }
        return sender;
    }

    public void prepare() {
        executeService = Executors.newFixedThreadPool(5);
    }

    public void bind(ReceiverFactory receiverFactory) {
        for (Sender s : senders)
            s.prepare(executeService, receiverFactory);
    }

    public void keepLive() {

    }

    public void release() {
        for (Sender s : senders)
            s.release();
        // Needs prepare to have run first, because the pool is null until then.
        executeService.shutdown();
    }

}

/*
 * Sends a BaseBuessDataPacket as an HTTP request through HttpUtils.openUrl and wraps the reply in
 * a JsonDataPacket on a Transaction. prepare must be called first to set the executor, the
 * receiver factory and the memory receiver. send works on the calling thread and ends the
 * transaction without notifying the receiver. The post methods queue a Worker, which executes the
 * request and then hands the transaction to the memory receiver.
 */
package com.synetec.networks.sender;

import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.http.BaseBuessDataPacket;
import com.synetec.networks.datapacketes.http.HttpParams;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.datapacketes.http.URLAssitor;
import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.utils.HttpUtils;
import com.synetec.utils.URL;

import java.util.concurrent.ExecutorService;

public class HttpSender implements Sender {

    private ExecutorService executeService = null;
    private Receiver memoryReciver = null;
    private ReceiverFactory receiverFactory = null;

    @Override
    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory) {
        this.receiverFactory = receiverFactory;
        this.executeService = executeService;
        this.memoryReciver = receiverFactory.getMemmoryReciver();
    }

    @Override
    public Transaction send(DataPacket packet) {
        // Worker casts the source to BaseBuessDataPacket, so any other packet type is rejected
        // here.
        if (!(packet instanceof BaseBuessDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }

        final Transaction trans = new Transaction(this, packet);
        Worker task = new Worker(trans, memoryReciver, receiverFactory);
        // Send Data directly
        task.execute();
        // send ends the transaction itself, because the receiver is not called on this synchronous
        // path.
        trans.end();

        return trans;
    }

    @Override
    public Transaction post(DataPacket packet) {
        if (!(packet instanceof BaseBuessDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }

        final Transaction trans = new Transaction(this, packet);

        // A task is not submitted to a shut-down executor; the transaction is marked failed and
        // returned without reaching the receiver.
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, this.memoryReciver, this.receiverFactory);
            executeService.execute(worker);
        }
        return trans;
    }

    @Override
    public RemoteObject post(DataPacket packet, MessageHandler handler) {
        if (!(packet instanceof BaseBuessDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }

        final Transaction trans = new Transaction(this, packet);
        // The handler is attached before queueing, so the receiver sees it on the finished
        // transaction.
        trans.setHandler(handler);
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, memoryReciver, receiverFactory);
            executeService.execute(worker);
        }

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
        // Queues an existing transaction with the same shutdown check as the packet-based post
        // methods.
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, this.memoryReciver, receiverFactory);
            executeService.execute(worker);
        }
    }

    /**
     * Runs the request for one transaction; on a queued transaction, run notifies the memory
     * receiver after execute.
     */
    private static class Worker implements Runnable {

        private Transaction trans = null;
        private Receiver memoryReciver = null;
        private ReceiverFactory receiverFactory = null;

        public Worker(Transaction trans, Receiver memoryReciver, ReceiverFactory receiverFactory) {
            this.receiverFactory = receiverFactory;
            this.trans = trans;
            this.memoryReciver = memoryReciver;
        }

        /**
         * The request URL is the shared HTTP base from URL.getHttpUrl() followed by the packet's
         * own path. URLAssitor wraps it together with the packet before openUrl sends it with the
         * account, the packet's token flag and its parameters.
         */
        public void execute() {
            this.trans.begin(this.receiverFactory);
            this.trans.state(Transaction.STATE_PROCESSING);
            ConfigerManager manager = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
            final BaseBuessDataPacket packet = (BaseBuessDataPacket) this.trans.source();

            String url = URL.getHttpUrl() + packet.getUrl();

            // The parameters start from the packet's cmd, and fillParameters then adds the
            // packet's own fields.
            HttpParams param = new HttpParams(packet.getCmd());
            packet.fillParameters(param);
            String ret = HttpUtils.openUrl(new URLAssitor().wrapper(url, packet), manager.getAccount(), packet.isNeedToken(), param);

            JsonDataPacket dataPacket = new JsonDataPacket(packet.getCmd(), ret);
            this.trans.target(dataPacket);
            // The transaction is marked successful whatever openUrl returned, so error detection
            // depends on the contents of ret.
            this.trans.setSuccessful();
        }

        @Override
        public void run() {
            execute();
            // The receiver is called only after execute has stored the target and marked success.
            memoryReciver.onReceive(trans);
        }

    }

}

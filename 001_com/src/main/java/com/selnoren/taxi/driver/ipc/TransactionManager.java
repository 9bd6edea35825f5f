/*
 * Sends TcpDataPacket2 requests over local sockets as Transaction2 objects, keeping one
 * LocalSocketClient per packet source address. send works on the caller's thread. sendAsync,
 * postAsync and dispatch instead queue a SendTask on the executor, which sends and then passes the
 * transaction to the handler taken from the dispatcher. init must run before any of these, since
 * it supplies the executor, the dispatcher and the handler. start closes and forgets every cached
 * client.
 */
package com.selnoren.taxi.driver.ipc;

import android.util.Log;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.SendStrategy;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 事务管理器
 *
 */
public class TransactionManager implements SendStrategy {

    private ExecutorService executor = null;
    private TransactionHandler server = null;
    private TransactionDispatcher callback = null;

    /**
     * A concurrent map, so start can walk and clear it while tasks on the executor look up
     * senders.
     */
    private Map<String, LocalSocketClient> senders = new ConcurrentHashMap<String, LocalSocketClient>();

    /**
     * Synchronized so two threads sending from the same source do not each open a connection. A
     * cached client that is no longer ready is closed and removed, and this call returns null; the
     * next call opens a fresh one. A new client is cached only if its connect succeeded.
     */
    private synchronized LocalSocketClient getSender(TcpDataPacket2 packet) {
        LocalSocketClient ret = senders.get(packet.getSource());
        if (ret != null) {
            if (!ret.isReady()) {
                senders.remove(packet.getSource());
                ret.close();
                ret = null;
            }
        } else {
            ret = new LocalSocketClient(packet.getSource());
            ret.connect();
            if (ret.isReady()) {
                senders.put(packet.getSource(), ret);
            } else {
                ret = null;
            }
        }

        return ret;
    }

    @Override
    public TransactionResult send(ChannelProvider request) {

        if (request instanceof TcpDataPacket2) {
            // The transaction is started with the dispatcher before sending and persisted
            // afterwards, whether the send worked or failed.
            Transaction2 transaction = new Transaction2(this, request);
            transaction.start(callback);
            LocalSocketClient client = getSender((TcpDataPacket2) request);
            if (client == null) {
                transaction.markFailed();
                if (Logger.debugEnabled)
                    Log.d("Transaction", "sender is null," + transaction.describe());
            } else {
                client.send(transaction);
            }
            transaction.persist();
            return transaction;

        } else {
            throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
        }
    }

    @Override
    public TransactionResult sendAsync(ChannelProvider request,
                                  com.selnoren.taxi.driver.networking.transaction2.TransactionListener listener) {

        if (request instanceof TcpDataPacket2) {
            Transaction2 transaction = new Transaction2(this, request);
            TransactionManager.SendTask task = new TransactionManager.SendTask(transaction);
            transaction.setOptions(listener);
            // Once the executor is shut down the task is not queued, yet the transaction is still
            // returned to the caller.
            if (!executor.isShutdown()) {
                executor.execute(task);
            }

            return transaction;

        } else {
            throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
        }
    }

    @Override
    public TransactionResult postAsync(ChannelProvider request) {

        // Same as sendAsync, but no listener is set on the transaction.
        if (request instanceof TcpDataPacket2) {
            Transaction2 transaction = new Transaction2(this, request);
            TransactionManager.SendTask task = new TransactionManager.SendTask(transaction);
            if (!executor.isShutdown()) {
                executor.execute(task);
            }

            return transaction;

        } else {
            throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
        }
    }

    @Override
    public void start() {
        // Every client is closed before the map is cleared, so later sends reconnect from scratch.
        for (LocalSocketClient client : senders.values()) {
            client.close();
        }
        senders.clear();
    }

    @Override
    public void dispatch(Transaction2 transaction) {
        SendTask task = new SendTask(transaction);
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    @Override
    public void init(ExecutorService executor, TransactionDispatcher callback) {
        this.executor = executor;
        this.callback = callback;
        // The handler comes from the dispatcher's getListener, so that must return non-null before
        // any SendTask runs.
        this.server = callback.getListener();
    }

    private class SendTask implements Runnable {

        private Transaction2 transaction = null;

        public SendTask(Transaction2 transaction) {
            this.transaction = transaction;
        }

        @Override
        public void run() {
            LocalSocketClient client = getSender((TcpDataPacket2) transaction.getRequest());
            if (client != null) {
                client.send(transaction);
            } else {
                transaction.markFailed();
                if (Logger.debugEnabled)
                    Log.d("Transaction", "sender is null," + transaction.describe());
            }
            // The handler receives the transaction whether the send succeeded or was marked
            // failed.
            server.handle(transaction);
        }

    }

}

/*
 * Sends BaseHttpPacket requests as text through HttpClient.sendText. Each packet fills a
 * RequestParams, which RequestEncoder turns into a Bundle. send and postAsync delegate to
 * executeSync and executeAsync. The synchronous path runs an UrlRequestTask on the caller's thread
 * and persists the transaction; the other paths queue the task on the executor set by init, or
 * fail the transaction when that executor is shut down. Only a queued task reports to the handler.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.os.Bundle;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.driver.networking.http.BaseHttpPacket;
import com.selnoren.taxi.driver.networking.http.RawDataPacket;
import com.selnoren.taxi.driver.networking.http.RequestParams;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.utils.RequestEncoder;

import java.util.concurrent.ExecutorService;

/**
 * Sends packets as encoded text requests to the packet's own url.
 */
public class PacketDispatcher implements SendStrategy {
    private ExecutorService executor = null;
    private TransactionHandler callback = null;
    private TransactionDispatcher config = null;

    @Override
    public TransactionResult send(final ChannelProvider packet) {
        return executeSync(packet);
    }

    @Override
    public TransactionResult sendAsync(final ChannelProvider channelProvider, final com.selnoren.taxi.driver.networking.transaction2.TransactionListener options) {
        // UrlRequestTask casts the request to BaseHttpPacket, so any other packet type is rejected
        // here.
        if (!(channelProvider instanceof BaseHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, channelProvider);
        transaction.setOptions(options);
        // A shut-down executor gets no task; the transaction comes back already failed.
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            UrlRequestTask task = new UrlRequestTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    @Override
    public void start() {

    }

    /**
     * No type check here, unlike the other entry points; a request of the wrong type fails at the
     * cast on the executor thread.
     */
    @Override
    public void dispatch(Transaction2 transaction) {
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            UrlRequestTask task = new UrlRequestTask(transaction, callback, config);
            executor.execute(task);
        }
    }

    @Override
    public void init(ExecutorService executor, TransactionDispatcher config) {
        this.config = config;
        this.executor = executor;
        // Captured once; every task created afterwards gets this handler.
        this.callback = config.getListener();
    }

    @Override
    public TransactionResult postAsync(ChannelProvider packet) {
        return executeAsync(packet);
    }

    /**
     * Blocks the caller for the whole request, then persists the transaction. The handler is not
     * called on this path.
     */
    public Transaction2 executeSync(ChannelProvider packet) {
        if (!(packet instanceof BaseHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, packet);
        UrlRequestTask task = new UrlRequestTask(transaction, callback, config);
        task.doRequest();
        transaction.persist();
        return transaction;
    }

    /**
     * Same as sendAsync, but no options are set on the transaction.
     */
    public Transaction2 executeAsync(ChannelProvider packet) {
        if (!(packet instanceof BaseHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, packet);
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            UrlRequestTask task = new UrlRequestTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    private static class UrlRequestTask implements Runnable {
        private Transaction2 transaction = null;
        private TransactionHandler callback = null;
        private TransactionDispatcher config = null;
        /**
         * Each task creates its own encoder, so tasks running at the same time share no encoder.
         */
        private RequestEncoder encoder = null;

        public UrlRequestTask(Transaction2 transaction, TransactionHandler callback, TransactionDispatcher config) {
            this.config = config;
            this.transaction = transaction;
            this.callback = callback;
            this.encoder = new RequestEncoder();
        }

        public void doRequest() {
            this.transaction.start(config);
            transaction.setState(1);
            BaseHttpPacket bbdp = (BaseHttpPacket) transaction.getRequest();
            // The packet's URL is used exactly as it is, with no base URL prefixed.
            String url = bbdp.getUrl();
            RequestParams rp = new RequestParams();
            bbdp.fillParams(rp);
            Bundle requestContent = encoder.encode(rp);
            // Whatever text HttpClient returns is stored as the response, and the transaction is
            // marked succeeded without inspecting it.
            String response = HttpClient.sendText(url, requestContent);
            RawDataPacket raw = new RawDataPacket(response);
            transaction.setResponse(raw);
            transaction.markSucceeded();
        }

        @Override
        public void run() {
            // The handler runs only if doRequest returns normally.
            doRequest();
            callback.handle(transaction);
        }
    }
}

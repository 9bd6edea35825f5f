/*
 * Posts BaseBuessDataPacket requests as JSON to ServerConfig2's base URL followed by the packet's
 * path, and adds the login query from RpcResponseChecker when the packet needs a token. send runs
 * a TokenRequestTask on the caller's thread and then persists; postAsync, sendAsync and dispatch
 * queue the task on the executor from init, or fail the transaction if that executor is shut down.
 * The task validates the reply with RpcResponseChecker and fails the transaction on an invalid or
 * rejected response, but keeps the reply as the response either way.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.util.Log;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.HttpPacket;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.rpc.proxy.handler.RpcResponseChecker;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.util.Logger;

import java.util.concurrent.ExecutorService;

/**
 * Sends business packets to the base server url, attaching a token when the packet needs one.
 */
public class TokenRequestDispatcher implements SendStrategy {
    private ExecutorService executor = null;
    private TransactionHandler callback = null;
    private TransactionDispatcher config = null;

    @Override
    public TransactionResult send(ChannelProvider packet) {
        return executeSync(packet);
    }

    @Override
    public TransactionResult sendAsync(final ChannelProvider channelProvider, final com.selnoren.taxi.driver.networking.transaction2.TransactionListener options) {
        // TokenRequestTask casts the request to BaseBuessDataPacket, so any other packet type is
        // rejected here.
        if (!(channelProvider instanceof BaseBuessDataPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, channelProvider);
        transaction.setOptions(options);
        // A shut-down executor gets no task; the transaction is returned already failed.
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            TokenRequestTask task = new TokenRequestTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    @Override
    public void start() {

    }

    @Override
    public void dispatch(Transaction2 transaction) {
        // No type check here; a request of the wrong type fails at the cast on the executor
        // thread.
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            TokenRequestTask task = new TokenRequestTask(transaction, callback, config);
            executor.execute(task);
        }
    }

    @Override
    public void init(ExecutorService executor, TransactionDispatcher config) {
        this.config = config;
        this.executor = executor;
        // The handler is read from config once and shared by all tasks created afterwards.
        this.callback = config.getListener();
    }
    @Override
    public TransactionResult postAsync(ChannelProvider packet) {
        return executeAsync(packet);
    }

    /**
     * Runs the request on the calling thread and persists it afterwards; no handler is notified on
     * this path.
     */
    public Transaction2 executeSync(ChannelProvider packet) {
        if (!(packet instanceof BaseBuessDataPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }

        Transaction2 transaction = new Transaction2(this, packet);
        TokenRequestTask task = new TokenRequestTask(transaction, callback, config);
        task.doRequest();
        transaction.persist();
        return transaction;
    }

    /**
     * Same as sendAsync, but without options.
     */
    public Transaction2 executeAsync(ChannelProvider packet) {
        if (!(packet instanceof BaseBuessDataPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, packet);
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            TokenRequestTask task = new TokenRequestTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    private static class TokenRequestTask implements Runnable {
        private Transaction2 transaction = null;
        private TransactionHandler callback = null;
        private TransactionDispatcher config = null;
        /**
         * A new UrlBuilder is created per task, so concurrent tasks do not share one.
         */
        private UrlBuilder encoder = null;

        public TokenRequestTask(Transaction2 transaction, TransactionHandler handler, TransactionDispatcher config) {
            this.config = config;
            this.transaction = transaction;
            this.callback = handler;
            this.encoder = new UrlBuilder();
        }

        public void doRequest() {
            transaction.start(config);
            transaction.setState(1);
            BaseBuessDataPacket bbdp = (BaseBuessDataPacket) transaction.getRequest();
            // The base URL and the packet path are concatenated with no separator added.
            String url = ServerConfig2.getBaseUrl() + bbdp.getUrl();
            // Stays null for packets that need no token, and is passed to postJson as it is.
            String flag = null;
            //需要token时才带上
            if (bbdp.isNeedToken()) {
                flag = RpcResponseChecker.getInstance().getLoginQuery();
            }
            // The envelope is created with the packet's cmd, and the packet then adds its own
            // parameters to it.
            Envelope envelope = new Envelope(bbdp.getCmd());
            bbdp.fillParameters(envelope);
            if (Logger.debugEnabled) {
                Log.d("Transaction", transaction.describe());
            }
            // The request URL is built from both the joined URL and the envelope, and the envelope
            // is also what gets posted.
            String json = HttpClient.postJson(encoder.buildCmdUrl(url, envelope), flag, envelope);
            HttpPacket httpPacket = new HttpPacket(bbdp.getCmd(), json);
            // The reply is stored before it is validated, so a failed transaction still carries
            // the server's text.
            transaction.setResponse(httpPacket);
            try {
                // Two checks must both pass: isResponseValid, and then checkResponseWithLog. If
                // either returns false, the transaction fails.
                if (RpcResponseChecker.isResponseValid(json)) {
                    if (!RpcResponseChecker.checkResponseWithLog(json)) {
                        transaction.markFailed();
                        return;
                    }
                } else {
                    transaction.markFailed();
                    return;
                }
                if (httpPacket == null) {
                    transaction.markFailed();
                } else {
                    transaction.markSucceeded();
                }

            } catch (Exception e) {
                transaction.markFailed();
            }
        }

        @Override
        public void run() {
            // The handler runs only if doRequest returns normally.
            doRequest();
            callback.handle(transaction);
        }
    }
}

/*
 * Runs a local (Unix domain) socket server that hands every incoming packet to a TransactionSink.
 * Calling setListener, not start, brings it up: it creates a cached thread pool and runs an accept
 * loop on it. Each accepted connection gets its own LocalSocketHandler on the same pool. stop
 * shuts the pool and clears the running flag, then connects to itself once so that a blocked
 * accept returns and the loop can close the server socket.
 */
package com.selnoren.taxi.driver.ipc;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionSink;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地Socket事务服务器
 *
 */
public class LocalServer implements TransactionHandler {

    /**
     * Volatile because setListener, stop and the accept thread all write it, and the accept loop
     * reads it on another thread.
     */
    private volatile boolean running = false;

    private String serverName = null;

    private TransactionSink handler = null;
    private ExecutorService executor = null;

    public LocalServer(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public void start() {

    }

    @Override
    public void setListener(TransactionSink handler) {
        // Only the first call while stopped takes effect; a call made while running keeps the
        // first sink.
        if (!running) {
            running = true;
            this.handler = handler;
            executor = Executors.newCachedThreadPool();
            executor.execute(new AcceptLoop(this.serverName));
        }

    }

    @Override
    public void handle(Transaction2 transaction) {

    }

    @Override
    public void stop() {
        // Shutting the pool first means the wake-up connection accepted below is closed by the
        // loop instead of being handed to a handler.
        executor.shutdown();
        running = false;
        // accept 阻塞时只有新连接才能返回，自连一次使监听循环结束并关闭服务端 Socket；连不上即已无监听
        try {
            LocalSocket wakeUp = new LocalSocket();
            wakeUp.connect(new LocalSocketAddress(serverName));
            wakeUp.close();
        } catch (IOException ignored) {
        }
    }

    private class AcceptLoop implements Runnable {
        private String serverName = null;

        public AcceptLoop(String serverName) {
            this.serverName = serverName;
        }

        @Override
        public void run() {

            LocalServerSocket serverSocket = null;
            try {
                serverSocket = new LocalServerSocket(serverName);
                while (running && !Thread.currentThread().isInterrupted()) {
                    LocalSocket socket = serverSocket.accept();
                    if (socket != null) {
                        LocalSocketHandler handler = new LocalSocketHandler(socket, LocalServer.this.handler);
                        if (!executor.isShutdown()) {
                            executor.execute(handler);
                        } else {
                            socket.close();
                        }
                    }
                }

            } catch (IOException e) {
                // A bind or accept failure ends the server, and running goes false so setListener
                // can start it again.
                e.printStackTrace();
                running = false;
            } finally {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}

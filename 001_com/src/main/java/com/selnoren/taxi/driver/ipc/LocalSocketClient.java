/*
 * Holds one connection to a local socket at a fixed address and writes transaction requests over
 * it, reading a reply packet when the request asks for one. connect must succeed before send does
 * anything, since send returns at once while the streams are null. ready turns false on a write
 * failure or on close, and TransactionManager uses that to drop and rebuild the client.
 */
package com.selnoren.taxi.driver.ipc;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 本地Socket客户端。发送消息通过本地Socket
 *
 */
public class LocalSocketClient {

    private final String address;

    public LocalSocketClient(String address) {
        this.address = address;
    }

    private boolean connected = false;

    private LocalSocket socket = null;
    private DataOutputStream output = null;
    private DataInputStream input = null;

    /**
     * True only between a successful connect and the first write failure or close.
     */
    private boolean ready = false;

    public void connect() {
        if (!connected) {
            socket = new LocalSocket();
            try {
                socket.connect(new LocalSocketAddress(address));
                output = new DataOutputStream(socket.getOutputStream());
                input = new DataInputStream(socket.getInputStream());
                ready = true;
                connected = true;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }

        }

    }

    /**
     * 发送事务
     * @param transaction 事务
     */
    public void send(Transaction2 transaction) {
        if (input != null && output != null) {
            TcpDataPacket2 packet = (TcpDataPacket2) transaction.getRequest();
            boolean sent = false;
            TcpDataPacket2 reply = null;

            // Writing the request and reading its reply under one lock keeps each reply paired
            // with its own request when several threads share this client.
            synchronized (output) {
                try {
                    packet.write(output);
                    sent = true;
                } catch (IOException e) {
                    transaction.markFailed();

                    // 写入失败，连接已不可用
                    ready = false;
                }
                // For flags 0 the call returns right after the write. For flags 1 or 3 it blocks
                // on the input stream until a whole packet arrives or the read fails.
                if (sent && packet.hasFlag(1)) {
                    try {
                        reply = TcpDataPacket2.read(input);
                    } catch (IOException e) {
                        transaction.markFailed();
                    }
                }
            }
            // The request stands as the response unless a reply is read below, so a transaction
            // without a reply reports its own packet.
            transaction.setResponse(packet);
            if (!sent) {
                if (Logger.debugEnabled)
                    Log.d("Transaction", "failed," + transaction.describe());
            } else {
                if (Logger.debugEnabled)
                    Log.d("Transaction", "send," + transaction.describe());

                // 标志位 1：需要读取回复
                if (packet.hasFlag(1)) {
                    if (reply != null) {
                        transaction.setResponse(reply);
                    }
                }

            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Does nothing unless connected. Afterwards connect may be called again to open a new socket.
     */
    public void close() {
        if (connected) {
            connected = false;
            ready = false;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }

    }

}

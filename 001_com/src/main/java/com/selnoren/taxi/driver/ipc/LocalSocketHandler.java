/*
 * Serves one accepted local socket by reading packets one after another. Each packet is wrapped in
 * a TcpReply carrying this connection's output stream and delivered to the sink on this thread.
 * The loop ends on the first IOException, such as end of stream when the peer closes, and the
 * socket is then closed.
 */
package com.selnoren.taxi.driver.ipc;

import android.net.LocalSocket;

import com.selnoren.taxi.driver.networking.transaction.TransactionSink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalSocketHandler implements Runnable {

    private TransactionSink handler = null;
    private LocalSocket socket = null;

    public LocalSocketHandler (LocalSocket socket, TransactionSink handler) {
        this.handler = handler;
        this.socket = socket;
    }

    @Override
    public void run() {

        try {
            InputStream is = socket.getInputStream();
            DataInputStream dis = new DataInputStream(is);

            OutputStream os = socket.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            // deliver runs before the next read, so a slow sink holds back further packets from
            // this connection.
            while (!Thread.currentThread().isInterrupted()) {
                TcpDataPacket2 packet = TcpDataPacket2.read(dis);
                TcpReply transaction = new TcpReply(packet, dos);
                handler.deliver(transaction);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            socket.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}

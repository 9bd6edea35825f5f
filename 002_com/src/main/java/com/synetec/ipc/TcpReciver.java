package com.synetec.ipc;

import android.net.LocalSocket;

import com.synetec.networks.receiver.ReciverHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads the packets of one accepted local connection, in the layout TcpDataPacket.onTranscat
 * writes, and hands each on as a RemoteCallResponser that replies over the same connection.
 */
public class TcpReciver implements Runnable {
	private final LocalSocket socket;
	private final ReciverHandler handler;

	public TcpReciver(LocalSocket socket, ReciverHandler handler) {
		this.socket = socket;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
			while (!Thread.currentThread().isInterrupted()) {
				TcpDataPacket packet = TcpDataPacket.newInstance(dis);
				if (null != packet) {
					handler.handler(new RemoteCallResponser(packet, dos));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

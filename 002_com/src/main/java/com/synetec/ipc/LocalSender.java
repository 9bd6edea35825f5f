/*
 * Client side of one local-socket connection named by a package name. prepare connects once, and
 * send writes a TcpDataPacket; for ACK packets send then blocks to read the reply packet. release
 * closes the socket. Outcomes are recorded on the Transaction passed in, not returned, and a write
 * failure marks the sender disconnected so RemoteCallSender drops it.
 */
package com.synetec.ipc;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.synetec.configer.Const;
import com.synetec.networks.receiver.Transaction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LocalSender {
	private final String pgName;
	private boolean inited = false;
	private LocalSocket socket = null;
	private DataOutputStream dos = null;
	private DataInputStream dis = null;
	private boolean connected = false;
	
	public LocalSender(String pgName) {
		super();
		this.pgName = pgName;
	}

	public void prepare() {
		// inited is set before connecting, so after a failed connect later calls do nothing until
		// release resets it, and isConnected stays false.
		if (!inited) {
			socket = new LocalSocket();
			inited = true;
			try {
				LocalSocketAddress address= new LocalSocketAddress(pgName);
				socket.connect(address);
				dos = new DataOutputStream(socket.getOutputStream());
				dis = new DataInputStream(socket.getInputStream());
				connected = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public synchronized void send(Transaction trans) {

		if (dis != null && dos != null) {
			TcpDataPacket dataPacket = (TcpDataPacket) trans.source();
			boolean success = true;
			// Locking the stream keeps one packet's fields from interleaving with other writers on
			// the same stream.
			synchronized (dos) {
				try {
					dataPacket.onTranscat(dos);
				} catch (IOException e) {
					success = false;
					trans.setFailed();
					connected = false;
				}
			}
			// The outgoing packet is recorded as the target first; for ACK packets the reply is
			// passed to target afterwards.
			trans.target(dataPacket);
			if (!success) {
				if (Const.ENABLE_LOG) {
					Log.d("Transaction", "failed," + trans.consoleLine());
				}
				return;
			}
			if (Const.ENABLE_LOG) {
				Log.d("Transaction", "send," + trans.consoleLine());
			}
			// Only ACK packets wait for a reply. The read blocks the calling thread, and send is
			// synchronized, so each thread reads the reply to its own request.
			if (dataPacket.hasFeature(TcpDataPacket.FEATURE_ACK)) {
				TcpDataPacket responsePacket = null;
				try {
					responsePacket = TcpDataPacket.newInstance(dis);
					trans.target(responsePacket);
				} catch (IOException e) {
					trans.setFailed();
				}
			}
		}
	}
	
	public void release(){
		if(inited){
			inited = false;
			connected = false;
			if(socket != null){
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

/*
 * Transaction for an incoming call that answers over the caller's stream. reply writes a
 * TcpDataPacket to that stream under the stream's lock and rejects any other DataPacket type with
 * IllegalArgumentException.
 */
package com.synetec.ipc;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.sender.SessionObject;

import java.io.DataOutputStream;
import java.io.IOException;

public class RemoteCallResponser extends Transaction implements SessionObject {
	private final DataOutputStream dos;

	public RemoteCallResponser(DataPacket dataPacket, DataOutputStream dos) {
		super(dataPacket);
		this.dos = dos;
	}
	
	@Override
	public void reply(DataPacket dataPacket) throws IOException {
		if(!(dataPacket instanceof TcpDataPacket)){
			throw new IllegalArgumentException("dataPacket not instanceof TcpDataPacket");
		}
		// Locking dos keeps replies that share this stream from interleaving.
		synchronized (dos) {
			TcpDataPacket tcpDataPacket = (TcpDataPacket) dataPacket;
			tcpDataPacket.onTranscat(dos);
		}
	}

}

/*
 * Routes TcpDataPackets to other processes over local sockets and caches one LocalSender per
 * package name. send runs the exchange on the caller's thread between trans.begin and trans.end.
 * The post variants run it on the executor given to prepare and then hand the finished Transaction
 * to the memory receiver from the ReceiverFactory. prepare must run before any send or post, and
 * release closes every cached connection.
 */
package com.synetec.ipc;

import android.util.Log;

import com.synetec.configer.Const;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.sender.Sender;
import com.synetec.networks.subsribe.MessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class RemoteCallSender implements Sender {
	private ExecutorService executeService = null;
	private Receiver reciver = null;
	private ReceiverFactory receiverFactory = null;
	/**
	 * Keyed by package name; a sender is only added here if it was connected at that moment.
	 */
	private Map<String, LocalSender> senders = new ConcurrentHashMap<String, LocalSender>();

	public RemoteCallSender() {
		super();
	}

	@Override
	public void prepare(ExecutorService executeService,ReceiverFactory receiverFactory) {
		this.executeService = executeService;
		this.receiverFactory = receiverFactory;
		this.reciver =receiverFactory.getMemmoryReciver();
	}

	@Override
	public RemoteObject send(DataPacket packet) {
		if(!(packet instanceof TcpDataPacket)){
			throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
		}
		Transaction trans = new Transaction(this, packet);
		trans.begin(receiverFactory);
		LocalSender localSender = select((TcpDataPacket) packet);
		if(localSender == null){
			trans.setFailed();
			if (Const.ENABLE_LOG) {
				Log.d("Transaction", "sender is null," + trans.consoleLine());
			}
		}else{
			localSender.send(trans);
		}
		trans.end();
		return trans;
	}

	/**
	 * Synchronized so two threads cannot both create and connect a sender for the same name. A
	 * cached but disconnected sender is removed and null is returned, so the caller fails this
	 * transaction and the next call reconnects. For example, after a write error on package "a",
	 * the first later call fails and the second opens a new socket.
	 */
	private synchronized LocalSender select(TcpDataPacket packet) {
		LocalSender localSender = null;
		LocalSender ls = senders.get(packet.getPgName());
		if(ls != null){
			if(ls.isConnected()){
				localSender = ls;
			}else{
				senders.remove(packet.getPgName());
			}
		}else{
			ls = new LocalSender(packet.getPgName());
			ls.prepare();
			if(ls.isConnected()){
				senders.put(packet.getPgName(), ls);
				localSender = ls;
			}
		}
		return localSender;
	}
	@Override
	public RemoteObject post(DataPacket packet) {
		if(!(packet instanceof TcpDataPacket)){
			throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
		}
		Transaction trans = new Transaction(this, packet);
		Worker worker = new Worker(trans);
		// If the executor is shut down, the worker is skipped and the Transaction is returned
		// without being sent or handed to the receiver.
		if (!executeService.isShutdown()) {
			executeService.execute(worker);
		}
		return trans;
	}

	@Override
	public void post(Transaction response) {
		Worker worker = new Worker(response);
		if (!executeService.isShutdown()) {
			executeService.execute(worker);
		}
	}

	private class Worker implements Runnable {
		private Transaction transaction = null;
	
		public Worker(Transaction transaction){
			this.transaction = transaction;
		}
		
		@Override
		public void run() {
			// Runs on an executor thread; the receiver gets the transaction whether it succeeded
			// or failed.
			LocalSender localSender = select((TcpDataPacket) transaction.source());
			if(localSender != null){
				localSender.send(transaction);
			}else{
				transaction.setFailed();
				if (Const.ENABLE_LOG) {
					Log.d("Transaction", "sender is null," + transaction.consoleLine());
				}
			}
			reciver.onReceive(transaction);
		}

	}

	@Override
	public RemoteObject post(DataPacket packet, MessageHandler messageHandler) {
		if(!(packet instanceof TcpDataPacket)){
			throw new IllegalArgumentException("packet is not instanceof TcpDataPacket");
		}
		Transaction trans = new Transaction(this, packet);
		Worker worker = new Worker(trans);
		// The handler is set before execute, so the transaction already carries it when the worker
		// runs.
		trans.setHandler(messageHandler);
		if (!executeService.isShutdown()) {
			executeService.execute(worker);
		}
		return trans;
	}

	@Override
	public void keepLive() {

	}

	@Override
	public void release() {
		for(LocalSender localSender:senders.values()){
			localSender.release();
		}
		senders.clear();
	}

}

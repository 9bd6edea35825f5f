package com.selnoren.taxi.driver.networking.dispatch;

import android.util.Log;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.HttpPacket;
import com.selnoren.taxi.driver.rpc.request.BaseBusinessTcpDataPacket;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.util.concurrent.ExecutorService;

public class BusinessStrategy implements SendStrategy {

	private ExecutorService pool = null;
	private TransactionHandler processor = null;
	private TransactionDispatcher config = null;
	
	@Override
	public TransactionResult send(ChannelProvider packet) {
		return sendSync(packet);
	}

	@Override
	public TransactionResult sendAsync(ChannelProvider packet,com.selnoren.taxi.driver.networking.transaction2.TransactionListener
			handler) {
		if (!(packet instanceof BaseBusinessTcpDataPacket)) {
			throw new IllegalArgumentException("packet is not instanceof BaseBusinessTcpDataPacket");
		}
		
		Transaction2 transaction = new Transaction2(this, packet);
		transaction.setOptions(handler);
		if (pool.isShutdown()) {
			transaction.markFailed();
		} else {
			BusinessTask uploadTask = new BusinessTask(transaction, processor, config);
			pool.execute(uploadTask);
		}
		return transaction;
	}

	@Override
	public void init(ExecutorService exec, TransactionDispatcher settings) {
		this.config = settings;
		this.pool = exec;
		this.processor = settings.getListener();
	}

	@Override
	public void dispatch(Transaction2 sync) {
		if (pool.isShutdown()) {
			sync.markFailed();
		} else {
			BusinessTask uploadTask = new BusinessTask(sync, processor, config);
			pool.execute(uploadTask);
		}
	}

	@Override
	public TransactionResult postAsync(ChannelProvider send) {
		return postBusiness(send);
	}

	@Override
	public void start() {
		
	}

	public Transaction2 sendSync(ChannelProvider packet) {
		if (!(packet instanceof BaseBusinessTcpDataPacket)) {
			throw new IllegalArgumentException("packet is not instanceof BaseBuessDataPacket");
		}
		
		Transaction2 transaction = new Transaction2(this, packet);
		new BusinessTask(transaction, processor, config).process();
		transaction.persist();
		return transaction;
	}
	
	public Transaction2 postBusiness(ChannelProvider packet) {
		if (!(packet instanceof BaseBusinessTcpDataPacket)) {
			throw new IllegalArgumentException("packet is not instanceof BaseBusinessTcpDataPacket");
		}
		
		Transaction2 transaction = new Transaction2(this, packet);
		if (pool.isShutdown()) {
			transaction.markFailed();
		} else {
			BusinessTask uploadTask = new BusinessTask(transaction, processor, config);
			pool.execute(uploadTask);
		}
		return transaction;
	}
	
	private static class BusinessTask implements Runnable {

		private Transaction2 transaction = null;
		private TransactionHandler processor = null;
		private TransactionDispatcher config = null;
		
		
		public BusinessTask(Transaction2 transaction, TransactionHandler processor, TransactionDispatcher config) {
			this.config = config;
			this.transaction = transaction;
			this.processor = processor;
		}

		public void process() {
			transaction.start(config);
			transaction.setState(1);
			BaseBusinessTcpDataPacket packet = (BaseBusinessTcpDataPacket)transaction.getRequest();
			
			
			Envelope envelope = new  Envelope(packet.getCmd());
			packet.fillParameters(envelope);
			if (Logger.debugEnabled) {
				Log.d("Transaction", transaction.describe());
			}
			String json = DeviceUtils.encodeRequestWithExtras(envelope);
			json += "\u0007";
			App.getInstance2().sendPayload(json);
			
			HttpPacket responsePacket = new HttpPacket(packet.getCmd(),json);
			
			transaction.setResponse(responsePacket);
			transaction.markSucceeded();
		}
		
		@Override
		public void run() {
			this.process();
			
			this.processor.handle(this.transaction);
		}
		
	}


	

	
}

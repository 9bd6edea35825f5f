/*
 * Builds a fixed list of eight strategies and maps a packet's channel number to one of them. The
 * order of calls matters: startPool creates the pool, and init then passes that pool and the
 * dispatcher to every strategy. shutdown calls each strategy's start() and then shuts the pool
 * down.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.content.Context;

import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransactionManager  {
	private ExecutorService pool = null;
	private List<SendStrategy> strategies = null;
	private TransactionManager(Context context) {
		this.strategies = new ArrayList<SendStrategy>();
		this.strategies.add(new PlainStrategy());
		this.strategies.add(new TargetedStrategy());
		this.strategies.add(new TokenRequestDispatcher());
		this.strategies.add(new FormUploadDispatcher());
		this.strategies.add(new com.selnoren.taxi.driver.ipc.TransactionManager());
		this.strategies.add(new PacketDispatcher());
		this.strategies.add(new BusinessStrategy());
		this.strategies.add(new HttpFormStrategy());
	}
	
	public static TransactionManager create(Context context) {
		return new TransactionManager(context);
	}
	
	


	/**
	 * The list position is chosen by channel(): for example, channel 7 gives index 7
	 * (HttpFormStrategy) and channel 4 gives index 6 (BusinessStrategy). Any channel without a
	 * case falls back to index 0, PlainStrategy.
	 */
	public SendStrategy select(ChannelProvider packet) {
		SendStrategy ret = null;
		switch(packet.channel()) {
			case 2:
				ret = this.strategies.get(3);
				break;
			case 1:
				ret = this.strategies.get(2);
				break;
			case 3:
				ret = this.strategies.get(1);
				break;
			case 5:
				ret = this.strategies.get(4);
				break;
			case 6:
				ret = this.strategies.get(5);
				break;
			case 7:
				ret = this.strategies.get(7);
				break;
			case 4:
				ret = this.strategies.get(6);
				break;
			default:
				ret = this.strategies.get(0);			
		}

		return ret;
	}

	public void startPool() {
		// The fixed pool runs five threads; it must exist before init, because init hands this
		// reference to the strategies.
		this.pool = Executors.newFixedThreadPool(5);
	}
	
	public void init(TransactionDispatcher settings) {
		for (SendStrategy strategie : strategies) {
			strategie.init(pool, settings);
		}
	}
	
	public void flush() {
		
	}

	public void shutdown() {
		for (SendStrategy strategie : strategies) {
			strategie.start();
		}
		// Pool threads are not interrupted here, and tasks already queued still run.
		this.pool.shutdown();
	}
}

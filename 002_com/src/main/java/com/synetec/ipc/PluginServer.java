package com.synetec.ipc;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReciverHandler;
import com.synetec.networks.receiver.Transaction;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on a local socket named stubName and runs each accepted connection as a TcpReciver on
 * the same pool.
 */
public class PluginServer implements Receiver {
	private volatile boolean runable = false;
	private String stubName = null;
	private ReciverHandler handler = null;
	private ExecutorService executorService = null;


	public PluginServer(String stubName) {
		super();
		this.stubName = stubName;
	}

	@Override
	public void prepare(ReciverHandler handler) {
		// Ignored while already running, so a second handler never replaces the first.
		if(!runable){
			runable = true;
			this.handler = handler;
			executorService = Executors.newCachedThreadPool();
			executorService.execute(new Worker(stubName));
		}
	}

	@Override
	public void onReceive(Transaction trans) {

	}

	@Override
	public void keepLive() {

	}

	@Override
	public void release() {
		// The accept loop is blocked in accept and only sees runable false after the next
		// connection arrives, so release connects once itself; the loop then ends and closes the
		// server socket, which frees the name for a later prepare. A failed connect means nothing
		// listens any more.
		executorService.shutdown();
		runable = false;
		try {
			LocalSocket wakeUp = new LocalSocket();
			wakeUp.connect(new LocalSocketAddress(stubName));
			wakeUp.close();
		} catch (IOException ignored) {
		}
	}

	private class Worker implements Runnable {
		private String stubName = null;

		

		public Worker(String stubName) {
			super();
			this.stubName = stubName;
		}



		@Override
		public void run() {
			try {
				LocalServerSocket localServerSocket = new LocalServerSocket(stubName);
				while(runable && !Thread.currentThread().isInterrupted()){
					LocalSocket socket = localServerSocket.accept();
					if(socket != null){
						TcpReciver tcpReciver = new TcpReciver(socket,handler);
						// After shutdown, execute would be rejected, so the accepted socket is not
						// handed off.
						if (!executorService.isShutdown()) {
							executorService.execute(tcpReciver);
						}
					}
				}
				localServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}

	}
}

/*
 * Owns one sender factory and one receiver factory, created from the Context on load and shared by
 * every Session it hands out. onLoaded must run before obtainSession or onWork, because the
 * factories are null until then. onWork asks both factories to keep alive, and onTerminate
 * releases them.
 */
package com.synetec.networks;

import android.content.Context;

import com.synetec.configer.Account;
import com.synetec.mangers.Manager;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.sender.SenderFactory;

public class SessionManager implements Manager {
	
	private ReceiverFactory receiverFactory = null;
	private SenderFactory senderFactory = null;
	
	public SessionManager() {
	}
	
	@Override
	public void onLoaded(Context context) {
		this.senderFactory = SenderFactory.newInstance(context);
		this.receiverFactory = ReceiverFactory.newInstance(context);
		// Both factories are prepared before the sender factory is bound to the receiver factory.
		this.senderFactory.prepare();
		this.receiverFactory.prepare();
		this.senderFactory.bind(this.receiverFactory);
	}

	/**
	 * Each call returns a new Session over the same two factories.
	 */
	public Session obtainSession () {
		return new Session(this.senderFactory, receiverFactory);
	}
	
	@Override
	public void onWork() {
		this.senderFactory.keepLive();
		this.receiverFactory.keepLive();
	}

	@Override
	public void onOffWork() {
		
	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onLogin(Account account) {
		
	}

	@Override
	public void onTerminate() {
		this.senderFactory.release();
		this.receiverFactory.release();
	}
	
}

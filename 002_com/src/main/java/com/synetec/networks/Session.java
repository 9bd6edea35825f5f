/*
 * Wraps the sender and receiver factories of the SessionManager that created it and gives callers
 * send, post and subscription methods. Each outgoing packet gets its Sender from
 * SenderFactory.select. Each subscription registers a MessageConnecter that ties this session, the
 * topic and the handler together. A session is live from construction until release, which
 * disconnects it from the receiver factory once; isLive reports that flag.
 */
package com.synetec.networks;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.sender.Sender;
import com.synetec.networks.sender.SenderFactory;
import com.synetec.networks.subsribe.MessageConnecter;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.networks.subsribe.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

public class Session {
	
	private SenderFactory senderFactory = null;
	private ReceiverFactory receiverFactory = null;
	private AtomicBoolean live = new AtomicBoolean(false);
	
	public Session(SenderFactory senderFactory, ReceiverFactory receiverFactory) {
		this.senderFactory = senderFactory;
		this.receiverFactory = receiverFactory;
		live.set(true);
	}
	
	/**
	 * A null packet is rejected before a sender is selected. The result is whatever the chosen
	 * Sender returns.
	 */
	public RemoteObject send (DataPacket packet) {
		if (packet == null) {
			throw new IllegalArgumentException("session send");
		}
		Sender sender = this.senderFactory.select(packet);
		return sender.send(packet);
	}
	
	public RemoteObject post (DataPacket packet) {
		if (packet == null) {
			throw new IllegalArgumentException("session post");
		}
		Sender sender = this.senderFactory.select(packet);
		return sender.post(packet);
	}
	
	/**
	 * Like post, but also hands the handler to the sender along with the packet.
	 */
	public RemoteObject post (DataPacket packet, MessageHandler handler) {
		if (packet == null) {
			throw new IllegalArgumentException("session post");
		}
		Sender sender = this.senderFactory.select(packet);
		return sender.post(packet, handler);
	}
	
	public void subscribe(final Subscribe subscribe, final MessageHandler handler) {
		// The connecter holds a reference to this session along with the subscription and the
		// handler.
		this.receiverFactory.subscribe(new MessageConnecter(this, subscribe, handler));
	}
	
	public void describe(Subscribe subscribe) {
		this.receiverFactory.describe(subscribe);
	}
	
	public boolean isLive() {
		return this.live.get();
	}
	
	/**
	 * Only the first call disconnects, because after it the flag is false and later calls do
	 * nothing.
	 */
	public void release() {
		if (this.live.get()) {
			this.receiverFactory.disconnect(this);
			live.set(false);
		}
	}
}

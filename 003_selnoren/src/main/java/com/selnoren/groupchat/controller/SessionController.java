/*
 * Owns the link between the main stage and a network session. connect obtains a session and
 * subscribes the OrderSubscribe filter with a GroupMessageHandler, which reads stage and listener
 * from this object; it must run before playOrder, stopOrder or disconnect can do anything.
 * disconnect unsubscribes, releases and drops the session, then prepares a fresh filter for the
 * next connect.
 */
package com.selnoren.groupchat.controller;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.Session;
import com.synetec.networks.SessionManager;
import com.synetec.networks.subsribe.Subscribe;

public final class SessionController {

	Session session;
	MainStage stage;
	private GroupMessageHandler handler;
	private Subscribe subscription;
	OrderListener listener;

	public SessionController(MainStage stage) {
		session = null;
		handler = null;
		this.subscription = new OrderSubscribe(this);
		listener = null;
		this.stage = stage;
	}

	public final void connect() {
		session = ((SessionManager) WorkClient.getInstance().getManager("SessionManager")).obtainSession();
		handler = new GroupMessageHandler(this, false);
		session.subscribe(subscription, handler);
	}

	public final void setListener(OrderListener orderListener) {
		this.listener = orderListener;
	}

	public final void playOrder() {
		// An order is sent only on a live session; otherwise the call does nothing.
		if (session != null && session.isLive()) {
			AppUtils.sendOrder(session, "playorder");
		}
	}

	public final void stopOrder() {
		if (session != null && session.isLive()) {
			AppUtils.sendOrder(session, "stoporder");
		}
	}

	public final void disconnect() {
		if (session != null && session.isLive()) {
			session.describe(subscription);
			session.release();
			session = null;
			subscription = new OrderSubscribe(this);
		}
	}

}

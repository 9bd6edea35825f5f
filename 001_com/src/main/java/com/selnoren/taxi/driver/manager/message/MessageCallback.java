/*
 * Runs on the message service thread and applies each queued code to the shared state of
 * MessageManager. A posted trigger is dispatched only after admit accepts it. A reload rebuilds
 * the trigger map from the request cache, and a stop marks every stored trigger as recycled. A
 * flush or a retry dispatches triggers again. False is returned for every code.
 */
package com.selnoren.taxi.driver.manager.message;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.business.messages.DisplayCondition;
import com.selnoren.taxi.driver.business.messages.TimeTriger;
import com.selnoren.taxi.driver.business.messages.Trigger;

/**
 * Handles the work queued on the message service thread.
 */
class MessageCallback implements Handler.Callback {

	private final MessageManager owner;

	MessageCallback(MessageManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case MessageManager.whatPost:
			Trigger trigger = (Trigger) msg.obj;
			if (this.owner.admit(trigger)) {
				this.owner.dispatch(trigger);
			}
			break;
		// The map is cleared before restoreCache so it holds only restored triggers. tryPost may
		// then post, reschedule through whatPost, or recycle each timed one before the event
		// dispatcher registers the remaining map.
		case MessageManager.whatReload:
			this.owner.messages.clear();
			this.owner.restoreCache();

			for (Trigger message : this.owner.messages.values()) {
				if (message instanceof TimeTriger) {
					this.owner.timeScheduler.tryPost(message);
				}
			}
			this.owner.eventDispatcher.registerTriggers(this.owner.messages);

			break;
		case MessageManager.whatEvent:
			this.owner.eventDispatcher.addEvent((DisplayCondition) msg.obj);
			break;
		case MessageManager.whatStop:
			for (Trigger message : this.owner.messages.values()) {
				// recycled state
				message.state(2);
			}
			this.owner.messages.clear();
			// This flag is the one handed to the GatedHandlerThread in init, and onLevel sets it
			// back to true.
			this.owner.running.set(false);
			break;
		case MessageManager.whatFlush:
			for (Trigger message : this.owner.messages.values()) {
				this.owner.dispatch(message);
			}
			break;
		case MessageManager.whatRetry:
			trigger = (Trigger) msg.obj;
			this.owner.dispatch(trigger);
			break;
		default:
			break;
		}
		return false;
	}
}

/*
 * Serializes trigger display on the main looper. showWhat either shows the next queued trigger or,
 * while one is held, refreshes it; pullWhat releases the held trigger and asks for the next.
 * holding and current are touched only inside handleMessage.
 */
package com.selnoren.taxi.driver.business.messages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.util.Logger;

class TriggerPresenterHandler extends Handler {
	final AbstractTriggerPresenter owner;

	private boolean holding = false;
	private ServerTriger current = null;

	TriggerPresenterHandler(AbstractTriggerPresenter presenter, Looper looper) {
		super(looper);
		this.owner = presenter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AbstractTriggerPresenter.showWhat:
			// While a trigger is held, arrivals stay queued: a same-id arrival (case-insensitive)
			// refreshes with the new data, and a mergeable different one refreshes the current
			// trigger.
			if (holding) {
				if (Logger.debugEnabled) {
					Log.d(MessageManager.SERVICE_NAME, "holding");
				}

				ServerTriger triger = (ServerTriger) msg.obj;
				if (null != current && null != triger) {
					if (current.id().equalsIgnoreCase(triger.id())) {
						owner.refresh(triger);
					} else {
						if (owner.conflictChecker.canMerge(current, triger)) {
							owner.refresh(current);
						}
					}
				}

				// Returning keeps holding set, so nothing is polled until pullWhat.
				return;
			}
			holding = true;

			ServerTriger next = owner.queue.poll();
			// An empty poll also happens when every queued entry is in state 2; holding is
			// released and the presenter and manager react.
			if (null == next) {
				holding = false;
				if (Logger.debugEnabled) {
					Log.d(MessageManager.SERVICE_NAME, "flush");
				}
				owner.onQueueEmpty();
				owner.manager.flush();
				return;
			}

			if (Logger.debugEnabled) {
				Log.d(next.tag(), "show\t" + next.consoleLine());
			}

			current = next;
			owner.show(next);
			break;

		case AbstractTriggerPresenter.pullWhat:
			// process current trigger finished
			holding = false;
			current = null;
			if (Logger.debugEnabled) {
				Log.d(MessageManager.SERVICE_NAME, "pull");
			}
			// The re-posted showWhat carries no trigger; since holding is now false it goes
			// straight to polling.
			sendEmptyMessage(AbstractTriggerPresenter.showWhat);
			break;
		default:
			break;

		}
	}
}

/*
 * Keeps registered event triggers and a list of display conditions, and posts a trigger to a
 * network session when it links to a condition that is still displayed. Triggers accepted by
 * checker.checkState go to MessageManager.recycle instead. bind must run before addEvent or
 * dispatchTrigger, because both use the session, handler and checker it creates. Conditions that
 * are no longer displayed are removed while the list is walked.
 */
package com.selnoren.taxi.driver.manager.message;

import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.messages.EventTriger;
import com.selnoren.taxi.driver.business.messages.DisplayCondition;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TrigerDispatcher {

	private Session2 eventBus = null;
	private MessageManager handler = null;
	private Map<String, EventTriger> triggers = new HashMap<String, EventTriger>();
	private List<DisplayCondition> events = new LinkedList<DisplayCondition>();
	private PolicyDispatcher checker = null;

	public TrigerDispatcher() {
		super();
		checker = null;
		handler = null;
		eventBus = null;
	}

	public void bind(NetworkManager2 network, MessageManager message) {
		eventBus = network.createSession();
		handler = message;
		checker = new PolicyDispatcher(App.getInstance());
	}

	/**
	 * Only EventTriger instances are kept, keyed by id; a repeated id replaces the earlier entry,
	 * and existing entries stay.
	 */
	public void registerTriggers(Map<String, Trigger> triggers) {
		for (Trigger t : triggers.values()) {
			if (t instanceof EventTriger) {
				this.triggers.put(t.id(), (EventTriger) t);
			}
		}
	}

	public void clear() {
	}

	/**
	 * Every stored displayed condition, not only the new one, is tried against every registered
	 * trigger, so one call can post the same trigger several times.
	 */
	public void addEvent(final DisplayCondition condition) {
		events.add(condition);

		for (Iterator<DisplayCondition> iterator = events.iterator(); iterator
				.hasNext();) {
			final DisplayCondition dc = iterator.next();
			if (dc.isDisplayed()) {
				for (EventTriger trigger : triggers.values()) {
					trigger.prepare();
					if (checker.checkState(trigger)) {
						handler.recycle(trigger);
					} else if (trigger.link(dc)) {
						if (Logger.debugEnabled) {
							Log.d(trigger.tag(), "event\t" + trigger.consoleLine());
						}
						eventBus.post(trigger);
					}
				}
			} else {
				iterator.remove();
			}
		}
	}

	/**
	 * Any trigger not recycled is cast to EventTriger, so other Trigger types throw
	 * ClassCastException. Returns true if the trigger was posted for at least one displayed
	 * condition.
	 */
	public boolean dispatchTrigger(Trigger trigger) {

		boolean b = false;

		trigger.prepare();
		if (checker.checkState(trigger)) {
			handler.recycle(trigger);
		} else {
			if (Logger.debugEnabled) {
				Log.d(trigger.tag(), "event trick\t" + trigger.consoleLine());
			}
			EventTriger e = (EventTriger) trigger;
			for (Iterator<DisplayCondition> iterator = events.iterator(); iterator
					.hasNext();) {
				final DisplayCondition dc = iterator.next();
				if (dc.isDisplayed()) {
					if (e.link(dc)) {
						if (Logger.debugEnabled) {
							Log.d(trigger.tag(), "event\t" + trigger.consoleLine());
						}
						eventBus.post(trigger);
						b = true;
					}
				} else {
					iterator.remove();
				}
			}
		}
		return b;
	}
}

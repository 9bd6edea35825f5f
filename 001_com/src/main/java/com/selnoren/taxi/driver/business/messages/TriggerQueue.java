/*
 * Holds pending server triggers, at most one per id compared case-insensitively, in ServerTriger's
 * natural order. add replaces any same-id entry and re-sorts; poll takes from the front and skips
 * state-2 entries. Every access runs under the list's lock.
 */
package com.selnoren.taxi.driver.business.messages;

import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 触发器队列
 */
public class TriggerQueue {

	private List<ServerTriger> triggers = new LinkedList<ServerTriger>();

	private int indexOf(Trigger trigger) {
		synchronized (triggers) {
			removeExpired();
			int index = 0;
			for (ServerTriger triger : triggers) {
				if (triger.id().equalsIgnoreCase(trigger.id())) {
					return index;
				}
				++index;
			}
			return -1;
		}
	}

	/**
	 * 删除状态为2的触发器
	 */
	private void removeExpired() {
		Iterator<ServerTriger> it = triggers.iterator();
		while (it.hasNext()) {
			Trigger trigger = it.next();
			if (2 == trigger.state()) {
				it.remove();
			}
		}
	}

	/**
	 * 取出等待显示的Trigger
	 */
	public ServerTriger poll() {
		ServerTriger nextTrigger = null;
		synchronized (triggers) {
			if (!triggers.isEmpty()) {
				// Example: [A in state 2, B in state 0] removes A and returns B; [A in state 2]
				// alone returns null.
				do {
					if (triggers.isEmpty()) {
						return null;
					}
					nextTrigger = triggers.remove(0);
				} while (2 == nextTrigger.state());
			}
		}
		return nextTrigger;
	}

	public void add(ServerTriger trigger) {
		synchronized (triggers) {
			int index = indexOf(trigger);
			if (index > -1) {
				// The newer same-id trigger replaces the older one; its position comes from the
				// sort, not from insertion.
				triggers.remove(index);
				triggers.add(trigger);
			} else {
				triggers.add(trigger);
			}
			// The sort is stable, so equal-ranked triggers keep their arrival order.
			Collections.sort(triggers);
		}
	}

}

/*
 * Answers whether a screen is still visible from whichever Activity, Fragment or shared flag it
 * was built with, and carries a priority. register hands the gate to the message manager as a
 * command.
 */
package com.selnoren.taxi.driver.business.messages;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.message.MessageManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 显示条件闭锁
 */
public class DisplayGate implements DisplayCondition {

	private int priority = 1;
	private Activity activity = null;
	private AtomicBoolean visibleFlag = new AtomicBoolean(false);
	private Fragment fragment = null;

	public DisplayGate(Activity activity, int priority) {
		super();
		this.priority = priority;
		this.activity = activity;
	}

	public DisplayGate(Fragment fragment, int priority) {
		super();
		this.priority = priority;
		this.fragment = fragment;
	}

	/**
	 * The flag object itself is stored, so the caller can switch visibility later by setting it.
	 */
	public DisplayGate(AtomicBoolean visible, int priority) {
		this.priority = priority;
		this.visibleFlag = visible;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public boolean isDisplayed() {
		// True if any source says visible; the flag starts false, so Activity and Fragment gates
		// depend only on their object.
		return (null != activity && !activity.isFinishing())
				|| (null != fragment && fragment.isAdded())
				|| visibleFlag.get();
	}

	public void register() {
		MessageManager messageManager = (MessageManager) ManagerRegistry
				.getInstance().get("MANGAER_MESSAGE");
		messageManager.postCommand(this);
	}
}

/*
 * Runs navigation-settings loads for SettingNavInfoLoader on the main looper. A load message
 * starts a NavInfoTask on a new thread, and the task's result message returns to the callback that
 * asked for it. The task field stays set between the two messages, so a load message that arrives
 * while a task is running is ignored.
 */
package com.selnoren.taxi.driver.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.response.ResponseBean;

class NavInfoHandler extends Handler {
	
	private SettingNavInfoLoader.NavInfoTask task = null;
	private NavInfoCallback callback = null;
	final SettingNavInfoLoader owner;

	NavInfoHandler(SettingNavInfoLoader owner, Looper lopper) {
		super(lopper);
		this.owner = owner;
	}

	/**
	 * 在activity退出时,丢消息
	 */
	@Override
	public void dispatchMessage(Message msg) {
		// Also drops every message while no activity is bound, so loads sent before bindActivity
		// never start.
		if (owner.activity != null && !owner.activity.isFinishing()) {
			super.dispatchMessage(msg);
		}
	}

	/**
	 * Clearing task before the callback runs lets that callback start another load right away; the
	 * callback always gets a null tag.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only one task runs at a time.
		case SettingNavInfoLoader.loadMessageWhat:
			if (task == null) {
				callback = (NavInfoCallback) msg.obj;
				task = owner.new NavInfoTask();
				new Thread(task).start();
			}
			break;
		case SettingNavInfoLoader.resultMessageWhat:
			task = null;
			callback.onNavInfoResult((ResponseBean)msg.obj, null);
			break;
		default:
			break;
		}
	}

}

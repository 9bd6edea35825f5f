/*
 * Receives server-pushed triggers as transaction results and shows them one at a time on the main
 * thread. onComplete queues each trigger in a shared TriggerQueue and posts it to a
 * TriggerPresenterHandler. That handler polls the queue and calls the show, refresh or
 * onQueueEmpty hooks that subclasses override. When a shown trigger is done, the subclass must
 * call scheduleNext so the handler releases it and takes the next one.
 */
package com.selnoren.taxi.driver.business.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

/**
 * 用于代表服务器推送返回结果的默认行为定义基类
 */
public abstract class AbstractTriggerPresenter implements TransactionListener {
	/**
	 * Package-private so TriggerPresenterHandler can poll it; TriggerQueue locks internally, so
	 * onComplete may add from whatever thread calls it.
	 */
	TriggerQueue queue = new TriggerQueue();
	private Handler handler;
	/**
	 * Message codes the handler switches on: showWhat shows or refreshes a trigger, pullWhat ends
	 * the current one.
	 */
	static final int showWhat = 1;
	static final int pullWhat = 2;

	MessageManager manager = null;
	PolicyDispatcher conflictChecker = null;

	public AbstractTriggerPresenter(Context context) {
		super();
		manager = MessageManager.getInstance();
		conflictChecker = new PolicyDispatcher(context);
		// Bound to the main looper, so every hook runs on the UI thread whichever thread delivers
		// the result.
		handler = new TriggerPresenterHandler(this, Looper.getMainLooper());
	}

	@Override
	public final void onComplete(int reqId, TransactionResult result) {
		// The cast assumes every response delivered to this listener is a ServerTriger.
		ServerTriger triger = (ServerTriger) result.getResponse();
		// Queued before posting, so the trigger waits in the queue even if the handler is busy and
		// only refreshes for now.
		queue.add(triger);
		Message message = handler.obtainMessage(showWhat);
		message.obj = triger;
		message.sendToTarget();
	}

	/**
	 * 显示一个trigger
	 */
	public void show(ServerTriger triger) {

	}

	/**
	 * 刷新当前Trigger
	 */
	public void refresh(ServerTriger triger) {

	}

	@Override
	public final boolean supportsRetry() {
		return true;
	}

	/**
	 * Without this pullWhat the handler keeps holding the current trigger, and later arrivals only
	 * refresh it.
	 */
	public void scheduleNext() {
		handler.sendEmptyMessage(pullWhat);
	}

	/**
	 * 队列为空
	 */
	protected void onQueueEmpty() {

	}
}

/*
 * Coalesces urgent-task requests on the main looper. The first queued callback starts one
 * QueryTaskRunnable on a new thread, and later callbacks wait on the same query. A result or a
 * timeout answers every waiting callback and resets the state.
 */
package com.selnoren.taxi.driver.business.urgenttask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.response.task.UrgentTask;

import java.util.ArrayList;
import java.util.List;

class DispatchHandler extends Handler {
	final UrgentTaskDispatcher owner;

	private UrgentTaskDispatcher.QueryTaskRunnable queryTask = null;
	/**
	 * Touched only inside handleMessage on this handler's looper.
	 */
	private List<NavInfoCallback> callbacks = new ArrayList<NavInfoCallback>();

	DispatchHandler(UrgentTaskDispatcher dispatcher, Looper looper) {
		super(looper);
		this.owner = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UrgentTaskDispatcher.messageAdd:
			NavInfoCallback callback = (NavInfoCallback) msg.obj;
			callbacks.add(callback);
			// A non-null queryTask marks a query in flight, so concurrent requests share one RPC.
			if (null == queryTask) {
				queryTask = owner.new QueryTaskRunnable();
				new Thread(queryTask).start();
			}
			break;
		case UrgentTaskDispatcher.messageResult:
			// After a timeout queryTask is null, so a late result is dropped.
			if (null != queryTask) {
				// owner.handler is this handler; removing all timeouts covers each request in the
				// batch, e.g. timeouts due at 10 s and 13 s for requests at 0 and 3 s, with the
				// result arriving at 5 s.
				owner.handler.removeMessages(UrgentTaskDispatcher.messageTimeout);
				UrgentTask urgentTask = (UrgentTask) msg.obj;

				for (NavInfoCallback c : callbacks) {
					c.onNavInfoResult(urgentTask, null);
				}
				callbacks.clear();
				queryTask = null;

			}
			break;
		case UrgentTaskDispatcher.messageTimeout:
			// The first pending timeout answers all callbacks with cmd 70008 and code -200, so a
			// request made at 3 s can time out after only 7 s.
			UrgentTask target = new UrgentTask();
			target.setCmd(70008);
			target.setCode(-200);
			for (NavInfoCallback c : callbacks) {
				c.onNavInfoResult(target, null);
			}
			callbacks.clear();
			queryTask = null;
			break;
		}
	}

}

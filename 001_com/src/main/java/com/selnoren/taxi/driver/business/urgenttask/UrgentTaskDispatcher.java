/*
 * Lets callers ask for the driver's urgent task without blocking. requestTask posts the callback
 * and a 10-second timeout to DispatchHandler on the main looper, which runs QueryTaskRunnable on a
 * worker thread. The runnable calls DriverService synchronously and posts the outcome back to
 * every waiting callback. bindService must be called first, because run uses taskService.
 */
package com.selnoren.taxi.driver.business.urgenttask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.response.task.UrgentTask;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.TaskQueryRequest;

public class UrgentTaskDispatcher {

	private DriverService taskService = null;
	/**
	 * Message codes shared with DispatchHandler.
	 */
	static final int messageAdd = 10001;
	static final int messageResult = 10002;
	static final int messageTimeout = 10003;
	private final long timeoutMillis = 10000L;
	/**
	 * Stays 0 with the no-argument constructor and is sent as 0 in the query.
	 */
	private int driverId = 0;

	/**
	 * Package-private so DispatchHandler can cancel timeouts on it.
	 */
	Handler handler = new DispatchHandler(this, Looper.getMainLooper());

	public UrgentTaskDispatcher() {
		super();
	}

	public UrgentTaskDispatcher(int driverId) {
		super();
		this.driverId = driverId;
	}

	public void bindService(Context context) {
		taskService = RpcProxyFactory.getInstance().getService(
				DriverService.class);
	}

	public void requestTask(NavInfoCallback callback) {
		Message message = handler.obtainMessage(messageAdd);
		message.obj = callback;
		message.sendToTarget();

		// Each request schedules its own timeout; the first to fire answers all pending callbacks.
		handler.sendEmptyMessageDelayed(messageTimeout, timeoutMillis);
	}

	class QueryTaskRunnable implements Runnable {
		@Override
		public void run() {
			TaskQueryRequest tqr = new TaskQueryRequest(driverId);
			UrgentTask result = taskService.queryTask(tqr);
			// A null RPC reply becomes cmd 70008 and code -200, the same reply the timeout gives.
			if (result == null) {
				result = new UrgentTask();
				result.setCmd(70008);
				result.setCode(-200);
			}
			Message message = handler.obtainMessage(messageResult);
			message.obj = result;
			message.sendToTarget();
		}
	}
}

package com.selnoren.taxi.driver.networking.transaction;

import com.selnoren.taxi.driver.manager.WatchdogManager;

class WatchdogCallback implements WatchdogManager.WatchdogListener {
		final TransactionDispatcher dispatcher;
		WatchdogCallback(TransactionDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}
		/**
		 * Both messages use MSG_WATCHDOG. On the main handler it means rebuild; on the receiver it means
		 * cancel that rebuild.
		 */
		public void onTick() {
			//延迟重建接收线程；若接收线程仍能处理MSG_WATCHDOG消息，则取消该延迟任务
			dispatcher.watchdogHandler.sendEmptyMessageDelayed(TransactionDispatcher.MSG_WATCHDOG, dispatcher.timeoutMillis);
			dispatcher.handler.sendEmptyMessage(TransactionDispatcher.MSG_WATCHDOG);
		}
	}

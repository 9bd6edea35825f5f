/*
 * Runs on the main looper and rebuilds the dispatcher's receiver thread when a delayed
 * MSG_WATCHDOG comes due, that is, when the receiver did not cancel it within timeoutMillis (60000
 * ms).
 */
package com.selnoren.taxi.driver.networking.transaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {
	  final TransactionDispatcher dispatcher;
		DispatchHandler(TransactionDispatcher dispatcher,Looper looper) {
			super(looper);
			this.dispatcher = dispatcher;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TransactionDispatcher.MSG_WATCHDOG:
				dispatcher.rebuildReceiver();
				break;

			default:
				break;
			}
		}
	}

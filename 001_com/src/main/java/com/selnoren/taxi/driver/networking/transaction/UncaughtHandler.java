/*
 * When the receiver thread dies from an uncaught exception, asks the dispatcher to build a
 * replacement receiver.
 */
package com.selnoren.taxi.driver.networking.transaction;

class UncaughtHandler implements Thread.UncaughtExceptionHandler {
		final TransactionDispatcher dispatcher;
		UncaughtHandler(TransactionDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}
		public void uncaughtException(Thread thread, Throwable ex) {
			dispatcher.rebuildReceiver();
		}
	}

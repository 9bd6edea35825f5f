/*
 * Runs on the dispatcher's receiver thread and applies each queued request: adding and removing
 * subscriptions, dispatching a finished transaction, and cancelling the pending watchdog rebuild.
 * Because subscribe, unsubscribe and cancel only post messages, the subscription list is changed
 * on the same thread that iterates it during dispatch.
 */
package com.selnoren.taxi.driver.networking.transaction;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.dispatch.ResponseHandlerTask;
import com.selnoren.taxi.driver.networking.dispatch.TransactionRunner;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.transaction2.TransactionParams;
import com.selnoren.taxi.util.Logger;

import java.util.Iterator;

class MessageCallback implements Handler.Callback {
		final TransactionDispatcher dispatcher;
		MessageCallback(TransactionDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case TransactionDispatcher.MSG_UNSUBSCRIBE_SESSION: {
				Session2 session = (Session2)msg.obj;
				// Drops each subscription whose getPacket() equals the closing session;
				// Session2.subscribe passes the session as the first TransactionParams argument.
				Iterator<TransactionParams> it = dispatcher.subscriptions.iterator();
				while(it.hasNext()) {
					TransactionParams params = it.next();
					if(params.getPacket().equals(session)) {
						it.remove();
					}
				}
			}
				break;
			case TransactionDispatcher.MSG_SUBSCRIBE: {
				TransactionParams params = (TransactionParams)msg.obj;
				dispatcher.subscriptions.add(params);
			}
				break;
			case TransactionDispatcher.MSG_DISPATCH: {
				//分发所有的请求结果给订阅者
				Transaction2 transaction = (Transaction2)msg.obj;
				if(Logger.debugEnabled) {
					Logger.debug("Transaction", "dispatch," + transaction.describe());
				}
				// A transaction carrying its own listener goes only to that listener, with
				// priority -1; otherwise each subscriber whose listener is not stopped and whose
				// filter accepts it gets a task.
				if(transaction.getOptions() == null) {
					for(TransactionParams item : dispatcher.subscriptions) {
						TransactionListener listener = item.getListener();
						//已停止的订阅者不再接收分发
						if(!listener.isStopped()) {
							TransactionFilter filter = item.getFilter();
							if(filter.accept(transaction)) {
								ResponseHandlerTask t = new ResponseHandlerTask(filter.getPriority(), transaction,listener);
								// Listeners that support retry run on the thread pool, skipped
								// once it is shut down; the rest run on the main thread through
								// watchdogHandler.
								if(listener.supportsRetry()) {
									if(!dispatcher.executor.isShutdown()) { 
										dispatcher.executor.execute(t);
									}
								} else {
									dispatcher.watchdogHandler.post(t);
								}
							} 
						}
					}
				} else {
					TransactionListener listener = transaction.getOptions();
					ResponseHandlerTask t = new ResponseHandlerTask(-1, transaction,listener);
					if(listener.supportsRetry()) {
						if(!dispatcher.executor.isShutdown()) {
							dispatcher.executor.execute(t);
						}
					} else {
						dispatcher.watchdogHandler.post(t);
					}
				}
				// After the listener tasks are queued, the transaction itself goes to a
				// TransactionRunner on the pool, given the receiver handler.
				TransactionRunner tr = new TransactionRunner(transaction, dispatcher.handler);
				if(!dispatcher.executor.isShutdown()) {
					dispatcher.executor.execute(tr);
				}
			}
				break;
				
			case TransactionDispatcher.MSG_UNSUBSCRIBE: {
				TransactionFilter filter = (TransactionFilter)msg.obj;
				Iterator<TransactionParams> it = dispatcher.subscriptions.iterator();
				while(it.hasNext()) {
					TransactionParams params = it.next();
					if(params.equals(filter)) {
						it.remove();
					}
				}
			}
				break;
			case TransactionDispatcher.MSG_WATCHDOG:
				// Arriving here shows the receiver is still processing messages, so the delayed
				// rebuild that the watchdog tick queued on the main handler is cancelled.
				dispatcher.watchdogHandler.removeMessages(TransactionDispatcher.MSG_WATCHDOG);
				break;
			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run, per the Android
			// Handler.Callback contract.
			return false;
		}
	}

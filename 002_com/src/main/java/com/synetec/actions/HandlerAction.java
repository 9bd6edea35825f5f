/*
 * Runs a Handler.Callback on its own named HandlerThread. Every message dispatched while the
 * shared AtomicBoolean is false is dropped, so callers can pause handling by flipping the flag
 * without stopping the thread; quit ends the looper.
 */
package com.synetec.actions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public class HandlerAction {
	
	public class IHanlder extends Handler{

		public IHanlder(Looper looper, Callback callback) {
			super(looper, callback);
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			// Messages that arrive while the flag is false are discarded, not deferred, and are
			// not redelivered once it turns true.
			if(runable.get()){
				super.dispatchMessage(msg);
			}
		}
		
	}
	private final AtomicBoolean runable;
	private final IHanlder handler;
	
	public HandlerAction(String name,Handler.Callback callback,AtomicBoolean runable) {
		super();
		this.runable = runable;
		HandlerThread handlerThread = new HandlerThread(name);
		handlerThread.start();
		// getLooper blocks until the started thread has prepared its looper, so start must come
		// before it.
		this.handler = new IHanlder(handlerThread.getLooper(), callback);
	}
	
	public HandlerAction(String name,Handler.Callback callback,AtomicBoolean runable,Thread.UncaughtExceptionHandler exceptionHandler) {
		super();
		this.runable = runable;
		HandlerThread handlerThread = new HandlerThread(name);
		handlerThread.setUncaughtExceptionHandler(exceptionHandler);
		handlerThread.start();
		this.handler = new IHanlder(handlerThread.getLooper(), callback);
	}
	
	public IHanlder getHandler() {
		return handler;
	}
	
	public void quit(){
		handler.getLooper().quit();
	}
	
	
}

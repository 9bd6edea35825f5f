/*
 * Main-thread handler that carries out a WebMessagePage's delayed show and its load timeout.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.messages.Trigger.TriggerActions;

class PageHandler extends Handler {
	final WebMessagePage page;
	
	private boolean handled = false;

	PageHandler(WebMessagePage page, Looper looper) {
		super(looper);
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WebMessagePage.showMessageId: // show the page
			// Only the first show message builds and reveals the content; later ones just raise
			// the count.
			if (page.showCount == 0) {
				page.showContent();
			}
			page.showCount++;
			break;
			
		case WebMessagePage.timeoutMessageId: // give up showing and register the trigger again
			// The timeout acts only once per handler. It moves the trigger's time token
			// timeoutMillis ahead, resets its state to 0, registers it again and stops the host.
			if (!handled) {
				page.visibleTrigger.setTimeToken(System.currentTimeMillis() + page.timeoutMillis);
				page.visibleTrigger.state(0);
				TriggerActions.register(page.visibleTrigger);
				page.host.stop();
			}
			handled = true;
			break;
		}
		
	}
	
}

/*
 * Main-looper handler for the web screen: a WHAT_PAGE_RELOAD message calls switchWebViewFromError,
 * and all other messages are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebViewHandler extends Handler {

	final WebViewActivity activity;

	WebViewHandler(WebViewActivity activity, Looper mainLooper) {
		super(mainLooper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WebViewActivity.WHAT_PAGE_RELOAD:
			activity.switchWebViewFromError();
			break;
		default:
			break;
		}
	}

}

/*
 * Handler bound to the looper passed in; it reveals the activity's web view when it receives
 * message 1000 and ignores every other message code.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LevelHandler extends Handler {
	final LevelActivity activity;

	LevelHandler(LevelActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1000: {
			activity.showWebView();
			break;
		}
		}
	}
}

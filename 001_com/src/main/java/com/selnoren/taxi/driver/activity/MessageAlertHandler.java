/*
 * Drives the close countdown on the message alert screen. Each dismiss message shows the remaining
 * seconds and schedules the next one a second later. When the count drops below zero, the handler
 * hides the label and accepts the task.
 */
package com.selnoren.taxi.driver.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DebugLog;

class MessageAlertHandler extends Handler {
	final MessageAlertActivity activity;

	MessageAlertHandler(MessageAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Dropping messages once the screen is finishing also breaks the countdown chain, so a
		// closing screen never accepts the task.
		if (activity.isFinishing()) {
			return;
		}
		super.dispatchMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MessageAlertActivity.dismissWhat: {
			if (msg.arg1 > -1) {
				Resources resources = activity.getResources();
				activity.closeText.setText(resources
						.getString(R.string.task_page_close)
						+ "(" + msg.arg1 + ")");
				Message m = obtainMessage(MessageAlertActivity.dismissWhat);
				m.arg1 = msg.arg1 - 1;
				// Example: a count starting at 3 shows 3, 2, 1 and 0 a second apart; the message
				// carrying -1 arrives one second after 0 and accepts the task.
				sendMessageDelayed(m, 1000l);
			} else {
				DebugLog.logDebug("Sb");
				activity.closeText.setVisibility(View.GONE);
				activity.acceptTask();
			}
			break;
		}

		}
	}
}

/*
 * Runs PickupWaitState's timers on the main looper. msgTick drains the progress bar, msgFinish
 * sends the pickup query, and msgRestart advances the controller. msgAdvance waits until arg2 ms
 * after the owner's startTime, then sends the message kind held in arg1.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

class WaitCountdownHandler extends Handler {

	final PickupWaitState owner;

	WaitCountdownHandler(PickupWaitState owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Messages are dropped while the driver is not ready. Because each step posts the next,
		// the whole chain stops.
		if (owner.controller.isDriverReady()) {
			super.dispatchMessage(msg);
		}
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case PickupWaitState.msgTick: {
				int countdownRemain = message.arg1;
				if (countdownRemain > 0) {
					int progress = --countdownRemain;

					owner.progressBar.setProgressText(String.valueOf(message.arg2));
					owner.progressBar.setProgress(progress);

					Message msg = obtainMessage(PickupWaitState.msgTick);
					msg.arg1 = progress;
					// arg2 is the seconds label and changes only when progress is a multiple of
					// 20. Example: starting from 200, ticks keep the label 10 until progress 180
					// sets the next label to 9.
					msg.arg2 = (progress % 20) == 0 ? (progress / 20) : message.arg2;
					sendMessageDelayed(msg, 50);
				} else {
					owner.progressBar.setProgressText("0");
					owner.progressBar.setProgress(0);

					// startTime still holds the value from show(), and arg2 is owner.seconds used
					// as milliseconds. That deadline has normally passed by now, so msgFinish is
					// sent at once.
					Message msg = obtainMessage(PickupWaitState.msgAdvance);
					msg.arg1 = PickupWaitState.msgFinish;
					msg.arg2 = owner.seconds;
					msg.sendToTarget();
				}
				break;
			}
			case PickupWaitState.msgRestart: {
				owner.controller.advanceState();
				break;
			}
			// Resetting startTime makes msgRestart, and so advanceState(), fire 2000 ms after the
			// query, unless a response cancels the state first.
			case PickupWaitState.msgFinish: {
				owner.controller.queryPickup();

				owner.startTime = SystemClock.elapsedRealtime();

				Message msg = obtainMessage(PickupWaitState.msgAdvance);
				msg.arg1 = PickupWaitState.msgRestart;
				msg.arg2 = 2000;
				msg.sendToTarget();
				break;
			}
			case PickupWaitState.msgAdvance: {
				// Reposts itself with the same arguments until the deadline. The remaining delay
				// is recomputed on every pass, so a startTime reset in between moves the deadline.
				long delay = message.arg2 - (SystemClock.elapsedRealtime() - owner.startTime);
				if (delay > 0) {
					sendMessageDelayed(obtainMessage(PickupWaitState.msgAdvance, message.arg1, message.arg2), delay);
				} else {
					sendEmptyMessage(message.arg1);
				}
				break;
			}
		}
	}
}

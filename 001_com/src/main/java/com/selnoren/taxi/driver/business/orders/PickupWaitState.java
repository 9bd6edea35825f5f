/*
 * First pickup step. A round progress bar drains over the configured seconds at 20 ticks per
 * second. When it empties, the step queries the pickup result and, 2 s later, advances the
 * controller. Message handling lives in WaitCountdownHandler, where msgAdvance waits for a
 * deadline measured from startTime. startCountdown() lets a server-supplied delay schedule the
 * query instead.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.richview.RoundProgressBar;

public class PickupWaitState extends OrderPickupState {

	static final int msgTick = 1;
	static final int msgRestart = 2;
	static final int msgFinish = 3;
	static final int msgAdvance = 4;

	private final int ticksPerSecond = 20;
	private final int restartDelay = 2000;

	private Handler countdownHandler = new WaitCountdownHandler(this, Looper.getMainLooper());

	RoundProgressBar progressBar = null;
	int seconds = 0;
	long startTime = 0;

	public PickupWaitState(OrderPickupController controller, Session2 netClient, OrderInfo order, ViewGroup container, int seconds) {
		super(controller, netClient, order, container);

		this.seconds = seconds;
		progressBar = (RoundProgressBar) container.findViewById(R.id.progressBar);
	}

	@Override
	public void show() {
		super.show();

		// Example: seconds 10 gives maxCount 200. The first tick is sent after 1000 / 20 = 50 ms,
		// with arg1 200 and the label 10 in arg2.
		int maxCount = seconds * ticksPerSecond;
		progressBar.setMax(maxCount);
		progressBar.setProgress(maxCount);

		startTime = SystemClock.elapsedRealtime();

		Message message = countdownHandler.obtainMessage(msgTick);
		message.arg1 = maxCount;
		message.arg2 = seconds;
		countdownHandler.sendMessageDelayed(message, 1000 / ticksPerSecond);
	}

	@Override
	public void hide() {
		super.hide();
		countdownHandler.removeMessages(msgTick);
		countdownHandler.removeMessages(msgFinish);
		countdownHandler.removeMessages(msgRestart);
		countdownHandler.removeMessages(msgAdvance);
	}

	@Override
	public void cancel() {
		countdownHandler.removeMessages(msgTick);
		countdownHandler.removeMessages(msgFinish);
		countdownHandler.removeMessages(msgRestart);
		countdownHandler.removeMessages(msgAdvance);
	}

	/**
	 * Leaves msgTick queued, so the bar keeps draining. timeout is in milliseconds, because
	 * msgAdvance subtracts elapsed milliseconds from it, and msgFinish fires that long after the
	 * reset startTime.
	 */
	public void startCountdown(int timeout) {
		countdownHandler.removeMessages(msgRestart);
		countdownHandler.removeMessages(msgFinish);
		countdownHandler.removeMessages(msgAdvance);

		startTime = SystemClock.elapsedRealtime();

		Message message = countdownHandler.obtainMessage(msgAdvance);
		message.arg1 = msgFinish;
		message.arg2 = timeout;
		message.sendToTarget();
	}
}

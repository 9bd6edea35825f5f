/*
 * Drives RecordView's animation through four message codes: 1 moves the wave every 20 ms, 2
 * advances a countdown each second until it reaches 180, 3 stops both loops, and 4 shifts the wave
 * vertically for a counted number of 20 ms steps. It writes RecordView's fields directly and
 * repaints with postInvalidate.
 */
package com.selnoren.groupchat.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RecordHandler extends Handler {

	private RecordView recordView;
	
	public RecordHandler(RecordView rv, Looper looper) {
		super(looper);
		this.recordView = rv;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Code 1 moves the phase by four sample spacings (4·2π/sampleCount) per tick, and code
			// 4 moves it by one.
			recordView.wavePhase += 4.0F * (float) (2 * Math.PI / recordView.sampleCount);
			recordView.updateWave(recordView.currentY);
			sendEmptyMessageDelayed(1, 20); // 与波纹移动密切相关
			recordView.postInvalidate();
		} else if (2 == msg.what) {
			recordView.state += recordView.sweepAngle;
			// At exactly 180 the path updates and the timeout fires, but the countdown stops.
			if (recordView.state <= 180) {
				recordView.updateFlashPath(recordView.state, recordView.flashPath);
				if (recordView.state < 180) {
					sendEmptyMessageDelayed(2, 1000); // 每一秒循环一次
				}
			}
			if (recordView.state >= 180) {
				if (recordView.timeOutCallback != null) {
					recordView.timeOutCallback.onTimeOut();
				}
			}
		} else if (3 == msg.what) {
			// 停止倒计时和波纹移动
			removeMessages(2);
			removeMessages(1);
		} else if (4 == msg.what) {
			float offsetY = (Float) msg.obj;
			recordView.currentY += offsetY;
			recordView.wavePhase += (float) (2 * Math.PI / recordView.sampleCount);
			recordView.updateWave(recordView.currentY);
			recordView.postInvalidate();
			// Post-decrement means arg1 = 2 runs three steps (handled at 2, 1, 0), so the step
			// count is arg1 + 1.
			if (msg.arg1-- > 0) {
				Message newMsg = obtainMessage(4);
				newMsg.arg1 = msg.arg1;
				newMsg.obj = msg.obj;
				sendMessageDelayed(newMsg, 20);
			}
		}
	}
}

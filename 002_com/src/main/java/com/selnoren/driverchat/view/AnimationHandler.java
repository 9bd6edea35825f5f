/*
 * Runs RecordView's animations on the looper it is built with, reading and writing the view's
 * package-private fields directly. Message 1 is a wave tick that reschedules itself every 20 ms, 2
 * a one-second timer tick that grows the progress band up to 180 degrees, 3 drops pending 1 and 2
 * messages, and 4 a short chain that moves the water level in equal steps. Messages 1 and 4
 * rebuild waveFillPath the same way from level, phase, sampleCount and waveAmplitude, then request
 * a redraw.
 */
package com.selnoren.driverchat.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AnimationHandler extends Handler {
	private RecordView owner;

	public AnimationHandler(RecordView owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Four sample spacings of phase per tick: with 100 samples that is about 0.25 rad
			// every 20 ms, one full wave period in 25 ticks.
			owner.phase += 4.0F * (float) (6.283185307179586D / owner.sampleCount);
			float ringTop = this.owner.level;
			float ringLeft = this.owner.centerX - this.owner.ringRadius;
			float ringRight = this.owner.centerX + this.owner.ringRadius;
			float ringBottom = this.owner.centerY + this.owner.ringRadius;
			// Highest allowed y, the top of the upper rounded end; clamp keeps samples between
			// this and ringBottom. With centerY 100, ringRadius 40 and ringWidth 10 the range is
			// 50 to 140, so 145 becomes 139 and 45 becomes 51.
			double yEnd = owner.centerY - owner.ringRadius - owner.ringWidth;
			float xStart = ringLeft;
			// One full sine period spans the sampleCount samples across the width.
			float ampScale = (float) (6.283185307179586D / this.owner.sampleCount);

			float xStep = 2.0F * this.owner.ringRadius / this.owner.sampleCount;
			this.owner.waveFillPath.reset();
			// The baseline segment alone encloses no area; the filled shape is the next contour,
			// starting at the lower left.
			this.owner.waveFillPath.moveTo(ringRight, ringBottom);
			this.owner.waveFillPath.lineTo(ringLeft, ringBottom);
			this.owner.waveFillPath.moveTo(ringLeft, ringBottom);
			float ampValue = (float) (ringTop + Math.sin(this.owner.phase) * this.owner.waveAmplitude);
			ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
			this.owner.waveFillPath.lineTo(xStart, ampValue);

			// setLastPoint moves the previous end point onto sample i before lineTo adds sample
			// i+1, so the polyline passes through samples 0 to sampleCount-1.
			for (int i = 0; i < this.owner.sampleCount - 1; i++) {
				ampValue = (float) (ringTop + Math.sin(this.owner.phase + i * ampScale) * this.owner.waveAmplitude);
				ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
				this.owner.waveFillPath.setLastPoint(i * xStep + xStart, ampValue);
				ampValue = (float) (ringTop + Math.sin(this.owner.phase + (i + 1) * ampScale) * this.owner.waveAmplitude);
				ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
				this.owner.waveFillPath.lineTo((i + 1) * xStep + xStart, ampValue);
			}

			ampValue = (float) (ringTop + Math.sin(ampScale * (this.owner.sampleCount - 1) + this.owner.phase) * this.owner.waveAmplitude);
			ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
			// The last sample is moved onto the right edge, then the shape drops to the bottom and
			// closes back to the lower left.
			this.owner.waveFillPath.setLastPoint(ringRight, ampValue);
			this.owner.waveFillPath.lineTo(ringRight, ringBottom);
			this.owner.waveFillPath.close();
			sendEmptyMessageDelayed(1, 20L);
			this.owner.postInvalidate();
		} else if (2 == msg.what) {
			// With start()'s step of 3 degrees, angle reaches 180 on the 60th tick, about 59 s
			// after start() sends the first tick with no delay.
			this.owner.angle = ((int) (this.owner.angle + this.owner.angleStep));
			// The timer path is rebuilt while angle <= 180; the tick is rescheduled only while angle < 180.
			if (this.owner.angle <= 180) {
				this.owner.buildArc(this.owner.angle, this.owner.timerPath);
				if (this.owner.angle < 180) {
					sendEmptyMessageDelayed(2, 1000L);
				}
			}
			// This fires once, on the tick that reaches 180, after which no tick is scheduled.
			if (this.owner.angle >= 180 && this.owner.timeOutCallback != null) {
				this.owner.timeOutCallback.onTimeOut();
			}
		} else if (3 == msg.what) {
			// Pending message 4 steps stay queued, so a level change already under way still
			// finishes.
			removeMessages(2);
			removeMessages(1);
		} else if (4 == msg.what) {
			// msg.obj holds the per-step change from setVolume; a negative step raises the water,
			// since y grows downward.
			this.owner.level += ((Float) msg.obj).floatValue();
			this.owner.phase += (float) (6.283185307179586D / this.owner.sampleCount);
			float ringTop = this.owner.level;
			float ringLeft = this.owner.centerX - this.owner.ringRadius;
			float ringRight = this.owner.centerX + this.owner.ringRadius;
			float ringBottom = this.owner.centerY + this.owner.ringRadius;
			double yEnd = this.owner.centerY - this.owner.ringRadius - this.owner.ringWidth;

			float xStart = ringLeft;
			float ampScale = (float) (6.283185307179586D / this.owner.sampleCount);
			float xStep = 2.0F * this.owner.ringRadius / this.owner.sampleCount;
			this.owner.waveFillPath.reset();

			this.owner.waveFillPath.moveTo(ringRight, ringBottom);
			this.owner.waveFillPath.lineTo(ringLeft, ringBottom);

			this.owner.waveFillPath.moveTo(ringLeft, ringBottom);
			float ampValue = (float) (ringTop + Math.sin(this.owner.phase) * this.owner.waveAmplitude);
			ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
			this.owner.waveFillPath.lineTo(xStart, ampValue);

			for (int i = 0; i < this.owner.sampleCount - 1; i++) {
				ampValue = (float) (ringTop + Math.sin(this.owner.phase + i * ampScale) * this.owner.waveAmplitude);
				ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
				this.owner.waveFillPath.setLastPoint(i * xStep + xStart, ampValue);

				ampValue = (float) (ringTop + Math.sin(this.owner.phase + (i + 1) * ampScale) * this.owner.waveAmplitude);
				ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
				this.owner.waveFillPath.lineTo((i + 1) * xStep + xStart, ampValue);
			}

			ampValue = (float) (ringTop + Math.sin(ampScale * (this.owner.sampleCount - 1) + this.owner.phase) * this.owner.waveAmplitude);
			ampValue = RecordView.clamp(ampValue, ringBottom, (float) yEnd);
			this.owner.waveFillPath.setLastPoint(ringRight, ampValue);
			this.owner.waveFillPath.lineTo(ringRight, ringBottom);
			this.owner.waveFillPath.close();
			this.owner.postInvalidate();
			// Post-decrement: a starting arg1 of 4 gives five steps in total, ending when arg1
			// reaches 0.
			if (msg.arg1-- > 0) {
				// A new message is obtained because the looper recycles the one being handled once
				// this method returns.
				Message message = obtainMessage(4);
				message.arg1 = msg.arg1;
				message.obj = msg.obj;
				sendMessageDelayed(message, 20L);
			}
		}
	}
}

/*
 * Runs NoticePresenter's clear, check and hide steps on the main looper, reading and writing the
 * owner's package-private fields directly.
 */
package com.selnoren.taxi.driver.business.messages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NoticePresenterHandler extends Handler {

	final NoticePresenter owner;

	NoticePresenterHandler(NoticePresenter presenter, Looper looper) {
		super(looper);
		this.owner = presenter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case NoticePresenter.MSG_CLEAR:
			if (null != owner.currentTrigger) {
				owner.currentTrigger.getRender(owner.noticeLayer.getContext())
						.stop();
				owner.currentTrigger = null;
			}

			// The check runs 200 ms after a clear.
			sendEmptyMessageDelayed(NoticePresenter.MSG_CHECK, 200L);
			break;

		case NoticePresenter.MSG_CHECK:
			// Dropping queued duplicates collapses bursts: clears 50 ms apart schedule checks at
			// 200 and 250 ms, and only the first calls scheduleNext.
			removeMessages(NoticePresenter.MSG_CHECK);

			if (owner.enabled && null == owner.currentTrigger) {
				owner.presenter.scheduleNext();
			}
			break;

		case NoticePresenter.MSG_HIDE:
			if (null != owner.currentTrigger) {
				owner.currentTrigger.getRender(owner.noticeLayer.getContext())
						.stop();
			}

			owner.currentTrigger = null;
			break;

		default:
			break;
		}
	}
}

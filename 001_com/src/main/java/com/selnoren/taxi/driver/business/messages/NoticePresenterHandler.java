package com.selnoren.taxi.driver.business.messages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper, and its codes mirror NoticePresenter's MSG_ constants.
 */
class NoticePresenterHandler extends Handler {

	final NoticePresenter owner;

	NoticePresenterHandler(NoticePresenter presenter, Looper looper) {
		super(looper);
		this.owner = presenter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // MSG_CLEAR
			if (null != owner.currentTrigger) {
				owner.currentTrigger.getRender(owner.noticeLayer.getContext())
						.stop();
				owner.currentTrigger = null;
			}

			// Checks for the next trigger 200 ms after clearing.
			sendEmptyMessageDelayed(2, 200L); // MSG_CHECK
			break;

		case 2: // MSG_CHECK
			// Collapses duplicate pending checks into one.
			removeMessages(2);

			// Pulls the next trigger only while enabled and nothing is shown.
			if (owner.enabled && null == owner.currentTrigger) {
				owner.presenter.scheduleNext();
			}
			break;

		case 3:// MSG_HIDE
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

/*
 * Runs on the looper given at construction. For refreshMessageId it marks every adapter row read
 * and scrolls the list to its last row.
 */
package com.selnoren.taxi.driverchat.stages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {

	final MainStage stage;

	RefreshHandler(MainStage stage,Looper looper) {
		super(looper);
		this.stage = stage;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MainStage.refreshMessageId:
			stage.chatAdapter.markAllRead();
			// With 0 rows the index is -1 and the selection falls back to 0; with 5 rows it is 4.
			int index = (stage.chatAdapter.getCount() - 1);
			stage.listView.setSelection(index > 0 ? index : 0);
			break;
		}
	}
}

/*
 * Dialog item handler that waits 500 ms on a new Handler, bound to the calling thread's looper,
 * and then runs DelayedPictureRunnable with the tapped index.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedClickListener implements DialogInterface.OnClickListener {
	
	final ChannelTalkActivity activity;
	
	DelayedClickListener(ChannelTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new Handler()).postDelayed(new DelayedPictureRunnable(this, which), 500L);
	}
}

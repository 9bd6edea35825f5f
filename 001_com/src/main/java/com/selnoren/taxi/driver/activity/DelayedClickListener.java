package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Dialog handler that defers the chosen picture action by 500 ms instead of running it inside the
 * click callback.
 */
class DelayedClickListener implements DialogInterface.OnClickListener {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	DelayedClickListener(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity) {
		this.this$delegate = channeltalkactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		(new Handler()).postDelayed(new DelayedPictureRunnable(this, i), 500L);
	}
}

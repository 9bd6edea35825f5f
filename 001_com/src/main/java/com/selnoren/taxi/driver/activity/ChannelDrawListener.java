/*
 * Pre-draw listener that holds a ChannelTalkListener and always returns true, so the pending draw
 * goes ahead.
 */
package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

class ChannelDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ChannelTalkListener owner;

	ChannelDrawListener(ChannelTalkListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreDraw() {
		return true;
	}
}

/*
 * Pre-draw listener that holds a TalkSpeechListener; onPreDraw always returns true, so every
 * pending draw proceeds.
 */
package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

class DrawAllowListener implements ViewTreeObserver.OnPreDrawListener {

	final TalkSpeechListener owner;

	DrawAllowListener(TalkSpeechListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreDraw() {
		return true;
	}
}

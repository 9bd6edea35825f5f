/*
 * Wraps ScrollView so that requests to bring a child rectangle on screen, such as focus changes,
 * do not scroll it while suppressAutoScroll is true, which is its starting value.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that ignores focus-driven auto scrolling while suppressAutoScroll is set.
 */
public class NoAutoScrollView extends ScrollView {
	/**
	 * Each constructor posts a ScrollEnabledResetter for this view this many milliseconds later,
	 * on the looper of the thread that built it.
	 */
	private final long scrollDelay = 500;

	boolean suppressAutoScroll = true;

	public NoAutoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scheduleAutoScrollRelease();
	}

	public NoAutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scheduleAutoScrollRelease();
	}

	public NoAutoScrollView(Context context) {
		super(context);
		scheduleAutoScrollRelease();
	}

	private void scheduleAutoScrollRelease() {
		Handler handler = new Handler();
		handler.postDelayed(new ScrollEnabledResetter(this), scrollDelay);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// A delta of 0 leaves the scroll position where it is.
		return suppressAutoScroll ? 0 : super.computeScrollDeltaToGetChildRectOnScreen(rect);
	}
}

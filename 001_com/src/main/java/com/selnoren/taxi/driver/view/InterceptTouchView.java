package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer that, while visible, takes every touch so that nothing under it reacts.
 */
public class InterceptTouchView extends View {

	public InterceptTouchView(Context context) {
		super(context);
	}

	public InterceptTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}

package com.selnoren.driverchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Laid over the chat while a voice message is being recorded; while visible it takes every touch,
 * so nothing under it reacts.
 */
public class InterceptTouchView extends View {

	public InterceptTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}

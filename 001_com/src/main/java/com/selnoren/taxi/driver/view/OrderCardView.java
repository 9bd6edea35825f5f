/*
 * Keeps order status, type, wait and highlight values on a RelativeLayout and refreshes its
 * drawable state whenever setState is called.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OrderCardView extends RelativeLayout {

	private int statusCode;

	private int typeCode;

	private boolean waiting;

	private boolean highlighted;

	public OrderCardView(Context context) {
		super(context);

	}

	public OrderCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {

		// Four extra slots are reserved and filled from a zero-initialised array, so this view
		// adds no attribute of its own to the state set.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 4);
		int[] states = new int[4];
		mergeDrawableStates(drawableState, states);
		return drawableState;
	}

	/**
	 * Only stores the flag; no refresh or redraw follows.
	 */
	public void setIsWait(boolean isWait) {
		waiting = isWait;
	}

	public void setState(int currState, int currType, boolean highlight) {
		statusCode = currState;
		typeCode = currType;
		highlighted = highlight;
		refreshDrawableState();
		invalidate();
	}

}

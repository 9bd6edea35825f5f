/*
 * Adds custom colour and wait states to a RelativeLayout so state-list drawables can style it from
 * order data. setState stores the codes and refreshes, and onCreateDrawableState turns them into
 * at most one of red, green, yellow or grey plus an optional wait state.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnoren.taxi.driver.R;

public class OrderButton extends RelativeLayout {

	private int warningLevel = -1, statusCode = -1, typeCode;

	private boolean waiting, highlighted;

	public OrderButton(Context context) {
		super(context);

	}

	public OrderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Five extra slots are reserved, one for each entry of states.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 5);
		// Every entry starts as a negated ID, which a selector treats as that state being off; the
		// branches below switch single entries on.
		int[] states = { -R.attr.type_red, -R.attr.type_green, -R.attr.type_yellow,
				-R.attr.status_grey, -R.attr.state_wait };
		// Grey for status 1 or 2 overrides colour; otherwise type 1 is red, then warning level 1
		// is yellow, else green. Before setState the defaults (-1, -1, 0) give green.
		if (statusCode == 1) {
			states[3] = R.attr.status_grey;
		} else if (statusCode == 2) {
			states[3] = R.attr.status_grey;
		} else {
			if (typeCode == 1) {
				states[0] = R.attr.type_red;
			} else {
				if (warningLevel == 1) {
					states[2] = R.attr.type_yellow;
				} else {
					states[1] = R.attr.type_green;
				}
			}
		}
		if (waiting) {
			states[4] = R.attr.state_wait;
		}
		mergeDrawableStates(drawableState, states);
		return drawableState;
	}

	/**
	 * Only stores the flag; the wait state appears at the next refreshDrawableState, such as the
	 * one setState triggers.
	 */
	public void setIsWait(boolean isWait) {
		waiting = isWait;
	}

	public void setState(int level, int status, int type, boolean highlight) {
		highlighted = highlight;
		statusCode = status;
		warningLevel = level;
		typeCode = type;
		refreshDrawableState();
		invalidate();
	}

}

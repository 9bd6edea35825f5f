/*
 * A LinearLayout that works out a 200dp limit and reads the incoming width and height modes and
 * sizes. It then measures exactly as LinearLayout does, and only logs the measured height next to
 * the limit.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.util.Logger;

public class MaxLinearLayout extends LinearLayout {
	public MaxLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = DensityUtil.dpToPx(getContext(), 200.0F);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// This logs at error level on every measure pass.
		Logger.error("-----------onMeasure---------------" + getMeasuredHeight() + "  " + maxHeight);

	}

}

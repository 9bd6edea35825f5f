package com.selnoren.taxi.util;

import android.content.Context;

public class DensityUtil {
	/**
	 * Rounds the given value to an integer by adding 0.5 and truncating.
	 */
	public static int roundToInt(float value) {
		// For negative values this truncates toward zero, e.g. 2.5 gives 3 but -2.7 gives -2.
		return (int) ((value) + 0.5f);
	}

	/**
	 * 将单位从dp转换为px
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Example: density 1.5 and 3 dp gives 4.5, rounded to 5 px.
		return roundToInt(density * dp);
	}

	public static int pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return roundToInt(px / density);
	}
}

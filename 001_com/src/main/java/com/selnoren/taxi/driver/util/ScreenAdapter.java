package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the screen the metrics describe: a large screen (a tablet, 600dp and more on its short side)
 * gets the big text sizes.
 */
public class ScreenAdapter {

	private final Context context;
	private final DisplayMetrics metrics;

	private ScreenAdapter(Context context, DisplayMetrics metrics) {
		this.context = context;
		this.metrics = metrics;
	}

	public static ScreenAdapter from(Context context, DisplayMetrics metrics) {
		return new ScreenAdapter(context, metrics);
	}

	public boolean isLargeScreen() {
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600;
	}

	/** The dimension in this screen's pixels. */
	public int getPixelSize(int dimenId) {
		return Math.round(context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().density
				* metrics.density);
	}
}

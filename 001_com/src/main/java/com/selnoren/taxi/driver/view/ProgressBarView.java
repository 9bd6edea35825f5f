/*
 * Draws a horizontal bar from three-piece bitmaps: a start cap, a tiled middle and an end cap,
 * first as a full-width background, then as a progress fill up to percentage times the view width.
 * Each bitmap sits behind a SoftReference and is decoded again from resources whenever it has been
 * collected. Bitmap widths are measured during construction, and the TextView's own drawing runs
 * last so its text appears over the bar. setPercentage stores the fraction and invalidates, which
 * leads back into draw.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

import java.lang.ref.SoftReference;

public class ProgressBarView extends TextView {

	private SoftReference<Bitmap> startProgressBitmap;

	private SoftReference<Bitmap> middleProgressBitmap;

	private SoftReference<Bitmap> endProgressBitmap;

	/**
	 * These widths are static, so every instance shares them and each new view re-measures them
	 * from freshly decoded bitmaps.
	 */
	private static int startProgressWidth;

	private static int middleProgressWidth;

	private static int endProgressWidth;

	private SoftReference<Bitmap> startBackgroundBitmap;

	private SoftReference<Bitmap> middleBackgroundBitmap;

	private SoftReference<Bitmap> endBackgroundBitmap;

	private static int startBackgroundWidth;

	private static int middleBackgroundWidth;

	private static int endBackgroundWidth;

	private Paint paint;

	private double percentage;

	public ProgressBarView(Context context) {
		super(context);
		initPaint();
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setDither(false);
		measureProgressBitmaps();
		measureBackgroundBitmaps();
	}

	private Bitmap getStartProgressBitmap() {
		// Decodes again if the reference was never set or the soft reference has been cleared.
		if (startProgressBitmap == null || startProgressBitmap.get() == null) {
			startProgressBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_progress1));
		}
		return startProgressBitmap.get();
	}

	private Bitmap getMiddleProgressBitmap() {
		if (middleProgressBitmap == null || middleProgressBitmap.get() == null) {
			middleProgressBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_progress2));
		}

		return middleProgressBitmap.get();
	}

	private Bitmap getEndProgressBitmap() {
		if (endProgressBitmap == null || endProgressBitmap.get() == null) {
			endProgressBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_progress3));
		}
		return endProgressBitmap.get();
	}

	private void measureProgressBitmaps() {
		startProgressWidth = getStartProgressBitmap().getWidth();
		middleProgressWidth = getMiddleProgressBitmap().getWidth();
		endProgressWidth = getEndProgressBitmap().getWidth();
	}

	private Bitmap getStartBackgroundBitmap() {
		if (startBackgroundBitmap == null || startBackgroundBitmap.get() == null) {
			startBackgroundBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_bg1));
		}
		return startBackgroundBitmap.get();
	}

	private Bitmap getEndBackgroundBitmap() {
		if (endBackgroundBitmap == null || endBackgroundBitmap.get() == null) {
			endBackgroundBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_bg3));
		}
		return endBackgroundBitmap.get();
	}

	private Bitmap getMiddleBackgroundBitmap() {
		if (middleBackgroundBitmap == null || middleBackgroundBitmap.get() == null) {
			middleBackgroundBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), R.drawable.start_bar_bg2));
		}

		return middleBackgroundBitmap.get();
	}

	private void measureBackgroundBitmaps() {
		startBackgroundWidth = getStartBackgroundBitmap().getWidth();
		middleBackgroundWidth = getMiddleBackgroundBitmap().getWidth();
		endBackgroundWidth = getEndBackgroundBitmap().getWidth();
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = paint;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Both layers are vertically centred using the middle background tile's height.
		int y = (viewHeight - getMiddleBackgroundBitmap().getHeight()) / 2;
		int progressRight = (int) (percentage * viewWidth);
		int left = 0;
		canvas.drawBitmap(getStartBackgroundBitmap(), left, y, p);
		// Middle tiles fill from the start cap to the end cap; with width 100, caps 10 and tiles
		// 20 they land at 10, 30, 50 and 70, and the end cap at 90.
		for (left += startBackgroundWidth; left < viewWidth - endBackgroundWidth; left += middleBackgroundWidth) {
			// When less than a cap's width would be left, the last tile is pulled back to butt the
			// end cap: with width 105 the tile after 70 moves from 90 to 75, overlapping its
			// neighbour.
			if ((viewWidth - (left + endBackgroundWidth)) < endBackgroundWidth) {
				left = viewWidth - middleBackgroundWidth - endBackgroundWidth;
			}
			canvas.drawBitmap(getMiddleBackgroundBitmap(), left, y, p);
		}
		canvas.drawBitmap(getEndBackgroundBitmap(), viewWidth - endBackgroundWidth, y, p);

		// Progress is drawn only when it is at least as wide as both caps together, so 0 draws no
		// fill.
		if (progressRight >= startProgressWidth + endProgressWidth) {
			left = 0;
			canvas.drawBitmap(getStartProgressBitmap(), left, y, p);
			for (left += startProgressWidth; left < progressRight - endProgressWidth; left += middleProgressWidth) {
				// The last middle tile is pulled back to leave room for the end cap: with progress
				// right at 50, caps 10 and tiles 20, tiles go at 10 and 20 and the end cap at 40.
				if ((progressRight - (left + middleProgressWidth)) < endProgressWidth) {
					left = progressRight - middleProgressWidth - endProgressWidth;
				}
				// If pulling back would overlap the start cap, no middle tile is drawn and the end
				// cap follows the start cap directly: progress right at 25 ends the cap at 20.
				if (left < startProgressWidth) {
					left = startProgressWidth;
					break;
				}
				canvas.drawBitmap(getMiddleProgressBitmap(), left, y, p);
			}
			canvas.drawBitmap(getEndProgressBitmap(), left, y, p);
			left += endProgressWidth;
		}

		// Runs after the bitmaps, so TextView content is painted on top.
		super.draw(canvas);
	}

	public void setPercentage(double percentage) {
		// The range 0 to 1 is inclusive, and any value outside it is rejected before it is stored.
		if (percentage < 0 || percentage > 1) {
			throw new IllegalArgumentException("The percentage range from 0 to 1!");
		}
		this.percentage = percentage;
		invalidate();
	}

}

/*
 * FrameLayout that paints an ellipse filling its bounds behind its content, drawn as two half arcs
 * whose colours depend on model. Model 1 paints both halves in the top colour, and model 2 paints
 * the lower half in the bottom colour.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selnoren.taxi.driver.R;

/**
 * 有圆形背景的FramLayout
 */
public class CircleBgFramelayout extends FrameLayout {
	private Paint paint = new Paint();
	Path path = new Path();
	private int model = 1;

	public CircleBgFramelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; clearing this flag lets the ellipse be drawn.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both halves are drawn before super.onDraw, so the view's own content and its children
		// are painted over them.
		drawTopHalf(canvas);
		drawBottomHalf(canvas);
		super.onDraw(canvas);
	}

	/**
	 * 画下半部分
	 */
	private void drawBottomHalf(Canvas canvas) {
		if (model == 1 || model == 2) {
			path.reset();
			path.moveTo(getRight(), getHeight() / 2);
			RectF mOval = new RectF();
			mOval.left = 0;
			mOval.right = getWidth();
			mOval.top = 0;
			mOval.bottom = getHeight();
			// Angles run clockwise from the right-hand point, so a sweep from 0 through 180 covers
			// the bottom of the oval.
			path.arcTo(mOval, 0, 180);
			paint.reset();
			paint.setAntiAlias(true);
			if (model == 1) {
				paint.setColor(getContext().getResources().getColor(R.color.offwork_task_circle_top));
			} else {
				paint.setColor(getContext().getResources().getColor(R.color.offwork_task_circle_buttom));
			}
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 画上半部分
	 */
	private void drawTopHalf(Canvas canvas) {
		if (model == 1 || model == 2) {
			path.reset();
			path.moveTo(getLeft(), getHeight() / 2);
			RectF mOval = new RectF();
			mOval.left = 0;
			mOval.right = getWidth();
			mOval.top = 0;
			mOval.bottom = getHeight();
			// Starting at 180 and sweeping 180 degrees traces the top of the oval from left to
			// right.
			path.arcTo(mOval, 180, 180);
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(getContext().getResources().getColor(R.color.offwork_task_circle_top));
			canvas.drawPath(path, paint);
		}
	}

    /**
     * @param model 为 1 或 2 时画圆形背景，其他值不画
     */
	public void setModel(int model) {
		this.model = model;
		// postInvalidate lets the model be changed from a non-UI thread; the redraw still happens
		// on the UI thread.
		postInvalidate();
	}

}

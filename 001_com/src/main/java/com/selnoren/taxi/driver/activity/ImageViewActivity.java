/*
 * Shows one image file full screen and lets the user drag it with one finger and pinch-zoom it
 * with two. onCreate takes the file path from saved state or from the intent, and a background
 * task decodes the bitmap at a size tied to the larger screen dimension. Once the image has
 * loaded, it is scaled down to fit and centered. After that, each touch event rebuilds matrix from
 * savedMatrix, clamps the zoom and re-centers before applying the matrix to the view. touchMode
 * tracks the gesture: 0 none, 1 drag, 2 zoom.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.ImageCompressor;

import java.io.File;

public class ImageViewActivity extends StatusOkActivity implements View.OnTouchListener {

	ImageView imageView;
	Bitmap bitmap;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Smallest allowed scale, set by fitToScreen; it is never above 1.
	 */
	float minScale;
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; the zoom factor is measured against it.
	 */
	float oldDist = 1f;
	DisplayMetrics displayMetrics;

	private String path = null;

	private boolean imageLoaded = false;

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Clamping applies only while zooming. Below minScale the scale is reset, which also drops any
	 * translation, and above 4x the matrix returns to its state at the start of the gesture. The
	 * image is re-centered in every mode.
	 */
	private void limitScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (values[Matrix.MSCALE_X] > 4f) {
				matrix.set(savedMatrix);
			}
		}
		centerImageFully();
	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void fitToScreen() {
		// The scale factor is the tighter of the width and height ratios, capped at 1, so small
		// images stay at natural size. For example, a 1080x1920 screen and a 2160x1920 bitmap give
		// min(1, 0.5, 1.0) = 0.5.
		minScale = Math.min(1f, Math.min(displayMetrics.widthPixels / (float) bitmap.getWidth(), displayMetrics.heightPixels / (float) bitmap.getHeight()));
		if (minScale < 1.0) {
			matrix.postScale(minScale, minScale);
		}
	}

	private void centerImageFully() {
		centerImage(true, true);
	}

	/**
	 * Maps the bitmap bounds through the current matrix and shifts the image along each enabled
	 * axis. A side smaller than the screen is centered; otherwise a gap at the leading edge is
	 * closed first, and then a gap at the trailing edge. For example, width 540 at left 100 on a
	 * 1080 screen gives deltaX = (1080 - 540) / 2 - 100 = 170.
	 */
	protected void centerImage(boolean horizantal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}
		if (horizantal) {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		// The title style change happens only when the setTitleStyle extra is true.
		if (getIntent().getBooleanExtra("setTitleStyle", false)) {
			titlebar.setTitleStyle();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		// A saved path is used before the intent, so a recreated activity reopens the same file;
		// with no path at all the activity closes.
		if (savedInstanceState != null && savedInstanceState.containsKey("path")) {
			path = savedInstanceState.getString("path");
		} else {
			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}
			path = intent.getStringExtra("path");
		}

		if (path == null) {
			finish();
		} else {
			initTitlebar();

			imageView = (ImageView) findViewById(R.id.imag);
			imageView.setOnTouchListener(this);
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			new ImageLoadTask().execute(path);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves path so that recreation does not depend on the intent.
		outState.putString("path", path);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches that arrive before the bitmap are consumed but ignored, since the matrix math
		// needs the bitmap. Returning true keeps the view receiving the rest of the gesture.
		if (imageLoaded) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Zoom starts only when the fingers are more than 10 px apart, which keeps the
					// later newDist / oldDist division away from tiny denominators.
					if (spacing(event) > 10f) {
						savedMatrix.set(matrix);
						calcMidPoint(midPoint, event);
						touchMode = 2;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the gesture, and a remaining finger does not drag
					// until a new down event.
					touchMode = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1) {
						// Each move restarts from savedMatrix and applies the total offset since
						// the down event, so the steps do not accumulate.
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
					} else if (touchMode == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// For example, fingers moving from 200 px to 300 px apart give a 1.5x
							// scale around the starting midpoint.
							float tScale = newDist / oldDist;
							matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
						}
					}
					break;
			}

			limitScale();
			imageView.setImageMatrix(matrix);
		}
		return true;
	}

	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		protected Bitmap decodeFile(String... params) {
			File file = new File(params[0]);
			// The decode size is the larger screen side in pixels, passed to ImageCompressor.
			int firstNecessaryDecoderSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
			return new ImageCompressor(file, firstNecessaryDecoderSize).decodeBitmap(true);
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Results that arrive after the activity began finishing are dropped, and a failed
			// decode closes the viewer.
			if (!isFinishing()) {
				if (result == null) {
					finish();
				} else {
					imageLoaded = true;
					bitmap = result;
					imageView.setImageBitmap(bitmap);
					fitToScreen();
					centerImageFully();
					imageView.setImageMatrix(matrix);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeFile(params);
		}
	}
}

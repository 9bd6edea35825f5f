/*
 * Shows a full-screen image whose file path arrives as "IMAGE_PATH", and lets the user pan it with
 * one finger and pinch-zoom it with two. The stage decodes the bitmap to the screen size, fits it,
 * and then drives everything through a single Matrix. Each gesture starts from a snapshot in
 * savedMatrix and rebuilds the matrix from it on every move. The result is then clamped and
 * recentred by center().
 */
package com.selnoren.groupchat.stages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.synetec.rainbow.graphs.Decoder;

import java.io.File;


public class ImageViewStage extends ChannelBaseStage implements
		View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private int mode = NONE;
	private PointF prev = new PointF();
	private PointF mid = new PointF();
	private float dist = 1;

	private ImageView image = null;
	private Bitmap bitmap;
	private String path = null;

	private DisplayMetrics dm;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private float minScaleR;


	/**
	 * Distance between the first two pointers, so only call it while two fingers are down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// Centres the image when it is smaller than the screen, otherwise pins it to the screen edges.
	private void center() {
		float deltaX = 0;
		float deltaY = 0;
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		// For example, a 1600px-tall image on a 1920px screen with top 0 is shifted down by
		// (1920-1600)/2 - 0 = 160.
		if (height < dm.heightPixels) {
			deltaY = (dm.heightPixels - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < dm.heightPixels) {
			deltaY = image.getHeight() - rect.bottom;
		}

		if (width < dm.widthPixels) {
			deltaX = (dm.widthPixels - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < dm.widthPixels) {
			deltaX = dm.widthPixels - rect.right;
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState, intent);
		setContentView(R.layout.activity_image_view);
		// After logout the stage shows only the empty layout and loads nothing.
		if (BasicStage.sLoggedOut) {
			return;
		}
		// A saved state is preferred over the launch extras, so the path survives recreation.
		Bundle args = savedInstanceState != null ? savedInstanceState
				: intent.getExtras();
		if (args != null && args.containsKey("IMAGE_PATH")) {
			path = args.getString("IMAGE_PATH");
		}

		if (path != null) {
			initTitleBar();
			image = (ImageView) findViewById(R.id.iv_chat);
            dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			bitmap = Decoder.decode(new File(path), dm.widthPixels,
					dm.heightPixels);
			image.setImageBitmap(bitmap);
			image.setOnTouchListener(this);
			// Scale that fits the whole bitmap on the screen
			minScaleR = Math.min((float) dm.widthPixels / (float) bitmap.getWidth(), (float) dm.heightPixels / (float) bitmap.getHeight());

            // Only enlarges small images: a 540x800 bitmap on 1080x1920 gives min(2.0, 2.4) = 2.0
            // and fills the width.
            if(minScaleR > 1.0)
			    matrix.postScale(minScaleR, minScaleR);

			center();
			image.setImageMatrix(matrix);
		} else {
			context.finish();
		}
	}

	// One finger drags the image, two fingers zoom it between the fitted scale and 4x.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index, so a second finger's down and up events match the
		// POINTER cases whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pinches starting with fingers 10px apart or less leave the mode as DRAG.
			dist = spacing(event);
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		// Lifting either finger ends the gesture, so a remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Each move reapplies the whole offset since the touch began to the snapshot,
				// rather than adding small steps.
				matrix.set(savedMatrix);
				float tx = event.getX() - prev.x;
				float ty = event.getY() - prev.y;
				matrix.postTranslate(tx, ty);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the starting spread: fingers moving from 200px to 300px
					// apart give 1.5, centred on their first midpoint.
					float tScale = newDist / dist;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}

			break;
		}
		float[] values = new float[9];
		matrix.getValues(values);

		if (mode == ZOOM) {
				// Zoom is kept between the fitted scale and 4x; dropping below resets to the
				// fitted scale, and going above restores the pre-pinch matrix.
				if (values[Matrix.MSCALE_X] < minScaleR) {
					matrix.setScale(minScaleR, minScaleR);
				}
				if (values[Matrix.MSCALE_X] > 4.0f) {
					matrix.set(savedMatrix);
				}
		}
		center();
		image.setImageMatrix(matrix);
		return true;
	}
}

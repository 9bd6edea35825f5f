/*
 * Shows a short icon-and-text notice in its own application window, which takes no focus and no
 * touches. create() builds the view and adds it to the window manager while invisible. show() sets
 * the icon and text, makes the view visible and posts a hide on the caller's handler after 1500.
 * hide() removes the window. The showing flag keeps removal from running once it has already been
 * done.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

public class GpsNoticeOverLay extends RelativeLayout {

	protected HideOverlayRunnable hideTask = null;
	private WindowManager windowManager;
	private boolean showing;

	private GpsNoticeOverLay(Context context) {
		super(context);
		showing = false;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gps_notice_overlay, this);
		hideTask = new HideOverlayRunnable();
		iconView = (ImageView) findViewById(R.id.overlay_img);
		messageView = (TextView) findViewById(R.id.overlay_txt);
	}

	public static GpsNoticeOverLay create(Context context) {
		GpsNoticeOverLay layer = new GpsNoticeOverLay(context);
		layer.attachToWindow();
		return layer;
	}

	private void attachToWindow() {
		hideTask = new HideOverlayRunnable();
		setVisibility(INVISIBLE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// showing becomes true once the window is added, even though the view is still invisible.
		windowManager.addView(this, params);
		showing = true;
	}

	public void hide() {
		if (this.windowManager != null) {
			if (showing) {
				try {
					// An exception here is printed and swallowed, and showing is cleared either
					// way.
					windowManager.removeView(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		showing = false;
	}

	public void show(Handler handler, int resid, String string) {
		iconView.setImageResource(resid);
		messageView.setText(string);
		setVisibility(VISIBLE);
		// Removing the pending task first means a repeated show restarts the delay rather than
		// hiding early. This works only when the same handler is passed each time.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 1500L);
	}

	private ImageView iconView = null;
	private TextView messageView = null;

	private class HideOverlayRunnable implements Runnable {
		@Override
		public void run() {
			// This only hides the view. The window stays attached until hide() is called.
			setVisibility(GONE);
		}
	}
}

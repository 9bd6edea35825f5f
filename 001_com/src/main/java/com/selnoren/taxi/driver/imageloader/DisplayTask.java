/*
 * Runnable that ImageEngine posts to a request's Handler to hand a loaded bitmap and its view to
 * the request's loading listener on that handler's thread.
 */
package com.selnoren.taxi.driver.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selnoren.taxi.driver.display.ImageTask;

class DisplayTask implements Runnable {

	final ImageEngine engine;
	final ImageView view;
	final ImageTask request;
	final Bitmap bitmap;

	DisplayTask(ImageEngine engine, ImageView view, ImageTask request, Bitmap bitmap) {
		this.engine = engine;
		this.view = view;
		this.request = request;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Needs the request's DisplayListeners to hold a loading listener when the view is not
		// null.
		if (view != null) {
			request.getDisplayListeners().getLoadingListener().display(view, bitmap);
		}
	}
}

/*
 * Runs after the dialog delay and maps the tapped index to a picture action: 0 takes a photo, 1
 * opens the gallery, and any other index does nothing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.App;

class DelayedPictureRunnable implements Runnable {

	final DelayedClickListener listener;

	private final int which;
	
	DelayedPictureRunnable(DelayedClickListener listener, int which) {
		this.listener = listener;
        this.which = which;
	}
	
	@Override
	public void run() {
		// Both branches set the App work state to 3 before handing off to the picture manager.
		if (which == 0) {
            App.getInstance2().setWorkState(3);
            this.listener.activity.mPictureChooerManager.takePhoto();
        } else if (which == 1) {
            App.getInstance2().setWorkState(3);
            this.listener.activity.mPictureChooerManager.pickFromGallery();
        }
	}
}

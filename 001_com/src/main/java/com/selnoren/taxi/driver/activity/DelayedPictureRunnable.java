package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.App;

/**
 * Runs the picture action picked by dialog item index: 0 takes a photo, 1 picks from the gallery.
 */
class DelayedPictureRunnable implements Runnable {

	final com.selnoren.taxi.driver.activity.DelayedClickListener this$delegate;

	private final int val$which;
	
	DelayedPictureRunnable(com.selnoren.taxi.driver.activity.DelayedClickListener delayedclicklistener, int i) {
		this.this$delegate = delayedclicklistener;
        val$which = i;
	}
	
	@Override
	public void run() {
		// Any index other than 0 or 1 does nothing, and the work state stays unchanged.
		if (val$which == 0) {
            // The work state is set before the camera or picker screen is opened, in both
            // branches.
            App.getInstance2().setWorkState(3);
            this.this$delegate.this$delegate.mPictureChooerManager.takePhoto();
        } else if (val$which == 1) {
            App.getInstance2().setWorkState(3);
            this.this$delegate.this$delegate.mPictureChooerManager.pickFromGallery();
        }
	}
}

/*
 * Passes each bitmap from ImagePicker straight to RegistActivity.showPhoto, with no scaling or
 * checks of its own.
 */
package com.selnoren.taxi.driver.activity;

import android.graphics.Bitmap;

import com.selnoren.taxi.util.ImagePicker;

class RegistBitmapCallback implements ImagePicker.PictureCallback {
	final RegistActivity activity;

	RegistBitmapCallback(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		this.activity.showPhoto(bitmap);
	}
}

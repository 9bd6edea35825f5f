package com.synetec.rainbow.resource;

import android.graphics.Bitmap;

/**
 * A loaded image held by the ImageLoader cache; its size is the bitmap's byte count.
 */
public class ImageBean {
	private final Bitmap bitmap;

	public ImageBean(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int size() {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void recyle() {
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

/*
 * LruCache that weighs each bitmap by its pixel memory in KB: 4096 row bytes × 1000 rows counts as
 * 4000.
 */
package com.selnoren.groupchat.controller;

import android.graphics.Bitmap;

import com.synetec.rainbow.resource.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
	BitmapLruCache(BitmapCache enclosingInstance, int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Sizes are in KB, as maxSize is.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}

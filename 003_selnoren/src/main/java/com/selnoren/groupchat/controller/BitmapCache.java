/*
 * Process-wide bitmap cache keyed by URL, limited to one ninth of the maximum heap in KB; a 64 MB
 * heap gives 7281 KB.
 */
package com.selnoren.groupchat.controller;

import android.graphics.Bitmap;

import com.synetec.rainbow.resource.LruCache;

public final class BitmapCache {
	private static LruCache<String, Bitmap> cache = null;
	private static BitmapCache instance = null;

	public BitmapCache() {
		cache = new BitmapLruCache(this, (int) ((Runtime.getRuntime()
				.maxMemory() / 1024) / 9));
	}

	/**
	 * cache is set only by the constructor, so getInstance must run before getBitmap or
	 * cacheBitmap.
	 */
	public static Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public static void cacheBitmap(String url, Bitmap bmp) {
		// An existing entry is kept, and a later bitmap for the same URL is not stored.
		if (cache.get(url) == null) {
			cache.put(url, bmp);
		}
	}
}

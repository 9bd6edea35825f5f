/*
 * Bounds cached bitmaps by bytes rather than by count: sizeOf routes to sizeOfEntry, so the
 * maxSize passed in is a byte limit. Removals go through onEntryRemoved, which calls the base hook
 * and logs.
 */
package com.selnoren.taxi.driver.cache.memory;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.selnoren.taxi.driver.log.ImageLog;

/**
 * lru缓存
 */
class SizedLruCache extends LruCache<String, Bitmap>{

	final MemoryCache cache;
	
	SizedLruCache(MemoryCache cache,int maxSize){
		super(maxSize);
		this.cache = cache;
	}
	
	//按位图占用的字节数计算大小
	protected int sizeOfEntry(String key, Bitmap value) {
		// Example: a 100x50 ARGB_8888 bitmap has 400 row bytes, so it counts as 20000.
		return value.getRowBytes() * value.getHeight();
	}
	
	protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		ImageLog.i("lru cache entryRemoved");
	}
	
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		onEntryRemoved(evicted, key, oldValue, newValue);
	}
	
	@Override
	protected int sizeOf(String key,Bitmap value){
		return sizeOfEntry(key, value);
	}
	
}

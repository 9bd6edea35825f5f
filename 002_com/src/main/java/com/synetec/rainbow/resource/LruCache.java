package com.synetec.rainbow.resource;

/**
 * The support library's LruCache with clear(), which empties the cache through evictAll.
 */
public class LruCache<K, V> extends android.support.v4.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}

	public void clear() {
		evictAll();
	}
}

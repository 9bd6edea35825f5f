package com.selnoren.taxi.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache validators (Last-Modified, ETag and local copy) of earlier downloads, by URL.
 * Downloaders ask it before a request to send a conditional GET.
 */
public class HttpCacheStore {

	private static HttpCacheStore instance;

	private final Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	private HttpCacheStore(Context context) {
	}

	public static synchronized HttpCacheStore getInstance(Context context) {
		if (instance == null) {
			instance = new HttpCacheStore(context);
		}
		return instance;
	}

	/**
	 * null when this URL has no cached copy.
	 */
	public synchronized CacheEntry getEntry(String url) {
		return entries.get(url);
	}
}

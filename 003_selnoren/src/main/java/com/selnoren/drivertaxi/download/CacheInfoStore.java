package com.selnoren.drivertaxi.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache validators (Last-Modified, ETag and local copy) of earlier downloads, by URL. The
 * downloaders ask it before a request, to send a conditional GET and copy the local file on a 304.
 */
public final class CacheInfoStore {

	private static CacheInfoStore instance;

	private final Map<String, CacheInfo> entries = new HashMap<String, CacheInfo>();

	private CacheInfoStore(Context context) {
	}

	public static synchronized CacheInfoStore getInstance(Context context) {
		if (instance == null) {
			instance = new CacheInfoStore(context);
		}
		return instance;
	}

	/**
	 * null when this URL has no cached copy.
	 */
	public final synchronized CacheInfo getCacheInfo(String url) {
		return entries.get(url);
	}
}

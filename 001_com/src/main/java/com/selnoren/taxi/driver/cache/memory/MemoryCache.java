/*
 * Keeps decoded bitmaps in memory under keys made of URL plus target size. Least recently used
 * entries are evicted once their total byte size passes the limit given to the constructor.
 */
package com.selnoren.taxi.driver.cache.memory;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.selnoren.taxi.driver.display.ImageSize;
import com.selnoren.taxi.driver.log.ImageLog;

/**
 * 内存缓存
 */
public class MemoryCache {
	
	private LruCache<String,Bitmap> lruCache;
	
	public MemoryCache(int memoryCacheSize){
		initLruCache(memoryCacheSize);
	}
	
	/**
	 * Example: a URL with a 200x100 target gives "<url>_200x100", so one URL at two sizes gets two
	 * entries.
	 */
	public static String buildKey(String imageUrl,ImageSize targetSize){
		return new StringBuilder(imageUrl).append("_").append(targetSize.getWidth())
				.append("x").append(targetSize.getHeight()).toString();
	}

	//初始化缓存
	private void initLruCache(int cacheSize){
		lruCache = new SizedLruCache(this, cacheSize);
		ImageLog.i("Allocated " + (cacheSize) + " B for lru cache");
	}
	
	public Bitmap get(String key){
		return lruCache.get(key);
	}
	
	//清空缓存
	public void clear(){
		if(lruCache != null && lruCache.size() > 0){
			lruCache.evictAll();
		}
	}
	
	//存入缓存
	public void put(String key,Bitmap value){
		
		// Only inserts when the key is absent and both arguments are non-null; an existing entry
		// is never replaced.
		if(lruCache.get(key) == null && key != null && value != null){
			lruCache.put(key, value);
			ImageLog.i("current lruCache size: " + lruCache.size());
		}else{
			ImageLog.i("can not put into lruCache");
		}
	}

}

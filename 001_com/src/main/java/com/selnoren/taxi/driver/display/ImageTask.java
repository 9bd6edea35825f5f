/*
 * Bundles what one load needs: URL, handler, view identity, target and listeners. The cache key is
 * derived from the URL and the target's computed size, so it is fixed at construction.
 */
package com.selnoren.taxi.driver.display;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.selnoren.taxi.driver.cache.memory.MemoryCache;
import com.selnoren.taxi.driver.display2.BitmapDisplayer;
import com.selnoren.taxi.driver.imageloader.DisplayListeners;

/**图片下载、显示任务类
 * 存放下载、显示图片需要的参数
 */
public class ImageTask {
	
	private String url; 
	private Handler handler;
	private int viewHash;
	private ViewTarget target;
	private String cacheKey;
	private DisplayListeners displayListeners;
	
	public ImageTask(String url,ImageView imageView,Handler handler,
			Context context,DisplayListeners displayListeners){
		this.url = url;
		this.handler = handler;
		// Without a view, the task's own hashCode is used instead.
		this.viewHash = imageView == null ? this.hashCode() : imageView.hashCode();
		this.target = new ViewTarget(context, imageView,displayListeners);
		// The key embeds the target size, so target has to be built before this line.
		this.cacheKey = MemoryCache.buildKey(url, target.getSize());
		this.displayListeners = displayListeners;
		// Afterwards displayListeners is never null and always has a loading listener: a fresh
		// object is created if none was passed, and a BitmapDisplayer is set on the given one if
		// it lacked a listener.
		if(this.displayListeners == null){
			this.displayListeners = new DisplayListeners();
		}
		if(this.displayListeners.getLoadingListener() == null){
			this.displayListeners.setLoadingListener(new BitmapDisplayer());
		}
	}

	public String getUrl() {
		return url;
	}

	public String getCacheKey() {
		return cacheKey;
	}
	
	public Handler getHandler() {
		return handler;
	}

	public ViewTarget getTarget() {
		return target;
	}

	public int getViewHash() {
		return viewHash;
	}

	public DisplayListeners getDisplayListeners() {
		return displayListeners;
	}
	
}

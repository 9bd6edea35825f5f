/*
 * Loads bitmaps into ImageViews from a memory cache first, then a disk cache, then a download,
 * running the slow paths on a fixed thread pool. loadingUris maps a view's hash code to the cache
 * key that view currently wants, and loadingTasks maps it to a weak reference to its queued
 * LoadTask so the load can be cancelled. displayImage runs on the caller's thread and either posts
 * a memory hit at once or queues a LoadTask; postBitmap sends a result to the view only if the
 * view still wants that key. The constructor builds the executor, memory cache, disk cache and
 * downloader from the builder settings.
 */
package com.selnoren.taxi.driver.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnoren.taxi.driver.cache.disk.DiskCache;
import com.selnoren.taxi.driver.cache.memory.MemoryCache;
import com.selnoren.taxi.driver.display.ImageTask;
import com.selnoren.taxi.driver.download.ImageDownloader;
import com.selnoren.taxi.driver.log.ImageLog;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageEngine {
	
	private DiskCache diskCache;
	private MemoryCache memoryCache;
	private ImageDownloader downloader;
	private ThreadPoolExecutor executor;
	private ImageLoaderConfig.Builder config;
	/**
	 * Keyed by ImageView.hashCode, so two views with the same hash share one entry.
	 */
	private ConcurrentHashMap<Integer, String> loadingUris = new ConcurrentHashMap<Integer, String>();
	/**
	 * The weak reference means this map does not keep a runnable alive; once it is gone,
	 * cancelTask finds nothing to remove.
	 */
	private ConcurrentHashMap<Integer, WeakReference<Runnable>> loadingTasks = new ConcurrentHashMap<Integer, WeakReference<Runnable>>();
	
	/**
	 * Used when the builder's pool size is 0 or negative.
	 */
	private final int defaultPoolSize = 4;
	
	public ImageEngine(ImageLoaderConfig.Builder config) {
		this.config = config;
		initExecutor();
		initMemoryCache();
		initDiskCache();
		initDownloader();
	}
	
	private static int getLargeMemoryClass(ActivityManager am) {
		return am.getLargeMemoryClass();
	}
	
	/**
	 * Drops the bitmap when the view has since been bound to another key or its entry was cleared,
	 * so a late result cannot overwrite a newer image.
	 */
	private void postBitmap(Bitmap bitmap, ImageTask request, ImageView imageView) {
		String rCurrentUri = getUri(request);
		if (!TextUtils.isEmpty(rCurrentUri) && rCurrentUri.equals(request.getCacheKey())) {
			Handler handler = request.getHandler();
			handler.post(new DisplayTask(this, imageView, request, bitmap));
		}
	}
	
	/**
	 * Removes the entry only if it still holds this request's key, so a newer request for the same
	 * view keeps its entry.
	 */
	private void removeUri(ImageTask request) {
		synchronized (loadingUris) {
			String rCurrentUri = loadingUris.get(request.getViewHash());
			if (!TextUtils.isEmpty(rCurrentUri) && rCurrentUri.equals(request.getCacheKey())) {
				loadingUris.remove(request.getViewHash());
			}
		}
	}
	
	/**
	 * Called after a successful load, not before it starts; the failure path calls onFinish
	 * instead.
	 */
	private void notifyStart(DisplayListeners listener) {
		if (listener!=null && listener.getProgressListener()!=null) {
			listener.getProgressListener().onStart();
		}
	}
	
	private static boolean isLargeHeap(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
	}
	
	private String getUri(ImageTask request) {
		synchronized (loadingUris) {
			return loadingUris.get(request.getViewHash());
		}
	}
	
	private void initDownloader() {
		downloader = new ImageDownloader();
	}
	
	private void notifyFailed(DisplayListeners listener) {
		if (listener!=null && listener.getProgressListener()!=null) {
			listener.getProgressListener().onFinish();
		}
	}
	
	private void putUri(ImageTask request) {
		synchronized (loadingUris) {
			String cacheKey = request.getCacheKey();
			if (!TextUtils.isEmpty(cacheKey)) {
				loadingUris.put(request.getViewHash(), cacheKey);
			}
		}
	}
	
	private void initDiskCache() {
		diskCache = new DiskCache(config);
	}
	
	private void initExecutor() {
		int poolSize = defaultPoolSize;
		if (config.getPoolSize() > 0) {
			poolSize = config.getPoolSize();
		}
		// Core and maximum sizes are equal and the queue is unbounded, so at most poolSize loads
		// run at once and the rest wait.
		executor = new ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		ImageLog.i("init threadPoolExecutor with " + poolSize + " corePoolSize");
	}
	
	private void initMemoryCache() {
		int memoryCacheSize = config.getCacheSize();
		if (memoryCacheSize <= 0) {
			memoryCacheSize = computeMemoryCacheSize();
		}
		memoryCache = new MemoryCache(memoryCacheSize);
	}
	
	// one eighth of the app's heap limit, in bytes
	private int computeMemoryCacheSize() {
		ActivityManager activityManager = (ActivityManager) config.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();
		// The large memory class is used only when the manifest's large-heap flag is set.
		if (ImageEngine.isHoneycombOrLater() && isLargeHeap(config.getContext())) {
			memoryClass = getLargeMemoryClass(activityManager);
		}
		ImageLog.i("system max memory: " + memoryClass + " M");
		// Integer division truncates first: a memory class of 100 gives 100 / 8 = 12, so 12 * 1024
		// * 1024 = 12582912 bytes.
		return memoryClass / 8 * 1024 * 1024;
	}
	
	private static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public void clearMemoryCache() {
		memoryCache.clear();
	}
	
	/**
	 * executor.remove only takes out a task that has not started; a running LoadTask finishes, but
	 * the map entry is dropped either way.
	 */
	public void cancelTask(int viewHashCode) {
		synchronized (loadingTasks) {
			WeakReference<Runnable> reference = loadingTasks.get(viewHashCode);
			if (reference != null) {
				Runnable runnable = reference.get();
				if (runnable != null) {
					executor.remove(runnable);
				}
			}
			loadingTasks.remove(viewHashCode);
		}
	}
	
	public void displayResource(ImageView imageView, Handler handler, int resId) {
		// Drops any queued load and the pending key for this view before setting the resource.
		cancelTask(imageView.hashCode());
		synchronized (loadingUris) {
			loadingUris.remove(imageView.hashCode());
		}
		// OutOfMemoryError is caught too, so a failed resource decode is only logged.
		try {
			imageView.setImageResource(resId);
		} catch (Exception e) {
			ImageLog.e(e.toString());
		} catch (OutOfMemoryError e) {
			ImageLog.e(e.toString());
		}
	}
	
	public void displayImage(ImageView imageView, Handler handler, String imageUri, DisplayListeners listeners) {
		ImageTask request = new ImageTask(imageUri, imageView, handler, config.getContext(), listeners);
		// An empty key returns before either map is touched.
		if (TextUtils.isEmpty(request.getCacheKey())) {
			return;
		}
		synchronized (loadingTasks) {
			String rCurrentUri = getUri(request);
			// A pending request with the same key is left to finish rather than queued twice; a
			// different key cancels the old queued load first.
			if (rCurrentUri!=null) {
				if (rCurrentUri.equals(request.getCacheKey())) {
					return;
				} else {
					cancelTask(request.getViewHash());
				}
			}
			putUri(request);
			Bitmap bitmap = memoryCache.get(request.getCacheKey());
			if (bitmap != null) {
				postBitmap(bitmap, request, imageView);
				notifyStart(listeners);
				ImageLog.i("load image from memory cache success");
				// The entry is removed right away on a memory hit, because DisplayTask runs later
				// on the handler and does not check the map.
				removeUri(request);
			} else {
				Runnable runnable = new LoadTask(request);
				loadingTasks.put(request.getViewHash(), new WeakReference<Runnable>(runnable));
				executor.execute(runnable);
			}
		}
	}
	
	class LoadTask implements Runnable {
		private ImageTask request;
		
		public LoadTask(ImageTask request) {
			this.request = request;
		}
		
		@Override
		public void run() {
			boolean success = false;
			ImageView imageView = null;
			if ((imageView = request.getTarget().getView()) != null) {
				Bitmap bitmap = null;
				if (request.getUrl().startsWith("file://")) {
					String filePath = request.getUrl().substring("file://".length());
					File cacheFile = new File(filePath);
					bitmap = diskCache.decodeSampled(request, cacheFile);
				} else if (request.getUrl().startsWith("http://")) {
					bitmap = diskCache.get(request);
					if (bitmap == null) {
						InputStream inputStream = null;
						try {
							// A download exception is logged and leaves inputStream null, which
							// ends in the failure branch.
							inputStream = downloader.download(request.getUrl());
						} catch (Exception e) {
							ImageLog.e(e.toString());
						}
						if (inputStream != null) {
							// The stream is written to the disk cache and then read back through
							// diskCache.get, so the bitmap comes from the saved file.
							diskCache.save(inputStream, request.getUrl());
							bitmap = diskCache.get(request);
						}
					}
				}
				if (bitmap != null) {
					memoryCache.put(request.getCacheKey(), bitmap);
					postBitmap(bitmap, request, imageView);
					success = true;
				} else {
					success = false;
				}
			}
			if (success) {
				notifyStart(request.getDisplayListeners());
				ImageLog.i("load image success");
			} else {
				notifyFailed(request.getDisplayListeners());
				ImageLog.i("load image failed");
			}
			// Cleanup runs after success and failure alike, so the view can load again.
			removeUri(request);
			synchronized (loadingTasks) {
				loadingTasks.remove(request.getViewHash());
			}
		}
		
	}
	
}

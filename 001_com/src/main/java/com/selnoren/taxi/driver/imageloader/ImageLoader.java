/*
 * Process-wide facade over ImageEngine, created lazily as a single instance. init must be called
 * once with a config before anything else. The display and clear methods check the config and
 * arguments, then hand off to the engine. Errors are logged, not thrown, apart from a null config
 * in init.
 */
package com.selnoren.taxi.driver.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnoren.taxi.driver.log.ImageLog;

public class ImageLoader {
	
	private static ImageLoader instance;
	private ImageLoaderConfig config;
	
	private ImageLoader() {
		
	}
	
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}
	
	public void displayResource(ImageView imageView, int resId) {
		if (config==null) {
			ImageLog.e("ImageLoader must be initialized first");
		} else if (imageView==null) {
			ImageLog.e("ImageView can not be null");
		} else if (config.getEngine()!=null) {
			// new Handler() binds to the calling thread's looper, here the main one, so
			// DisplayTask later runs on the main thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				 config.getEngine().displayResource(imageView,new Handler(),resId);
			} else {
				ImageLog.e("Must invoke displayImage(...) in main thread");
			}
		}
	}
	
	public void displayImage(ImageView imageView, String imageUri) {
		// Passes null listeners, which ImageEngine's progress-callback checks accept.
		displayImageWithListeners(imageView, imageUri,null);
	}
	
	public void displayImageWithListeners(ImageView imageView, String imageUri, DisplayListeners listeners) {
		if (config==null) {
			ImageLog.e("ImageLoader must be initialized first");
		} else if (TextUtils.isEmpty(imageUri)) {
			ImageLog.e("ImageUri can not be empty");
		} else if (imageView==null) {
			ImageLog.e("ImageView can not be null");
		} else if (config.getEngine()!=null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				config.getEngine().displayImage(imageView,new Handler(),imageUri,listeners);
			} else {
				ImageLog.e("Must invoke displayImage(...) in main thread");
			}
		}
	}
	
	public void init(ImageLoaderConfig configuration) {
		if (configuration==null) throw new IllegalArgumentException("Config can not be null");
		// A second call is ignored and the first config stays in use.
		if (this.config != null) {
			ImageLog.e("Can not repeat initialize imageLoader");
		} else {
			this.config = configuration;
		}
	}
	
	public void clearMemoryCache() {
		if (config==null) {
			ImageLog.e("ImageLoader must be initialized first");
		} else {
			config.getEngine().clearMemoryCache();
		}
	}
	
}

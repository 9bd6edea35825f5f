/*
 * Builder that gathers the context, pool size, memory cache size, cache directory and file name
 * generator; build() creates the config, whose constructor at once builds an ImageEngine from the
 * builder itself. The log level and enabled settings are not stored but applied straight away to
 * ImageLog's static state.
 */
package com.selnoren.taxi.driver.imageloader;

import android.content.Context;

import com.selnoren.taxi.driver.cache.disk.naming.FileNameGenerator;
import com.selnoren.taxi.driver.log.ImageLog;

public class ImageLoaderConfig {
	
	private ImageEngine engine;
	private Builder builder;
	
	private ImageLoaderConfig(Builder builder) {
		this.builder = builder;
		initEngine();
	}
	
	private void initEngine() {
		createEngine();
	}
	
	private void createEngine() {
		// The builder object itself is handed over, not a copy, and the engine reads its settings
		// from it.
		engine = new ImageEngine(builder);
	}
	
	public ImageEngine getEngine() {
		return engine;
	}
	
	public static class Builder {
		
		private Context context;
		/**
		 * 0, the default, makes the engine use its pool size of 4.
		 */
		private int poolSize;
		/**
		 * 0 or less makes the engine derive the memory cache size from the heap limit.
		 */
		private int cacheSize;
		private String cacheDir;
		private FileNameGenerator fileNameGenerator;
		
		public Builder(Context context) {
			if (context==null) throw new IllegalArgumentException("Context can not be null");
			// Only the application context is kept, so no Activity context is held by the engine
			// and its caches.
			this.context = context.getApplicationContext();
		}
		
		public Builder setLogLevel(int level) {
			ImageLog.setLevel(level);
			return this;
		}
		
		public Builder setFileNameGenerator(FileNameGenerator generator) {
			fileNameGenerator = generator;
			return this;
		}
		
		public Builder setCacheDir(String dir) {
			cacheDir = dir;
			return this;
		}
		
		public Builder setLogEnabled(boolean enabled) {
			ImageLog.setEnabled(enabled);
			return this;
		}
		
		public ImageLoaderConfig build() {
			return new ImageLoaderConfig(this);
		}
		
		public FileNameGenerator getFileNameGenerator() {
			return fileNameGenerator;
		}

		public Builder setPoolSize(int poolSize) {
			this.poolSize = poolSize;
			return this;
		}

		public Builder setCacheSize(int cacheSize) {
			this.cacheSize = cacheSize;
			return this;
		}

		public String getCacheDir() {
			return cacheDir;
		}

		public int getPoolSize() {
			return poolSize;
		}
		
		public int getCacheSize() {
			return cacheSize;
		}
		
		public Context getContext() {
			return context;
		}
	}
	
}

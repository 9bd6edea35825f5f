/*
 * Fluent holder for the callbacks and size that travel with one image request. Only the loading
 * listener has a setter, so the progress listener and the image size stay null here, and
 * ImageEngine's null checks then skip the progress callbacks.
 */
package com.selnoren.taxi.driver.imageloader;

import com.selnoren.taxi.driver.display.ImageSize;
import com.selnoren.taxi.driver.display2.ImageDisplayer;
import com.selnoren.taxi.driver.listener.LoadListener;

public class DisplayListeners {
	
	private ImageDisplayer loadingListener;
	private LoadListener progressListener;
	private ImageSize imageSize;
	
	/**
	 * Returns this so calls can be chained; DisplayTask calls this listener's display on the
	 * handler thread.
	 */
	public DisplayListeners setLoadingListener(ImageDisplayer listener) {
		this.loadingListener = listener;
		return this;
	}
	
	public ImageDisplayer getLoadingListener() {
		return loadingListener;
	}
	
	public LoadListener getProgressListener() {
		return progressListener;
	}
	
	public ImageSize getImageSize() {
		return imageSize;
	}
	
}

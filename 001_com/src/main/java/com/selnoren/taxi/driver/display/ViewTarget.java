/*
 * Holds the ImageView only weakly, so a pending load doesn't keep the view alive, and fixes the
 * target size once at construction. The size comes from the listeners' requested size, then the
 * view's current size, then the screen size; each of the first two is used only when both sides
 * are positive.
 */
package com.selnoren.taxi.driver.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selnoren.taxi.driver.imageloader.DisplayListeners;
import com.selnoren.taxi.driver.log.ImageLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 图片显示目标
 */
public class ViewTarget {

	//弱引用
	private Reference<ImageView> viewRef;
	
	private ImageSize size;
	
	public ViewTarget(Context context,ImageView view,DisplayListeners displayOptions){
		viewRef = new WeakReference<ImageView>(view);
		size = computeSize(context,view,displayOptions);
	}
	
	private ImageSize computeSize(Context context,ImageView view,DisplayListeners displayOptions){
		int width = 0;
		int height = 0;
		if(displayOptions != null && displayOptions.getImageSize() != null){
			width = displayOptions.getImageSize().getWidth();
			height = displayOptions.getImageSize().getHeight();
		}
		if(width <= 0 || height <= 0){
			// A view that hasn't been laid out yet reports 0, which sends the size on to the
			// screen dimensions.
			width = view.getWidth();
			height = view.getHeight();
		}
		if(width <= 0 || height <= 0){
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			width = displayMetrics.widthPixels; 
			height = displayMetrics.heightPixels;
		}
		return new ImageSize(width, height);
	}

	/**
	 * Returns null once the view has been garbage-collected, so callers must check before drawing.
	 */
	public ImageView getView() {
		ImageView view = viewRef.get();
		if(view == null){
			ImageLog.i("imageView's reference get null");
			return null;
		}
		return view;
	}

	public ImageSize getSize() {
		return size;
	}
	
}

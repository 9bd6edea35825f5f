/*
 * A BitmapDrawable placeholder that holds the BitmapLoadTask filling its ImageView through a weak
 * reference. This lets BitmapLoadTask.taskOf tell whether a finishing task is still the current
 * one for a view.
 */
package com.selnoren.groupchat.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapLoadTask> taskRef;

	public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapLoadTask task) {
		super(resources, bitmap);
		taskRef = new WeakReference<>(task);
	}

	public AsyncDrawable(String path, BitmapLoadTask task) {
		super(path);
		taskRef = new WeakReference<>(task);
	}

	/**
	 * Returns null once the task has been garbage-collected.
	 */
	public final BitmapLoadTask getTask() {
		return taskRef.get();
	}
}

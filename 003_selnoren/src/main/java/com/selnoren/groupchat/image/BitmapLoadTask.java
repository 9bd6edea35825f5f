/*
 * Decodes an image off the UI thread from a file path or a resource id and scales it toward a
 * target size, clamped to bound sizes. It then either rounds the image or masks it with a
 * nine-patch, caches it in BitmapCache and sets it on the ImageView. The image is set only if the
 * view's AsyncDrawable still points to this task. Circular mode targets the circle dimensions and
 * bubble mode the chat bubble dimensions; both use the bubble limit dimensions as bounds. A file
 * that fails to decode falls back to a default drawable chosen by mode.
 */
package com.selnoren.groupchat.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.controller.BitmapCache;
import com.selnoren.taxi.util.BitmapUtils;

import java.lang.ref.WeakReference;

public final class BitmapLoadTask extends AsyncTask {
	private int boundHeight;
	private int boundWidth;
	private boolean byResource;
	private boolean circular;
	private NinePatchDrawable ninePatch = null;
	private String path;
	private int resId;
	private Resources resources;
	private int targetHeight;
	private int targetWidth;
	private WeakReference<ImageView> imageRef;

	public BitmapLoadTask(ImageView image, int resId, Resources res, int ninePatchId) {
		// Resource loads are always non-circular; byResource is set after the chained constructor
		// has finished.
		this(image, false, res, ninePatchId);
		byResource = true;
		this.resId = resId;
	}

	public BitmapLoadTask(ImageView image, Resources res, int ninePatchId) {
		this(image, false, res, ninePatchId);
	}

	/**
	 * flag selects circular mode, which changes the target size and later applies rounding instead
	 * of the mask.
	 */
	public BitmapLoadTask(ImageView image, boolean flag, Resources res, int ninePatchId) {
		resources = res;
		if (flag) {
			targetWidth = (int) resources.getDimension(R.dimen.circle_image_w);
			targetHeight = (int) resources.getDimension(R.dimen.circle_image_h);
			circular = true;
		} else {
			targetWidth = (int) resources.getDimension(R.dimen.chat_bubble_w);
			targetHeight = (int) resources.getDimension(R.dimen.chat_bubble_h);
			circular = false;
		}
		boundWidth = (int) resources.getDimension(R.dimen.chat_bubble_limit_w);
		boundHeight = (int) resources.getDimension(R.dimen.chat_bubble_limit_h);
		imageRef = new WeakReference<ImageView>(image);
		// An id of 0 leaves ninePatch null, and that null is what applyMask then receives.
		if (ninePatchId != 0) {
			ninePatch = (NinePatchDrawable) resources.getDrawable(ninePatchId);
		}
	}

	// Scales the bitmap toward the target size, clamped to the bound size; recycles the source.
	private Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) return null;
		Bitmap result = null;
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// The branches below test the source height against 1 rather than ratioY. For a 400x200
		// bitmap and a 200x100 target, both ratios are 0.5 and no branch changes ratio, so it
		// stays ratioY. For a 100x50 bitmap with the same target, both ratios are 2; the first
		// branch then picks ratioX, which is also 2.
		float ratioY = (float) targetHeight / height;
		float ratioX = (float) targetWidth / width;
		float ratio = ratioY;
		if (ratioX >= 1.0F && height >= 1.0F) {
			if (!(ratioX < ratioY)) {
				ratio = ratioX;
			}
		} else if (ratioX > 1.0F && height < 1.0F) {
			ratio = ratioX;
		} else if (ratioX < 1.0F && height < 1.0F) {
			if (ratioX < ratioY) {
				ratio = ratioX;
			}
		} else if (!(ratioX < 1.0F) || !(height > 1.0F)) {
			ratio = 1.0F;
		}
		Matrix matrix = new Matrix();
		// The height check comes first: if the scaled height passes boundHeight, only the Y scale
		// is cut to hit the bound exactly while X keeps ratio, so the aspect ratio can change. The
		// width is checked only when the height fits.
		if (height * ratio > (float) boundHeight) {
			matrix.postScale(ratio, (float) boundHeight / height);
		} else if (width * ratio > (float) boundWidth) {
			matrix.postScale((float) boundWidth / width, ratio);
		} else {
			matrix.postScale(ratio, ratio);
		}
		// The source is recycled after this call unless it is returned as the result, so callers
		// must not reuse the bitmap they passed in.
		result = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
		if (bitmap != null && result != bitmap) bitmap.recycle();
		return result;
	}
	
	/**
	 * Returns null when the view's drawable is not an AsyncDrawable or its task has been
	 * collected.
	 */
	public static BitmapLoadTask taskOf(ImageView image) {
		Drawable drawable = image.getDrawable();
		if (drawable instanceof AsyncDrawable) {
			AsyncDrawable asyncImage = (AsyncDrawable) drawable;
			return asyncImage.getTask();
		} else {
			return null;
		}
	}

	public final String getPath() {
		return path;
	}

	public final int getResId() {
		return resId;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Bitmap origin;
		Bitmap bitmap;
		// execute() passes the path first. It is read even for resource loads.
		path = (String) params[0];
		if (byResource) {
			bitmap = scaleBitmap(BitmapFactory.decodeResource(resources, resId));
		} else {
			bitmap = scaleBitmap(BitmapFactory.decodeFile(path));
			// Null means decoding failed; this fallback applies only to file loads.
			if (bitmap == null) {
				if (circular) {
					bitmap = scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.user_default));
				} else {
					bitmap = scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.chat_default_img));
				}
			}
		}
		if (circular) {
			origin = BitmapUtils.toRoundBitmap(bitmap);
		} else {
			origin = BitmapUtils.applyMask(bitmap, ninePatch);
		}
		// The isRecycled check avoids recycling the intermediate bitmap a second time.
		if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		// Clears the nine-patch callback so the drawable holds no callback after this task.
		if (ninePatch != null) ninePatch.setCallback(null);
		if (byResource) {
			BitmapCache.getInstance();
			// Resource images are keyed by the decimal string of resId, and file images by their
			// path.
			BitmapCache.cacheBitmap(String.valueOf(resId), origin);
		} else {
			BitmapCache.getInstance();
			BitmapCache.cacheBitmap(path, origin);
		}
		return origin;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A cancelled result is dropped here but has already been cached in doInBackground.
		if (isCancelled()) bitmap = null;
		if (bitmap != null && imageRef != null) {
			ImageView image = imageRef.get();
			if (image != null) {
				BitmapLoadTask task = taskOf(image);
				// A view reused for a newer load carries that task's drawable, so an older task
				// leaves the view untouched.
				if (this == task && image != null) {
					image.setImageBitmap(bitmap);
				}
			}
		}

	}
}

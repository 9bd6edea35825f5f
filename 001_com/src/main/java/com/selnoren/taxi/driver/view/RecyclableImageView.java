/*
 * An ImageView whose getBitmap returns the bitmap held by its soft reference, or null when none is
 * held, and whose text form is its tag.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class RecyclableImageView extends ImageView {

	private BitmapReference bitmapRef;
	
	public RecyclableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Bitmap getBitmap() {
		return bitmapRef == null ? null : bitmapRef.get();
	}

	private class BitmapReference extends SoftReference<Bitmap> {
		
		protected BitmapReference() {
			super(null);
		}
		
	}

	@Override
	public String toString() {
		// String concatenation turns a missing tag into the text "null".
		return "" + getTag();
	}

}

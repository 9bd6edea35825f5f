/*
 * Decodes a picked or captured image off the main thread and hands it to the picker's callback on
 * the main thread. The integer passed to execute selects the source: 2 reads the content URI in
 * the result intent, and 1 reads the file at the picker's imageUri. Each branch first reads only
 * the bounds to choose a sample size, then decodes, then rotates by the orientation the picker
 * reports. When any step leaves the bitmap null, the callback is not called.
 */
package com.selnoren.taxi.util;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

	/**
	 * Supplies the context for content queries, plus imageUri and readOrientation; imageUri is
	 * read when the background work runs, not when the task is built.
	 */
	final ImagePicker picker;
	
	final Intent intent;
	
	final ImagePicker.PictureCallback callback;
	
	BitmapLoadTask(ImagePicker picker,Intent intent,ImagePicker.PictureCallback callback) {
		super();
		this.picker = picker;
		this.intent = intent;
		this.callback = callback;
	}

	/**
	 * Halves both sides once if either exceeds 800x500, then doubles the sample while both halved
	 * sides still exceed the limits. For example, 3200x2000 becomes 1600x1000, and since 1600/2 is
	 * not above 800, 2 is returned. Images within 800x500 get 1.
	 */
	private int computeSampleSize(BitmapFactory.Options options) {
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;

		int maxWidth = 800;
		int maxHeight = 500;
		int sampleSize = 1;
		if (originalWidth > maxWidth || originalHeight > maxHeight) {
			originalWidth /= 2;
			originalHeight /= 2;
			while (originalWidth / sampleSize > maxWidth
					&& originalHeight / sampleSize > maxHeight) {
				sampleSize *= 2;
			}
		}

		return sampleSize;
	}

	private String getPathFromUri(Uri uri) {
		Cursor cursor = picker.context.getContentResolver().query(uri, new String[] { Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DATA));
			}
			cursor.close();
		}
		
		return path;
	}

	protected Bitmap decodeInBackground(Integer... params) {
		Bitmap b = null;
		float angle = 0.0f;
		if (2 == params[0]) {
			String path = getPathFromUri(intent.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int sampleSize = computeSampleSize(options);
			if(sampleSize != 1){
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;

				b = BitmapFactory.decodeFile(path, options);
			}else{
				b = BitmapFactory.decodeFile(path);
			}
			angle = picker.readOrientation(picker.context, intent.getData());
		} else if (1 == params[0]) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picker.imageUri.getPath(), options);
			// With no side limit this comes to ceil(sqrt(pixels/512000)), rounded up: 4000x3000
			// gives 5, which is rounded to 8.
			options.inSampleSize = BitmapUtils.computeSampleSize(options, -1, 500*1024);
			options.inJustDecodeBounds = false;
			try {
				b = BitmapFactory.decodeFile(picker.imageUri.getPath(), options);
				angle = picker.readOrientation(picker.context, picker.imageUri);
			} catch (OutOfMemoryError e) {
				Logger.error(e.toString());
			}

		}
		if (null != b && 0.0f != angle) {
			Bitmap nb = null;
			Matrix m = new Matrix();
			m.preRotate(angle);
			nb = Bitmap
					.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			
			if(null != b && nb != b && !b.isRecycled()){
				b.recycle();
			}
			
			b = nb;
		}

		return b;
	}
	
	protected void deliverResult(Bitmap b){
		if(null != b){
			callback.onBitmapReady(b);
		} 
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return decodeInBackground(params);
	}

	@Override
	protected void onPostExecute(Bitmap b) {
		deliverResult(b);
	}


}

/*
 * Decodes the photo the camera wrote to ImagePicker.photoFile on a background thread and rotates
 * it upright. On the main thread it then saves a width-limited copy and a thumbnail under saveDir,
 * deletes the temp file and passes both saved paths, or two nulls, to the picker's callback.
 */
package com.selnoren.groupchat.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.taxi.util.BitmapUtils;

import java.io.File;

final class PathDecodeTask extends AsyncTask<Void, Void, Bitmap> {
	private ImagePicker owner;

	PathDecodeTask(ImagePicker owner) {
		super();
		this.owner = owner;
	}

	private Bitmap decodeCapturedPhoto() {
		Bitmap bmp = null;
		if (owner.photoFile != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass reads the size without allocating pixels, so the sample size can
			// be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(owner.photoFile.getPath(), options);
			options.inSampleSize = BitmapUtils.computeSampleSize(options, -1,
					512000);
			// Turned off so the second decode returns pixels at the chosen sample size.
			options.inJustDecodeBounds = false;

			int pictureRorateDegree = 0;
			try {
				Uri uri = Uri.fromFile(owner.photoFile);
				bmp = BitmapFactory.decodeFile(uri.getPath(), options);
				pictureRorateDegree = AppUtils.getImageOrientation(
						owner.activity, Uri.fromFile(owner.photoFile));
			} catch (OutOfMemoryError err) {
				// An OutOfMemoryError is only logged and leaves bmp null, or unrotated if the
				// orientation read failed; a null result makes onPostExecute report nulls.
				AppLog.error(err.toString());
			}
			
			// Rotating by the stored orientation, for example 90 degrees, creates a new bitmap
			// with width and height swapped.
			if (bmp != null && pictureRorateDegree != 0) {
				Matrix m = new Matrix();
				m.preRotate(pictureRorateDegree);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), m, true);
			}
		}
		return bmp;
	}

	protected final Bitmap doInBackground(Void... params) {
		return decodeCapturedPhoto();
	}

	/**
	 * Saves the full image at quality 75 and the thumbnail at 90, then removes the temp file; any
	 * exception passes nulls to the callback.
	 */
	protected final void onPostExecute(Bitmap resultBitmap) {
		if (resultBitmap != null) {
			try {
				File imgDir = new File(this.owner.saveDir);
				if (!imgDir.exists())
					imgDir.mkdir();

				String originalPath = this.owner.saveDir + File.separator
						+ System.currentTimeMillis() + ".jpg";
				Bitmap originBitmap = BitmapUtils.scaleDownToWidth(resultBitmap,
						BitmapUtils.maxWidth);
				originalPath = BitmapUtils.saveBitmap(originalPath, originBitmap,
						75, Bitmap.CompressFormat.JPEG);
				
				// Thumbnail edge in pixels is thumbWidth scaled by screen density and rounded half
				// up: 60 at density 1.5 gives (int) 90.5 = 90.
				int size = (int) (BitmapUtils.thumbWidth
						* this.owner.activity.getResources().getDisplayMetrics().density + 0.5f);
				String thumbPath = this.owner.saveDir + File.separator
						+ System.currentTimeMillis() + ".jpg";
				Bitmap thumbBitmap =  BitmapUtils.scaleToSize(resultBitmap, size);
				thumbPath = BitmapUtils.saveBitmap(thumbPath, thumbBitmap, 90, Bitmap.CompressFormat.JPEG);
				
				// The isRecycled checks skip a bitmap that is already recycled under another name
				// when a scaling helper returned its input.
				if( !resultBitmap.isRecycled())
					resultBitmap.recycle();
				
				if( !originBitmap.isRecycled() )
					originBitmap.recycle();
				
				if( !thumbBitmap.isRecycled() )
					thumbBitmap.recycle();
				
				File photoFile = owner.photoFile;
				if (photoFile != null && photoFile.exists() && photoFile.isFile()) {
					photoFile.delete();
				}

				if (owner.callback != null) {
					owner.callback.onPhotoReady(originalPath, thumbPath);
				}
			} catch (Exception e) {
				AppLog.error(e.toString());
				if (owner.callback != null) {
					owner.callback.onPhotoReady(null, null);
				}
				
			}
		} else {
			if (owner.callback != null) {
				owner.callback.onPhotoReady(null, null);
			}
		}
	}
}

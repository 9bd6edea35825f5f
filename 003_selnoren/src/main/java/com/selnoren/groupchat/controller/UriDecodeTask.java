/*
 * Decodes a picked image from a content URI on a background thread: it resolves the URI to a file
 * path through MediaStore, decodes with a power-of-two sample size aimed near 800 × 500, and
 * rotates the result upright. onPostExecute, on the main thread, saves a width-limited copy and a
 * thumbnail under saveDir and reports both paths, or two nulls, to the picker's callback.
 */
package com.selnoren.groupchat.controller;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.taxi.util.BitmapUtils;

import java.io.File;

final class UriDecodeTask extends AsyncTask
{
	private ImagePicker owner;

	UriDecodeTask(ImagePicker owner)
	{
		super();
		this.owner = owner;
	}
	
	
	protected final Object doInBackground(Object[] params)
	{
		Bitmap bmp = null;
		Uri uri = (Uri) params[0];
		
		String filePath = null;
		Cursor cursor = owner.activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A URI that yields no row or no path leaves filePath null, so nothing is decoded and the
		// callback gets nulls.
		if (cursor != null
				&& cursor.moveToFirst())
		{
			filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		}
		if (cursor != null) cursor.close();

		if (!TextUtils.isEmpty(filePath))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			
			int w = options.outWidth;
			int h = options.outHeight;
			int scale = 1;
			//小于此图的不需要缩小
			int preWidth = 800; 
			int preHeight = 500;

			// Both sides are halved once before the loop, so 1600 × 1000 becomes 800 × 500 and
			// stays at scale 1. For 4000 × 3000, the halved 2000 × 1500 doubles scale to 2, then
			// 4; 500 × 375 stops the loop, so the file decodes at 1/4 as 1000 × 750.
			if( w > preWidth || h > preHeight )
			{
				w = w / 2;
				h = h / 2;
				//步进缩放
				while( w / scale > preWidth  && h / scale > preHeight  )
				{
					scale *= 2;
				}
			}
			
			// At scale 1 the file is decoded whole with default options.
			if( scale != 1 )
			{
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeFile(filePath, options);
			}
			else
			{
				bmp = BitmapFactory.decodeFile(filePath);
			}
		
			
			// The orientation is read from the URI; a rotated copy replaces bmp and the unrotated
			// bitmap is recycled.
			int pictureRorateDegree = AppUtils.getImageOrientation(this.owner.activity, uri);
			if( bmp!= null && pictureRorateDegree != 0  )
			{
				Matrix m = new Matrix();
				m.preRotate(pictureRorateDegree);
				Bitmap rbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
				if (!bmp.isRecycled())
				{
					bmp.recycle();
				}
				bmp = rbmp;
			}
		}
		return bmp;
	}

	protected final void onPostExecute(Object resultObj)
	{
		
		Bitmap resultBitmap = (Bitmap) resultObj;
		if (resultBitmap != null)
		{
			// Any exception here is caught, and the callback then gets nulls.
			try {
				// Follows the same save sequence as PathDecodeTask: quality 75 for the
				// width-limited copy and 90 for the thumbnail, then recycling.
				File imgDir = new File(this.owner.saveDir);
				if( !imgDir.exists() )
					imgDir.mkdir();
				
				String originalPath = this.owner.saveDir + File.separator +  System.currentTimeMillis() + ".jpg";
				Bitmap originBitmap = BitmapUtils.scaleDownToWidth(resultBitmap, BitmapUtils.maxWidth);
				originalPath = BitmapUtils.saveBitmap(originalPath, originBitmap, 75, Bitmap.CompressFormat.JPEG);
				
				int size = (int) (BitmapUtils.thumbWidth * this.owner.activity.getResources().getDisplayMetrics().density + 0.5f);
				String thumbPath = this.owner.saveDir + File.separator + System.currentTimeMillis()+".jpg";
				Bitmap thumbBitmap =  BitmapUtils.scaleToSize(resultBitmap, size);
				thumbPath = BitmapUtils.saveBitmap(thumbPath, thumbBitmap, 90, Bitmap.CompressFormat.JPEG);
				
				if( !resultBitmap.isRecycled())
					resultBitmap.recycle();
				
				if( !originBitmap.isRecycled() )
					originBitmap.recycle();
				
				if( !thumbBitmap.isRecycled() )
					thumbBitmap.recycle();
				
				File photoFile = owner.photoFile;
				if (photoFile != null
						&& photoFile.exists()
						&& photoFile.isFile())
				{
					photoFile.delete();
				}

				if (owner.callback != null)
				{
					owner.callback.onPhotoReady(originalPath, thumbPath);
				}
			} catch (Exception e) {
				if (owner.callback != null)
				{
					owner.callback.onPhotoReady(null, null);
				}
			}	
		}
		else
		{
			if (owner.callback != null)
			{
				owner.callback.onPhotoReady(null,  null);
			}
		}
	}
}

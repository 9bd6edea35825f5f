package com.selnoren.taxi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers for decoding, scaling, masking, rotating and saving bitmaps. Only
 * loadMaskedBitmap and rotateBitmap recycle their input; the others leave it to the caller.
 */
public class BitmapUtils {

	public static float thumbWidth = 86;
	
	public static float thumbHeight = 86;

	public static int maxWidth = 400;

	public static int maxHeight = 258;

	/**
	 * destWidth receives minSideLength and destHeight receives maxNumOfPixels, in the order
	 * computeSampleSize passes them. A value of -1 turns that constraint off.
	 */
	private static int calculateRatio(BitmapFactory.Options info, int destWidth,
			int destHeight) {
		double w = info.outWidth;
		double h = info.outHeight;
		// Pixel-cap ratio. For example, 2000x1500 with a cap of 512000 gives ceil(sqrt(3000000 /
		// 512000)) = ceil(2.42) = 3.
		int candidateW = destHeight == -1 ? 1 : (int) Math.ceil(Math
				.sqrt((w * h) / destHeight));
		int candidateH = destWidth == -1 ? 128 : (int) Math.min(Math
				.floor(w / destWidth), Math.floor(h / destWidth));
		// If the pixel cap needs a larger reduction than the side limit allows, the cap wins.
		if (candidateH < candidateW) {
			return candidateW;
		}

		if (destHeight == -1 && destWidth == -1) {
			return 1;
		} else {
			return destWidth == -1 ? candidateW : candidateH;
		}
	}

	/**
	 * Compute the sample size as a function of minSideLength and
	 * maxNumOfPixels. minSideLength is used to specify that minimal width or
	 * height of a bitmap. maxNumOfPixels is used to specify the maximal size in
	 * pixels that is tolerable in terms of memory usage.
	 * 
	 * The function returns a sample size based on the constraints. Both
	 * maxNumOfPixels and minSideLength can be passed in as -1 which indicates
	 * no care of the corresponding constraint. The functions prefers returning
	 * a sample size that generates a smaller bitmap, unless minSideLength = -1.
	 * 
	 * The sample size is rounded up to a power of 2, or to a multiple of 8
	 * when it is larger than 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateRatio(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Up to 8 the size rounds up to a power of two (3 becomes 4, 5 becomes 8). Above 8 it
		// rounds up to a multiple of 8 (9 becomes 16, 17 becomes 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Returns a new ARGB_8888 bitmap whose side is min(width, height). The input is not recycled.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// crop the centered square and clip it to a circle
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;

		final Rect src = new Rect(left, top, left + side, top + side);
		final Rect dst = new Rect(0, 0, side, side);

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final RectF rectF = new RectF(0, 0, side, side);

		paint.setAntiAlias(true);

		// The oval must be drawn before the bitmap. SRC_IN then keeps bitmap pixels only where the
		// oval has alpha, so swapping the two draws removes the circular clip.
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	public static Bitmap scaleDownToWidth(Bitmap image, int width) {
		int w = image.getWidth();
		int h = image.getHeight();

		// Never scales up. For example, 1000 px wide with a target of 400 gives scale 0.4, and a
		// target of 1200 keeps scale 1.
		float scale = width > w ? 1
				: (((float) width) / w);
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		return Bitmap.createBitmap(image, 0, 0, w, h, m, true);
	}

	/**
	 * The output has the original's size, and the nine-patch is stretched to that size. The
	 * original stays visible only where the mask is not transparent.
	 */
	public static Bitmap applyMask(Bitmap original, NinePatchDrawable mask) {
		Bitmap output = Bitmap.createBitmap(original.getWidth(), original
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect src = new Rect(0, 0, original.getWidth(), original
				.getHeight());

		// render the nine-patch mask into its own bitmap first
		Bitmap blank = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(),
				mask.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);

		Canvas mCanvas = new Canvas(blank);
		mask.setBounds(0, 0, original.getWidth(), original.getHeight());
		mask.draw(mCanvas);

		// The mask is drawn first and the original second, with SRC_IN. An opaque mask is rendered
		// as RGB_565, which has no alpha, so the whole rectangle is kept.
		canvas.drawBitmap(blank, src, src, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(original, src, src, paint);

		return output;
	}

	/**
	 * Falls back to the resource when the file cannot be decoded. The decoded source is recycled
	 * because applyMask returns a separate bitmap.
	 */
	public static Bitmap loadMaskedBitmap(String url,
			NinePatchDrawable bubbleFrame, int defaultResId, Context context) {
		Bitmap loaded = BitmapFactory.decodeFile(url);
		if (null == loaded) {
			loaded = BitmapFactory.decodeResource(context.getResources(), 
					defaultResId);
		}
		Bitmap masked = BitmapUtils.applyMask(loaded, bubbleFrame);
		if (loaded != null) {
			loaded.recycle();
		}

		return masked;
	}

	/**
	 * The file is registered for deletion when the VM exits normally. The returned path is
	 * absolute.
	 */
	public static String saveBitmapAsPng(String path, Bitmap bmp) {
		File f = new File(path);
		f.deleteOnExit();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			Logger.error(e1.toString());
			return null;
		}

		// PNG is lossless, so Android ignores the quality value here.
		bmp.compress(Bitmap.CompressFormat.PNG, 50, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			Logger.error(e.toString());
		}
		try {
			fOut.close();
		} catch (IOException e) {
			Logger.error(e.toString());
		}
		return f.getAbsolutePath();
	}
	
	/**
	 * Same as saveBitmapAsPng, but with the caller's format and a quality of 0 to 100.
	 */
	public static String saveBitmap(String path,Bitmap bmp,int quality,Bitmap.CompressFormat format) {
		File f = new File(path);
		f.deleteOnExit();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			Logger.error(e1.toString());
			return null;
		}

		bmp.compress(format, quality, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			Logger.error(e.toString());
		}
		try {
			fOut.close();
		} catch (IOException e) {
			Logger.error(e.toString());
		}
		return f.getAbsolutePath();
	}

	/**
	 * Scales so that the shorter side equals max, and it may scale up. For example, 800x600 with
	 * max 300 gives scale 0.5 and a result of 400x300.
	 */
	public static Bitmap scaleToSize(Bitmap bmp,int max) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix m = new Matrix();
		float scale = 0f;
		if (w >= h) {
			scale = (float)max/h;
		}else {
			scale = (float)max/w;
		}
		m.postScale(scale, scale);
		return Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
	}
	
	/**
	 * Rotates around the centre and recycles the input when a new bitmap is made. On degree 0, on
	 * null or on OutOfMemoryError the input comes back as it was. Callers must use the returned
	 * bitmap.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree){
		Bitmap newBm = null;
		if(degree != 0 && null != bitmap){
			Matrix m = new Matrix();
			m.setRotate(degree, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);

			try{
				newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap can return the same instance. Recycling it in that case would
				// destroy the result.
				if(bitmap != newBm){
					bitmap.recycle();
					bitmap = newBm;
				}
			}catch(OutOfMemoryError ex){
				// keep the unrotated bitmap
			}
		}
		return bitmap;
	}

}

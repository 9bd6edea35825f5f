/*
 * Resizes a bitmap to exactly the requested size by scaling it to cover the target and cropping
 * the centered overflow. scaleBitmap is the entry point and always sets option bit 1, and
 * fitBitmap picks the scale, makes the intermediate bitmaps and recycles those it owns.
 */
package com.selnoren.taxi.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapUtil {

  /**
   * Returns null for a null source.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
             int option) {
    Bitmap returnBmp = null;
    if (bitmap == null)
      return returnBmp;
    
    float scaleSize = 1.0f;
    
    if (bitmap.getWidth() < bitmap.getHeight())
      scaleSize = (float)width / (float)bitmap.getWidth();
    else
      scaleSize = (float)height / (float)bitmap.getHeight();
    
    Matrix matrix = new Matrix();
    matrix.setScale(scaleSize, scaleSize);
      
    returnBmp = fitBitmap(matrix, bitmap, width,
        height, option | 1);
    return returnBmp;  
  }
  
  // option bit 1: always scale and crop; bit 2: recycle the source bitmap
  private static Bitmap fitBitmap(Matrix matrix, Bitmap bitmap,
      int fitWidth, int fitHeight, int option) {
    boolean onlyResize = (option & 1) != 0;
    boolean recycle = (option & 2) != 0;
    int bmWidth = bitmap.getWidth();
    int bmHeight = bitmap.getHeight();
    int wd = bmWidth - fitWidth;
    int hd = bmHeight - fitHeight;
    if (onlyResize || (wd >= 0 && hd >= 0)) {
      float widthScale = (float) bmWidth;
      float heightScale = (float) bmHeight;
      float scale;
      // Scales along the axis that makes the image cover the target: 400x300 into 200x200 has
      // ratio 1.33 > 1, so scale = 200/300, giving about 267x200 before cropping.
      if (widthScale / heightScale > (float) fitWidth / (float) fitHeight) {
        scale = (float) fitHeight / heightScale;
        // Scales from 0.9 to 1.0 are skipped and the source is cropped as it is; 210x210 into
        // 200x200 loses 5 pixels on each edge.
        if (scale < 0.9F || scale > 1.0F) {
          matrix.setScale(scale, scale);
        } else {
          matrix = null;
        }
      } else {
        scale = (float) fitWidth / widthScale;
        if (scale < 0.9F || scale > 1.0F) {
          matrix.setScale(scale, scale);
        } else {
          matrix = null;
        }
      }
      Bitmap b1;
      if (matrix != null) {
        b1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
      } else {
        b1 = bitmap;
      }
      // b1 == bitmap means the source itself is cropped next, so it can't be recycled yet.
      if (recycle && b1 != bitmap) {
        bitmap.recycle();
      }
      wd = Math.max(0, b1.getWidth() - fitWidth);
      hd = Math.max(0, b1.getHeight() - fitHeight);
      Bitmap b2 = Bitmap.createBitmap(b1, wd / 2,
          hd / 2, fitWidth, fitHeight);
      // createBitmap can return b1 itself when the crop spans all of it, so b1 is recycled only
      // when b2 is new and b1 is an intermediate copy or bit 2 is set.
      if (b2 != b1) {
        if (recycle || b1 != bitmap) {
          b1.recycle();
        }
      }
      return b2;
    } else {
      Bitmap b2 = Bitmap.createBitmap(fitWidth, fitHeight,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(b2);
      int pl = Math.max(0, wd / 2);
      int pt = Math.max(0, hd / 2);
      Rect src = new Rect(pl, pt, pl
          + Math.min(fitWidth, bitmap.getWidth()), pt
          + Math.min(fitHeight, bitmap.getHeight()));
      // Centers the source on a new bitmap: 100x300 into 200x200 gives src (0,50,100,250) and dst
      // (50,0,150,200).
      pl = (fitWidth - src.width()) / 2;
      pt = (fitHeight - src.height()) / 2;
      Rect dst = new Rect(pl, pt, fitWidth - pl, fitHeight - pt);
      canvas.drawBitmap(bitmap, src, dst, null);
      if (recycle) {
        bitmap.recycle();
      }
      canvas.setBitmap(null);
      return b2;
    }
  } 
}

/*
 * Renders a bitmap into the shape of a nine-patch. renderNinePatch stores the sizes and patch in
 * fields and then calls scaleAndCrop. scaleAndCrop asks computeBounds for a display size (fit) and
 * a scaled box size, then scales the image and centre-crops it to that size. Finally, the
 * nine-patch is drawn onto a new ARGB bitmap and the image is drawn over it with SRC_IN, so the
 * image shows only where the patch has pixels. The bounds field links the steps and is overwritten
 * on each render.
 */
package com.selnoren.taxi.driver.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * NinePatchDrawable处理&Bitmap生成工具
 */
public class NinePatchBitmapRenderer {

	/**
	 * Written by scaleAndCrop, whose fit sizes are then replaced by the actual cropped bitmap
	 * size. renderNinePatch uses these to size the output.
	 */
	private FitBounds bounds; // 记录img缩放信息
	private NinePatchDrawable patch;
	private int targetWidth; // 目标宽度
	private int targetHeight; // 目标高度
	private int viewWidth; // 视图宽度
	private int viewHeight; // 视图高度

	/**
	 * Returns null when the image or patch is missing, which makes renderNinePatch return null
	 * too.
	 */
	private Bitmap scaleAndCrop(Bitmap img) { // 裁剪图片
		if (img == null || this.patch == null) {
			return null;
		}
		
		this.bounds = computeBounds(img.getWidth(), img.getHeight(), this.patch, targetWidth, targetHeight, viewWidth, viewHeight);
		
        // Box sizes keep the source aspect ratio, so one factor from the width scales both axes.
        // Example: a 800x600 source with a box of 466x350 gives about 0.5825.
        float scale = bounds.boxWidth * 1.0f / img.getWidth();
        int x = 0, y = 0, width = 0, height = 0;
        if (bounds.boxWidth > bounds.fitWidth) {
            // crop the outer part
            x = (int)((bounds.boxWidth - bounds.fitWidth) / 2.0 / scale);
            width = (int)(bounds.fitWidth / scale);
        } else {
            x = 0;
            width = img.getWidth();
        }
        if (bounds.boxHeight > bounds.fitHeight) {
            // crop the outer part
            y = (int)((bounds.boxHeight - bounds.fitHeight) / 2.0 / scale);
            height = (int)(bounds.fitHeight / scale);
        } else {
            y = 0;
            height = img.getHeight();
        }
        img = cropScaled(img, scale, x, y, width, height);
        // Integer truncation of the crop rectangle can leave the bitmap a pixel off the planned
        // fit, so the real size is recorded for the output canvas.
        bounds.fitWidth = img.getWidth();
        bounds.fitHeight = img.getHeight();
        return img;
	}
	
	private Bitmap cropScaled(Bitmap bmp, float scale, int x, int y, int w, int h) {
        Matrix m = new Matrix();
        m.postScale(scale ,scale);
        // Crops the rectangle first, then applies the scale with filtering. A 686x600 crop at
        // 0.5825 comes out at about 400x350.
        bmp = Bitmap.createBitmap(bmp, x, y, w, h, m, true);
        return bmp;        
    }
	
	/**
	 * Returns null if the image or patch is null; otherwise it returns a new bitmap sized to the
	 * recorded fit dimensions.
	 */
	public Bitmap renderNinePatch(Bitmap img, NinePatchDrawable patch,
			int targetWidth, int targetHeight, int viewWidth, int viewHeight) {
		  this.targetWidth = targetWidth;
		  this.targetHeight = targetHeight;
		  this.viewWidth = viewWidth;
		  this.viewHeight = viewHeight;
		  this.patch = patch;
	      Bitmap scaled = scaleAndCrop(img);
	      Bitmap circle = null;
	      if (scaled != null && patch != null && bounds != null) {
	          circle = Bitmap.createBitmap(bounds.fitWidth, bounds.fitHeight, Bitmap.Config.ARGB_8888);
	          Canvas canvas = new Canvas(circle);
	          Paint paint = new Paint();
	          patch.setBounds(new Rect(0, 0, bounds.fitWidth, bounds.fitHeight));
	          patch.draw(canvas);
	          // SRC_IN keeps the source colour only where the canvas already has alpha from the
	          // patch, taking the patch's alpha, so the patch acts as a mask.
	          paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	          canvas.drawBitmap(scaled, 0, 0, paint);
	      }
	      return circle;    
	}
	
	/**
	 * box holds the size the whole source is scaled to before cropping; fit holds the final
	 * visible size.
	 */
	public static class FitBounds {
		public int boxWidth;
		public int boxHeight;
		public int fitWidth;
		public int fitHeight;
	}
	
	/**
	 * Plans the output in three steps. It fits the source inside the target box with its aspect
	 * ratio kept, enlarges the result to cover the view size (capped by the target), and then
	 * computes the scaled box that covers that result.
	 */
	public FitBounds computeBounds(int width, int height,
			NinePatchDrawable patch, int targetWidth, int targetHeight, int viewWidth, int viewHeight) {
		FitBounds result = new FitBounds();
		int patchWidth = patch.getMinimumWidth();
	    int patchHeight = patch.getMinimumHeight();
	    // Clamping to the patch's minimum size means the patch is never asked to draw smaller than
	    // it can.
	    if (targetWidth < patchWidth) {
	        targetWidth = patchWidth;
	    }
	    if (targetHeight < patchHeight) {
	        targetHeight = patchHeight;
	    }
	    if (viewWidth < patchWidth) {
	        viewWidth = patchWidth;
	    }
	    if (viewHeight < patchHeight) {
	        viewHeight = patchHeight;
	    }
	    int resultWidth = 0, resultHeight = 0;
	    // Example: 800x600 into target 400x400. The source is wider than the target ratio, so the
	    // width becomes 400 and the height becomes 300.
	    if (width > targetWidth && height > targetHeight) {
	        if (width * 1.0 / height < targetWidth * 1.0 / targetHeight) {
	            resultHeight = targetHeight;
	            resultWidth = (int)(resultHeight * width * 1.0 / height);
	        } else {
	            resultWidth = targetWidth;
	            resultHeight = (int)(resultWidth * height * 1.0 / width);
	        }
	    } else if (width > targetWidth && height <= targetHeight) {
	        resultWidth = targetWidth;
	        resultHeight = (int)(resultWidth * height * 1.0 / width);
	    } else if (height > targetHeight && width <= targetWidth) {
	        resultHeight = targetHeight;
	        resultWidth = (int)(resultHeight * width * 1.0 / height);
	    } else {
	        resultWidth = width;
	        resultHeight = height;
	    }
	    //考虑视图大小因素
	    if (resultWidth < viewWidth) {
	        resultHeight = (int)(resultHeight * (viewWidth * 1.0 / resultWidth));
	        resultWidth = viewWidth;
	        if (resultHeight > targetHeight) {
	            resultHeight = targetHeight;
	        }
	    }
	    if (resultHeight < viewHeight) {
	        resultWidth = (int)(resultWidth * (viewHeight * 1.0 / resultHeight));
	        resultHeight = viewHeight;
	        if (resultWidth > targetWidth) {
	            resultWidth = targetWidth;
	        }
	    }
	    
	    // 此时，resultWidth和resultHeight是目标尺寸，下面要算中间裁剪的位置
	    if (width != resultWidth || height != resultHeight) {
	        int cropWidth = width;
	        int cropHeight = height;
	        if (width >= resultWidth && height >= resultHeight || resultWidth <= resultWidth  && height<= resultHeight) {
	            // A source that is wider than the fit keeps the fit height and overflows in width;
	            // otherwise it keeps the fit width and overflows in height.
	            if (width * 1.0 / height > resultWidth * 1.0 / resultHeight) {
	                // crop left and right
	                cropHeight = resultHeight;
	                cropWidth = (int)(cropHeight * width * 1.0 / height);
	            } else {
	                // crop top and bottom
	                cropWidth = resultWidth;
	                cropHeight = (int)(cropWidth * height * 1.0 / width);
	            }
	        } else if (width >= resultWidth && height <= resultHeight) {
	            // crop left and right
	            cropHeight = resultHeight;
	            cropWidth = (int)(cropHeight * width * 1.0 / height);
	        } else if (width <= resultWidth && height >= resultHeight) {
	            // crop top and bottom
	            cropWidth = resultWidth;
	            cropHeight = (int)(cropWidth * height * 1.0 / width);
	        }
	        width = cropWidth;
	        height = cropHeight;
	    }
	    //图片生成后的宽高以及最终缩放后的显示大小
	    result.fitWidth = resultWidth;
	    result.fitHeight =  resultHeight;
	    result.boxWidth= width;
	    result.boxHeight = height;
	    return result;	    
	}
}

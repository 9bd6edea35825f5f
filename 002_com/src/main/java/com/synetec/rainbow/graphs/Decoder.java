/*
 * Decodes an image file, scaled down toward a requested width and height.
 */
package com.synetec.rainbow.graphs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Decoder {

    public static Bitmap decode(File file, int width, int height) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. An image smaller than the request on both
        // sides decodes at full size. Otherwise the sample size is the larger image side over the
        // larger requested side, so 600 by 400 against 60 by 60 gives 600 / 60 = 10.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outHeight < height && options.outWidth < width) {
            result = BitmapFactory.decodeFile(file.getPath());
        } else {
            int dmax = Math.max(width, height);
            int xmax = Math.max(options.outHeight, options.outWidth);
            options.inSampleSize = xmax / dmax;
            options.inJustDecodeBounds = false;
            result = BitmapFactory.decodeFile(file.getPath(), options);
        }
        return result;
    }

}

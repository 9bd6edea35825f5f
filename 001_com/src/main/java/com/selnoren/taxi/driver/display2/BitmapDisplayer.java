/*
 * Puts a bitmap into an image view. A null view is ignored, and any Exception or OutOfMemoryError
 * from the call is logged rather than passed to the caller.
 */
package com.selnoren.taxi.driver.display2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selnoren.taxi.driver.log.ImageLog;

public class BitmapDisplayer extends ImageDisplayer {

    @Override
    public void display(ImageView img, Bitmap bitmap) {
        if (img != null) {

            try {
                img.setImageBitmap(bitmap);
            }
            catch (Exception e) {
                ImageLog.e(e.toString());
            }
            catch (OutOfMemoryError e) {
                ImageLog.e(e.toString());
            }

        }
    }
}

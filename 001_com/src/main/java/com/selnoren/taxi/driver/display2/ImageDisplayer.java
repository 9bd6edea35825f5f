/*
 * Abstract hook that subclasses implement to show a bitmap in an image view.
 */
package com.selnoren.taxi.driver.display2;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageDisplayer {

    public abstract void display(ImageView img, Bitmap bitmap);
}

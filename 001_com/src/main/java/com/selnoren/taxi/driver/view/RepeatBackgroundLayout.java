/*
 * Tiles a bitmap over the whole layout behind its children. The bitmap is decoded once in the
 * constructor and reused on every draw; dispatchDraw lays copies from the top-left corner in steps
 * of the bitmap's width and height, then lets the children draw.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.R;

/**
 * Draw background repeated
 */
public class RepeatBackgroundLayout extends LinearLayout {

    /**
     * Decoded from R.drawable.bg; its width and height set the tile step.
     */
    private Bitmap bitmap;
    private int bitmapHeight;
    private int bitmapWidth;
    private Paint paint = new Paint();

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout.
     */
    public RepeatBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setDither(false);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final Bitmap bitmap = this.bitmap;
        final Paint paint = this.paint;
        final int width = getWidth();
        final int height = getHeight();
        final int bmpWidth = bitmapWidth;
        final int bmpHeight = bitmapHeight;

        // Tiles start at 0 and stop once past the edge, so the last row and column are clipped.
        // Example: a 100x80 bitmap on a 250x200 view draws at x 0, 100, 200 and y 0, 80, 160, nine
        // tiles.
        for (int x = 0; x < width; x += bmpWidth) {
            for (int y = 0; y < height; y += bmpHeight) {
                canvas.drawBitmap(bitmap, x, y, paint);
            }
        }

        // Tiles are drawn over the background and before the children, so the children land on top.
        super.dispatchDraw(canvas);
    }
}

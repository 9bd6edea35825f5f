/*
 * Draws a filled, anti-aliased triangle in the map_marker color across the whole view: its top
 * edge spans the view's top and its apex sits at the bottom centre. The path depends on the view
 * size, so it is rebuilt after every layout and onDraw only paints the stored path.
 */
package com.selnoren.taxi.driver.richview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.taxi.driver.R;

public class TringleView extends View {

    private final Paint paint = new Paint();
    private Path path = new Path();

    public TringleView(Context context) {
        super(context);
    }

    public TringleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TringleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void buildTriangle() {
        final int width = getWidth();
        final int height = getHeight();

        path.reset();
        // For a 40x20 view the points are (40,0), (20,20) and (0,0), which gives a
        // downward-pointing triangle.
        path.moveTo(width, 0);
        path.lineTo(width / 2, height);
        path.lineTo(0, 0);
        path.close();

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.map_marker));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getWidth and getHeight are only valid after layout, so the path built here reflects the
        // current size before the next draw.
        buildTriangle();
    }
}

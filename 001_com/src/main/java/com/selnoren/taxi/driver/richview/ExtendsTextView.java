/*
 * Text view that reads the display density into a field in each of its three constructors. On any
 * layout pass that changes its bounds, it measures the width and size of its current text.
 * Measuring itself is left to TextView.
 */
package com.selnoren.taxi.driver.richview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtendsTextView extends TextView {

    public ExtendsTextView(Context context) {
        super(context);
        readDensity();
    }

    public ExtendsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDensity();
    }

    @SuppressLint("NewApi")
    public ExtendsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readDensity();
    }

    /**
     * Field initializers run after super() returns and before readDensity(), so this 1f default is
     * replaced by the real density rather than overwriting it.
     */
    private float density = 1f;

    private void readDensity() {
        density = getResources().getDisplayMetrics().density;
    }

    private void measureContent(int left, int top, int right, int bottom) {
        String content = getText().toString();
        float width = getPaint().measureText(content);
        float fontheight = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a pass that changes position or size triggers the measurement, so unchanged layouts
        // skip the work.
        if (changed) {
            measureContent(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}

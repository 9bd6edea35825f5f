/*
 * Passes each size change to at most one registered OnResizeListener after the normal LinearLayout
 * handling; onLayout and onMeasure add nothing to LinearLayout.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
    private OnResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The framework calls this after layout when the size differs; on the first layout oldw
        // and oldh are 0. With no listener the change is only handled by LinearLayout.
        super.onSizeChanged(w, h, oldw, oldh);

        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnResizeListener(OnResizeListener l) {
        resizeListener = l;
    }

    public interface OnResizeListener {

        void onResize(int w, int h, int oldw, int oldh);
    }
}

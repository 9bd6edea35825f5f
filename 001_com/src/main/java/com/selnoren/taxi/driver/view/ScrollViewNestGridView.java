/*
 * GridView that is measured with a very large AT_MOST height, so it reports the full height of all
 * its rows and can sit inside a scrolling parent that does the scrolling.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScrollViewNestGridView extends GridView {
		
    public ScrollViewNestGridView(Context context) {
            super(context);
    }

    public ScrollViewNestGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public ScrollViewNestGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    /**
     * Only the height spec is replaced; the width spec passes through unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// measure at full content height so the grid can be nested in a scroll view
    	super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST));
    }
}

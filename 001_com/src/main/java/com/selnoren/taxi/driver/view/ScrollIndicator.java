package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.view.View;

/**
 * The bar under the search view's suggestions that follows their scroll offset.
 */
public class ScrollIndicator extends View {

    public ScrollIndicator(Context context) {
        super(context);
    }

    /**
     * Moves the bar to the offset, in pixels from its start.
     */
    public void moveTo(double offset) {
        setTranslationX((float) offset);
    }
}

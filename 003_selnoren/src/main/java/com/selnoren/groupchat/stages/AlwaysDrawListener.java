/*
 * Pre-draw hook that never cancels a draw: onPreDraw always returns true, and the constructor
 * discards its argument.
 */
package com.selnoren.groupchat.stages;

import android.view.ViewTreeObserver;

final class AlwaysDrawListener implements ViewTreeObserver.OnPreDrawListener {
    AlwaysDrawListener(SelectionListener selectionListener) {
    	
    }

    @Override
    public final boolean onPreDraw() {
        return true;
    }
}

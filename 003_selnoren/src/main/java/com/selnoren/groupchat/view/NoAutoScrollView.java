/*
 * A ScrollView that makes focus and child-rectangle requests scroll by zero until the task each
 * constructor schedules 500 ms later clears suppressScroll.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoAutoScrollView extends ScrollView{

    // While set, focus changes do not scroll the view; cleared by the delayed task.
    boolean suppressScroll = true;

    public NoAutoScrollView(Context context) {
        super(context);
        postDelayedReset();
    }

    public NoAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayedReset();
    }

    public NoAutoScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        postDelayedReset();
    }

    private void postDelayedReset(){
       // The no-argument Handler binds to the constructing thread's Looper, so the view must be
       // created on a thread that has one.
       new Handler().postDelayed(new NoAutoScrollTask(this), 500);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return suppressScroll ? 0 : super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}

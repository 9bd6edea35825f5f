package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks its PullUpListener for older items when it is pulled down while already at
 * its top; onLoadMoreComplete re-arms it once the items are in.
 */
public class PullUpListView extends ListView {

    public interface PullUpListener {
        void onPullUp(PullUpListView view);
    }

    /**
     * Starts at -1, so the first MOVE of a gesture can never trigger a load.
     */
    private float firstChildTop = -1;
    private float lastTouchY = -1;
    private PullUpListener loadMoreListener;
    private boolean loadingMore = false;
    private boolean loadPending = false;

    public PullUpListView(Context context) {
        super(context);
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * If no finger is down, loading is re-armed at once; otherwise when the finger lifts.
     */
    public void onLoadMoreComplete() {
        this.loadPending = true;
        if (this.lastTouchY == -1) {
            this.loadingMore = false;
        }
    }

    public void setOnLoadMoreListener(PullUpListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCount() <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
                this.lastTouchY = -1;
                if (this.loadPending) {
                    this.loadingMore = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY != -1 && !loadingMore) {
                    if (firstChildTop == 0 && getFirstVisiblePosition() == 0 && event.getY() - lastTouchY > 0) {
                        loadingMore = true;
                        if (loadMoreListener != null) {
                            loadPending = false;
                            loadMoreListener.onPullUp(this);
                        }
                    }
                    if (this.getChildCount() > 0) {
                        this.firstChildTop = this.getChildAt(0).getTop();
                    }
                    this.lastTouchY = event.getY();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

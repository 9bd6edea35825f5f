/*
 * A ListView that turns a downward drag, made while the list rests at its top, into one call to a
 * PullUpListener, and passes size changes to a RefreshListener. onTouchEvent follows the finger
 * through lastTouchY and sets loadingMore when it fires the listener. loadingMore then blocks
 * further triggers until setSelectionDelayed sets loadPending and either no gesture is in progress
 * or the finger lifts.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullUpListView extends ListView {
    /**
     * Top of the first child as sampled on the previous move; the -1 start means no load can fire
     * until a move has recorded a top of 0.
     */
    private float             firstChildTop = -1;
    private float             lastTouchY;
    private PullUpListener    loadMoreListener;
    private boolean           loadingMore   = false;
    private boolean           loadPending   = false;
    private RefreshListener sizeChangeListener;

    public PullUpListView(Context context){
        super(context);
    }

    public PullUpListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Clears loadingMore at once only when the last gesture has ended (lastTouchY reset to -1);
     * during a drag it waits for the lift, so the same pull cannot fire twice.
     */
    public final void setSelectionDelayed(int position){
        this.loadPending = true;
        if (this.lastTouchY == -1) {
            this.loadingMore = false;
        }
        this.post(new SelectionTask(this, position));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.sizeChangeListener != null) {
            this.sizeChangeListener.onRefresh();
        }
    }

    public boolean onTouchEvent(MotionEvent event){
        // An empty list skips all pull tracking.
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
                // Pulling down while the list is at its very top triggers loading more.
                if (lastTouchY != -1 && !loadingMore) {
                    // Uses the top sampled on the previous move, so the list must already have
                    // been resting at its top before this move; a positive difference means the
                    // finger moved down.
                    if (firstChildTop == 0 && getFirstVisiblePosition() == 0 && (event.getY() - lastTouchY > 0)) {
                        loadingMore = true;
                        if (loadMoreListener != null) {
                            loadPending = false;
                            try {
                                loadMoreListener.onPullUp(this);
                            } catch (Exception e) {
                                // Restores both flags so a later pull can try again.
                                loadPending = true;
                                loadingMore = false;
                            }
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

    public void setOnLoadMoreListener(PullUpListener listener) {
        this.loadMoreListener = listener;
    }
    
    public void setOnSizeChangeListener(RefreshListener listener) {
        this.sizeChangeListener = listener;
    }

}

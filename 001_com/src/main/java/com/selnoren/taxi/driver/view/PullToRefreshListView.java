package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that starts a refresh when it is pulled down from its top; the owner ends the refresh
 * with onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Follows a touch gesture: a release after pulling down far enough from the first row starts
     * the refresh.
     */
    static class PullRefreshHelper {
        /** How far (px) the list must be pulled down to refresh. */
        private static final float PULL_DISTANCE = 120f;

        final PullToRefreshListView listView;
        private float downY = -1;

        PullRefreshHelper(PullToRefreshListView listView) {
            this.listView = listView;
        }

        void onTouch(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = listView.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !listView.refreshing) {
                        listView.post(new RefreshRunnable(this));
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
    }

    private OnRefreshListener refreshListener;
    private final PullRefreshHelper refreshHelper = new PullRefreshHelper(this);
    boolean refreshing = false;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Starts a refresh as a pull does.
     */
    public void refresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        refreshHelper.onTouch(ev);
        return super.onTouchEvent(ev);
    }
}

/*
 * ViewPager that shows order cards from an OrderPagerAdapter and limits paging to a few scripted
 * moves. startSwipe jumps to page 3 without animation, restarts countdowns if the panel is closed,
 * then animates to page 1. SwipePageListener bounces page 2 back to 1 and, on page 0, either
 * refreshes an expired data source or returns to page 1. When the panel is open it instead posts a
 * delayed message that SwipeTimeoutHandler turns into a jump to page 3. The scrollEnabled and
 * isOpened flags gate touch handling, and bus status changes resume all countdowns.
 */
package com.selnoren.taxi.driver.richview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnoren.taxi.util2.EventBus;
import com.selnoren.taxi.driver.adapter.OrderPagerAdapter;
import com.selnoren.taxi.driver.datasource.OrderCountDownDataSource;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.adapter2.OrderCardAdapter;
import com.selnoren.taxi.driver.view.SelectionCallback;

public class SwipeListView extends ViewPager implements EventBus.StatusListener {

    /**
     * SwipeTimeoutHandler switches on it. startSwipe removes pending messages by this id.
     */
    protected static final int delayMessageId = 1001;
    /**
     * Delay in milliseconds that SwipePageListener uses before the return jump when page 0 is
     * selected while open.
     */
    protected final long delayMillis = 500;
    /**
     * While false, both touch methods return false, so the pager neither intercepts nor drags.
     */
    private boolean scrollEnabled = false;
    private SelectionCallback stateListener = null;

    private OrderPagerAdapter pagerAdapter = null;

    OrderCountDownDataSource dataSource = null;
    /**
     * True between expandPanel and the next startSwipe; read by SwipePageListener and
     * refreshIfIdle.
     */
    boolean isOpened = false;

    /**
     * The constructor already registers on the bus, so this flag stops the first attach from
     * adding the listener a second time.
     */
    private boolean busRegistered = false;

    private OnPageChangeListener pageListener = new SwipePageListener(this);
    Handler delayHandler = new SwipeTimeoutHandler(this);

    public SwipeListView(Context context) {
        super(context);
        initAdapter();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    private void initAdapter() {
        pagerAdapter = new OrderPagerAdapter(getContext());
        setAdapter(pagerAdapter);
        this.setOnPageChangeListener(pageListener);
        EventBus.getInstance().addListener(this);
        busRegistered = true;
    }

    /**
     * Countdowns restart only while the panel is closed, so an open panel keeps its current state.
     */
    public void refreshIfIdle() {
        //页面未点开状态下
        if (!isOpened) {
            pagerAdapter.startAll();
        }
    }

    @Override
    public void onLevelChanged(int state) {
        if (pagerAdapter != null) {
            pagerAdapter.resumeAll();
        }
    }

    /**
     * The source is kept for SwipePageListener, which calls isExpired and refresh on it when page
     * 0 is selected while closed, so binding must come before that.
     */
    public void bindOrders(OrderCountDownDataSource source, OrderCardAdapter adapter, EventDispatcher dispatcher) {
        dataSource = source;
        pagerAdapter.updateMiddlePage(source, adapter, dispatcher);
    }

    public void resetAdapter() {
        pagerAdapter.stopAll();
    }

    /**
     * 恢复到未点开状态，并允许滑动
     */
    public void startSwipe() {
        // stateListener must be set before this runs with the panel open, since it is called
        // without a null check.
        if (isOpened)
            stateListener.onPrimary();

        isOpened = false;
        scrollEnabled = true;
        // 1. 先跳到第4页
        delayHandler.removeMessages(delayMessageId);
        setCurrentItem(3, false);
        refreshIfIdle();
        // 2. 滑动到第二页
        setCurrentItem(1);
    }

    @Override
    /**
     * 在所有子view上的touch事件交给父viewpager处理，自己处理的只有“向左”滑
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Treats a child as scrollable whenever dx is negative, so ViewPager's intercept logic
        // does not start its own drag in that direction; positive dx is left to the pager.
        return dx < 0;
    }

    /**
     * 做好重置动作：页面回到最左边，并关闭滑动
     */
    public void stopSwipe() {
        // Unlike startSwipe, isOpened is not cleared here, so the listener is notified but the
        // open state stays.
        if (isOpened)
            stateListener.onPrimary();

        setCurrentItem(0);
        scrollEnabled = false;

    }

    /**
     * Disables paging first, then only on the first call while closed marks the panel open,
     * notifies onSecondary and animates to page 0.
     */
    public void expandPanel() {
        scrollEnabled = false;
        if (!isOpened) {
            isOpened = true;
            stateListener.onSecondary();
            setCurrentItem(0);
        }
    }

    public LinearPager.BottomBar getBottomBar() {
        return pagerAdapter.getMiddleBottomBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!busRegistered) {
            EventBus.getInstance().addListener(this);
            busRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().removeListener(this);
        busRegistered = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Enabled and closed: the ViewPager handles the event and any exception it throws is
        // printed and the event consumed. Enabled and open: the event is consumed without paging.
        if (scrollEnabled) {
            if (!isOpened) {
                try {
                	return super.onInterceptTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                	e.printStackTrace();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same gating as onInterceptTouchEvent, applied to the drag itself.
        if (scrollEnabled) {
            if (!isOpened) {
                try {
                	return super.onTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                	e.printStackTrace();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    public void setStateListener(SelectionCallback listener) {
        stateListener = listener;
    }
}

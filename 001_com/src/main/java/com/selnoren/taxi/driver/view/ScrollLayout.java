/*
 * Horizontal pager that lays its children side by side and scrolls between them one page width at
 * a time. onMeasure forces each child to the layout's exact size and keeps curScreen in view.
 * onInterceptTouchEvent claims a gesture once it moves sideways far enough. After that,
 * onTouchEvent drags the content with scrollBy and, on release, picks a target page from the fling
 * velocity or from the nearest page. snapToScreen starts the Scroller animation and computeScroll
 * advances it frame by frame. Pages should be added through setViews, the only place pageCount is
 * set.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    /**
     * Fling speed in pixels per second, as measured with computeCurrentVelocity(1000), beyond
     * which a release moves one page instead of snapping to the nearest page; the rightward check
     * in onTouchEvent uses the same value as a literal.
     */
    private static final int SNAP_VELOCITY = 600;
    OnViewChangeListener viewChangeListener;
    private boolean dragging = false;
    /**
     * Length of the array given to setViews; onTouchEvent uses it to stop dragging past the last
     * page, and it stays 0 when children are added any other way.
     */
    private int pageCount;
    /**
     * X of the last touch that moved the content; a refused move does not update it, so the
     * pending distance keeps growing until a drag is allowed.
     */
    private float lastTouchX;
    private int initScreen = 0;
    /**
     * 0 while touches are left to the children, 1 once this layout has claimed the gesture; up and
     * cancel reset it.
     */
    private int touchState = 0;
    /**
     * Page shown or being snapped to; only snapToScreen and setToScreen change it, so during a
     * drag it still holds the page where the gesture started.
     */
    int curScreen;
    private OnInterceptedListener interceptedListener;
    /**
     * When false, onInterceptTouchEvent never claims a gesture and children receive every touch.
     */
    private boolean interceptable = true;
    private Scroller scroller;
    /**
     * When false, moves do not scroll and releases do not snap.
     */
    private boolean scrollAble = true;
    private OnScrollAbleChangedListener scrollAbleChangedListener;
    private VelocityTracker velocityTracker;

    public ScrollLayout(Context context) {
        super(context);
        this.scroller = new Scroller(context);
        this.curScreen = this.initScreen;
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        this.curScreen = this.initScreen;
    }

    /**
     * Rounds the scroll position to the nearest page, since adding half a width before dividing
     * moves past the midpoint to the next page: width 720 and scrollX 1100 give (1100 + 360) / 720
     * = 2. It needs a laid-out view, because a width of 0 would divide by zero.
     */
    public void snapToDestination() {
        int width = getWidth();
        snapToScreen((0x0 + (getScrollX() + width / 2)) / width);
    }

    /**
     * A target of the first page becomes the second and a target of the last page becomes the one
     * before it, before the upper clamp; nothing here raises a negative index.
     */
    public void snapToScreen(int whichScreen) {
        if (whichScreen == 0) {
            whichScreen = 1;
        } else if (whichScreen == -1 + getChildCount()) {
            whichScreen = -2 + getChildCount();
        }
        this.dragging = false;
        if (whichScreen >= -1 + getChildCount()) {
            whichScreen = -1 + getChildCount();
        }
        // curScreen changes before the animation starts, so a measure pass during the animation
        // jumps straight to the target.
        this.curScreen = whichScreen;
        // Already resting on the target means no animation and no posted callback.
        if (getScrollX() != whichScreen * getWidth()) {
            // Example: width 720, scrollX 0 and target 1 give delta 720, and the animation lasts
            // 720 ms, one millisecond per pixel.
            int delta = whichScreen * getWidth() - getScrollX();
            Scroller activeScroller = this.scroller;
            int startX = getScrollX();
            int duration = Math.abs(delta);
            activeScroller.startScroll(startX, 0, delta, 0, duration);
            invalidate();
            // The runnable is posted with the same delay as the animation length, so it runs about
            // when the scroll ends.
            ScrollLayoutCallbackRunnable callback = new ScrollLayoutCallbackRunnable(this);
            postDelayed(callback, Math.abs(delta));
        }
    }

    /**
     * The framework calls this while drawing; each call during a running animation moves to the
     * Scroller's current offset and requests another frame, until computeScrollOffset returns
     * false.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            scrollTo(currX, currY);
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return this.curScreen;
    }

    public OnScrollAbleChangedListener getOnScrollAbleChangedListener() {
        return this.scrollAbleChangedListener;
    }

    public OnViewChangeListener getOnViewChangeListener() {
        return this.viewChangeListener;
    }

    /**
     * Returns true to take the gesture from the children, and tells the intercepted listener each
     * time a claimed gesture passes through.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = true;
        if (!this.interceptable) {
            intercept = false;
        } else {
            int action = event.getAction();
            float x = event.getX();
            // a move while already dragging is intercepted without re-checking
            if ((action != MotionEvent.ACTION_MOVE) || (this.touchState == 0)) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastTouchX = x;
                        // A down while an animation is still running is claimed at once, so the
                        // finger catches the moving page.
                        this.touchState = this.scroller.isFinished() ? 0 : 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // lastTouchX stays at the down position here, so when onTouchEvent takes
                        // over, its first move scrolls by the whole distance and keeps the content
                        // under the finger.
                        if ((int) Math.abs(this.lastTouchX - x) > 30) {//scroll distance to intercept
                            this.touchState = 1;
                        }
                        break;
                    // Up falls through to cancel; both end the gesture.
                    case MotionEvent.ACTION_UP:
                        this.touchState = 0;
                    case MotionEvent.ACTION_CANCEL:
                        this.touchState = 0;
                        break;
                }
                if ((this.interceptedListener != null) && (this.touchState != 0)) {
                    this.interceptedListener.onIntercepted();
                }
                // Returning false leaves the event with the children.
                if (this.touchState == 0) {
                    intercept = false;
                }
            } else {
                if (this.interceptedListener != null) {
                    this.interceptedListener.onIntercepted();
                }
            }
        }
        return intercept;
    }

    /**
     * Places visible children left to right from x 0, top-aligned at their measured sizes; with
     * each page measured to the layout's width, page i starts at i times that width, which the
     * scroll arithmetic relies on.
     */
    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        int childCount = getChildCount();
        int left = 0;
        int index = 0;
        while (index < childCount) {
            View child = getChildAt(index);
            // Gone children take no width, so later pages shift left.
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                child.layout(left, 0, left + width, height);
                left += width;
            }
            index++;
        }
    }

    /**
     * Any height or width mode other than EXACTLY throws IllegalStateException. Each child is
     * measured with the layout's own specs, so every page is exactly as large as the layout.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != 0x40000000) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != 0x40000000) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
            getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies the page offset after each measure so a size change keeps the current page in
        // view: width 1080 and curScreen 2 give scrollX 2160.
        scrollTo(width * this.curScreen, 0);
    }

    /**
     * Always consumes the event. Movements feed a VelocityTracker that is created on demand and
     * released on up when scrolling is enabled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            default:
                return true;
            case MotionEvent.ACTION_DOWN:
                // Stops a running animation where it is, so the drag continues from the current
                // position.
                if (!this.scroller.isFinished())
                    this.scroller.abortAnimation();
                this.lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward higher pages.
                int deltaX = (int) (this.lastTouchX - x);
                // Dragging toward a lower page is refused on page 0, and dragging toward a higher
                // page is refused on page pageCount - 1.
                if ((this.scrollAble) && ((deltaX >= 0) || (this.curScreen != 0))
                        && ((deltaX <= 0) || (this.curScreen != -1 + this.pageCount))) {
                    this.lastTouchX = x;
                    this.dragging = true;
                    this.dragging = true;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollAble) {
                    // Pixels per second; positive means the finger moved right, toward lower
                    // pages.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) this.velocityTracker.getXVelocity();
                    // A rightward fling over 600 px/s from a page above 0 goes back one page, and
                    // a leftward one over 600 px/s below the last child goes forward one. Anything
                    // slower snaps to the nearest page. Example: curScreen 2 and velocityX 900
                    // call snapToScreen(2 - 1 = 1), subject to snapToScreen's own remapping.
                    if ((velocityX <= 600) || (this.curScreen <= 0)) {
                        if ((velocityX < -SNAP_VELOCITY)
                                && (this.curScreen < -1 + getChildCount()))
                            snapToScreen(1 + this.curScreen);
                        else
                            snapToDestination();
                    } else {
                        snapToScreen(-1 + this.curScreen);
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    this.touchState = 0;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                this.touchState = 0;
                break;
        }
        return true;
    }

    public void setInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    public void setOnInterceptedListener(
            OnInterceptedListener listener) {
        this.interceptedListener = listener;
    }

    public void setOnScrollAbleChangedListener(OnScrollAbleChangedListener listener) {
        this.scrollAbleChangedListener = listener;
    }

    public void setOnViewChangeListener(
            OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    /**
     * The scroll-able listener is called without a null check, so setOnScrollAbleChangedListener
     * must be called first.
     */
    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
        this.scrollAbleChangedListener.onScrollAbleChanged(scrollAble);
    }

    /**
     * Jumps without animation and, unlike snapToScreen, keeps first and last pages: with 3
     * children, setToScreen(5) gives page 2 at scrollX 2 * width, and with no children the target
     * is 0.
     */
    public void setToScreen(int screen) {
        int target = Math.max(0, Math.min(screen, -1 + getChildCount()));
        this.curScreen = target;
        scrollTo(target * getWidth(), 0);
    }

    /**
     * Appends after any existing children, yet pageCount becomes this array's length only; all the
     * views share one MATCH_PARENT LayoutParams object. A null array changes nothing.
     */
    public void setViews(View[] views) {
        if (views != null) {
            this.pageCount = views.length;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            for (int i = 0; i < views.length; i++) {
                views[i].setLayoutParams(params);
                addView(views[i]);
            }
        }

    }

    /**
     * Called from onInterceptTouchEvent each time a claimed gesture passes through it.
     */
    public static abstract interface OnInterceptedListener {
        public abstract void onIntercepted();
    }

    /**
     * Receives the new value from setScrollAble.
     */
    public static abstract interface OnScrollAbleChangedListener {
        public abstract void onScrollAbleChanged(boolean scrollAble);

    }

    public static abstract interface OnViewChangeListener {
        public abstract void onViewChanged(int screen);
    }

}

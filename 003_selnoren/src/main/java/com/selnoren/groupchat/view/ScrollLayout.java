/*
 * A horizontal pager: onLayout places the children side by side, each measured to the layout's
 * exact size, and a page is shown by scrolling x to its index times the width.
 * onInterceptTouchEvent claims a gesture once the finger travels more than 30 px, onTouchEvent
 * drags the content with the finger, and on lift snapToScreen animates through the Scroller, which
 * computeScroll applies frame by frame. The two touch handlers share currentScreen, touchState and
 * lastTouchX. pageCount from setViews bounds dragging, while the child count bounds snapping.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.selnoren.groupchat.common.AvatarInfo;

public class ScrollLayout
extends ViewGroup
{
  int currentScreen;
  private int lastScreen = 0;
  private float lastTouchX;
  private int pageCount;
  private AvatarInfo scrollAbleChangedListener;
  private Scroller scroller;
  private AvatarInfo interceptedListener;
  private VelocityTracker velocityTracker;
  IndexListener viewChangeListener;
  /**
   * 0 when idle, 1 while this layout owns a horizontal drag or a snap is still running.
   */
  private int touchState = 0;
  private boolean interceptable = true;
  private boolean scrollable = true;
  
  public ScrollLayout(Context context)
  {
    super(context);
    scroller = new Scroller(context);
    currentScreen = 0;
  }
  
  public ScrollLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ScrollLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    scroller = new Scroller(context);
    currentScreen = 0;
  }
  
  
  // Keeps the first and last child out of reach: snapping never lands on them.
  private void snapToScreen(int curScreen)
  {
    // Example: with three children, targets 0 and 2 both become 1, so snapping can only reach page
    // 1.
    if (curScreen == 0) {
      curScreen = 1;
    } else if (curScreen == getChildCount() - 1) {
      curScreen = getChildCount() - 2;
    } 
    if (curScreen >= getChildCount() - 1) {
      curScreen = getChildCount() - 1;
    } 
    currentScreen = curScreen;

    int newX = curScreen * getWidth();
    if (getScrollX() != newX)
    {
      int delta = newX - getScrollX();
      
      // Duration in ms equals the distance in px: a 1080 px move lasts 1080 ms, and
      // ScrollLayoutTask is posted for when that time has elapsed.
      scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
      
      invalidate();
      postDelayed(new ScrollLayoutTask(this), Math.abs(delta));
    }
  }
  
  /**
   * Called by the framework while drawing; moves the content to the Scroller's current position
   * and requests another frame until the animation finishes.
   */
  public void computeScroll()
  {
    if (scroller.computeScrollOffset())
    {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }
  
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    boolean intercepted = false;
    if (interceptable)
    {
      int action = ev.getAction();
      
      // 2 is ACTION_MOVE: once a drag is claimed, later moves are intercepted without re-checking.
      if ((action == 2) && (touchState != 0))
      {
        intercepted = true;
      }
      else
      {
        float x = ev.getX();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN: 
          lastTouchX = x;
          // A touch that lands while a snap is still animating is claimed at once.
          touchState = (scroller.isFinished() ? 0 : 1);
          break;
        case MotionEvent.ACTION_MOVE: 
          // lastTouchX is not updated here, so the 30 px is measured from the down point.
          if ((int)Math.abs(lastTouchX - x) > 30) {
            touchState = 1;
          }
          break;
        case MotionEvent.ACTION_UP: 
        case MotionEvent.ACTION_CANCEL: 
          touchState = 0;
          break;
        }
        if (touchState != 0)
        {
          boolean shouldIntercept = true;
          
          intercepted = shouldIntercept;
        }
      }
    }
    return intercepted;
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Children go left to right with no gap, each at its measured width and top 0; GONE children
    // take no space.
    int childLeft = 0;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View childView = getChildAt(i);
      if (childView.getVisibility() != GONE)
      {
        int childWidth = childView.getMeasuredWidth();
        childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
        childLeft += childWidth;
      }
    }
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    
    if (widthMode != MeasureSpec.EXACTLY) {
      throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
    }
    
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    
    if (heightMode != MeasureSpec.EXACTLY) {
      throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
    }
    
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }
    // Realigns to the current page whenever the width is measured again.
    scrollTo(currentScreen * width, 0);
  }
  
  public boolean onTouchEvent(MotionEvent ev)
  {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);
    
    int action = ev.getAction();
    float x = ev.getX();
    switch (action)
    {
    case MotionEvent.ACTION_DOWN: 
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastTouchX = x;
      break;
    case MotionEvent.ACTION_MOVE: 
      int deltX = (int)(lastTouchX - x);
      // Blocks dragging toward a page before the first (deltX < 0 on screen 0) or after the last;
      // lastTouchX advances only when the drag is applied. currentScreen does not change during a
      // drag, so both checks use the page the drag started on.
      if ((this.scrollable) && (((deltX >= 0) || (this.currentScreen != 0))) && ((deltX <= 0) || (this.currentScreen != this.pageCount - 1)))
      {
        this.lastTouchX = x;
        scrollBy(deltX, 0);
      }
      break;
    case MotionEvent.ACTION_UP: 
      if (scrollable)
      {
        // Velocity in px per second; a positive value means the finger moved right, toward the
        // previous page. Otherwise the nearest page wins: width 1080 and scrollX 1700 give (1700 +
        // 540) / 1080 = 2.
        velocityTracker.computeCurrentVelocity(1000);
        int velocityX = (int)velocityTracker.getXVelocity();
        if ((velocityX > 600) && (currentScreen > 0)) {
          snapToScreen(currentScreen - 1);
        } else if ((velocityX < -600) && (currentScreen < getChildCount() - 1)) {
          snapToScreen(currentScreen + 1);
        } else {
          snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
        } 
        if (velocityTracker != null)
        {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        touchState = 0;
      }
      break;
    case MotionEvent.ACTION_CANCEL: 
      touchState = 0;
    }
    // Consumes every event, including those that arrive while not scrollable.
    return true;
  }

  public void setInterceptable(boolean interceptable)
  {
    this.interceptable = interceptable;
  }
  
  public void setOnInterceptedListener(AvatarInfo listener)
  {
    interceptedListener = listener;
  }
  
  public void setOnScrollAbleChangedListener(AvatarInfo listener)
  {
    scrollAbleChangedListener = listener;
  }
  
  public void setOnViewChangeListener(IndexListener listener)
  {
    viewChangeListener = listener;
  }
  
  public void setScrollAble(boolean scrollable)
  {
    this.scrollable = scrollable;
  }
  
  public void setToScreen(int screenIndex)
  {
    // Clamps to 0 through childCount - 1 and jumps without animation; unlike snapToScreen it can
    // land on the first or last child.
    int screen = Math.max(0, Math.min(screenIndex, getChildCount() - 1));
    currentScreen = screen;
    scrollTo(screen * getWidth(), 0);
  }
  
  public void setViews(View[] Views)
  {
    // A null array adds nothing. All views share one MATCH_PARENT params object, and pageCount
    // counts only this array, even if children were added before.
    if (Views != null) {
      pageCount = Views.length;
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      for (int i = 0; i < Views.length; i++) {
        Views[i].setLayoutParams(params);
        addView(Views[i]);
      }
    }
  }
}

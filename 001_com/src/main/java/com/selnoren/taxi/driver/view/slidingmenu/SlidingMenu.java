package com.selnoren.taxi.driver.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The main screen's sliding layout. Its children are the centre page, the menu that comes in from
 * the left and the secondary menu that comes in from the right. A horizontal swipe opens the menu
 * on the side it comes from, or closes the open one; a tap beside an open menu closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int CONTENT = 0;
	public static final int MENU = 1;
	public static final int SECONDARY = 2;

	public interface OnStateChangedListener {
		void onStateChanged(int state);
	}

	private int state = CONTENT;
	private OnStateChangedListener listener;
	private final int touchSlop;
	private float downX;
	private float downY;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public boolean isMenuShowing() {
		return state != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return state == SECONDARY;
	}

	public void showContent() {
		setState(CONTENT);
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			getChildAt(MENU).setVisibility(newState == MENU ? View.VISIBLE : View.GONE);
			getChildAt(SECONDARY).setVisibility(newState == SECONDARY ? View.VISIBLE : View.GONE);
			if (listener != null) {
				listener.onStateChanged(newState);
			}
		}
	}

	private boolean isBesideOpenMenu(float x) {
		View menu = getChildAt(state);
		return state != CONTENT && (x < menu.getLeft() || x > menu.getRight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return isBesideOpenMenu(downX);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) <= touchSlop) {
				if (isBesideOpenMenu(downX)) {
					showContent();
				}
			} else if (dx > 0) {
				setState(state == SECONDARY ? CONTENT : MENU);
			} else {
				setState(state == MENU ? CONTENT : SECONDARY);
			}
		}
		return true;
	}
}

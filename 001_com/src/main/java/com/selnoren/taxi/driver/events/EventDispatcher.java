/*
 * Turns hardware button presses into synthetic touches on on-screen views, all handled on the main
 * thread. KeyEventDispatcher hands each key record to dispatchEvent, which posts it as message
 * 1002. handleMessage maps the key to one touch target and builds a MotionEvent at the target's
 * centre. It then routes the press (1003) and the release (1004) through timed wait messages
 * (1005, 1006, 1008) before message 1000 feeds the event to the window's decor view. Presses are
 * dropped and deliveries turned into cancels while the dispatcher is unregistered, locked or
 * unfocused. Every message is discarded unless the host is attached and targets are set.
 */
package com.selnoren.taxi.driver.events;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.selnoren.taxi.driver.hardware.model.KeyEventRecord;
import com.selnoren.taxi.driver.hardware.ble.KeyEventDispatcher;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EventDispatcher extends Handler {

	private final String tag = "EventDispatcher";
	
	/**
	 * A view that button presses map to. A fingerCount of 2 makes a press complete only after a
	 * 3-second hold; any other value takes the single-press path with its 1-second click window.
	 */
	public static class TouchTarget {
		
		public View view = null;
		public int fingerCount = 1;
		
		public TouchTarget(View view) {
			this.view = view;
		}
		
		public TouchTarget(View view, int count) {
			this.view = view;
			this.fingerCount = count;
		}
		
	}
	
	private Fragment fragment = null;
	private Activity activity = null;
	private View decorView = null;
	private List<TouchTarget> touchTargets = new ArrayList<TouchTarget>();
	private boolean registered = false;
	private long leftDownTime = 0;
	private long rightDownTime = 0;
	private DispatchEvent leftWaitEvent = null;
	private DispatchEvent rightWaitEvent = null;
	
	/**
	 * Nesting counter for lock and unlock. Any non-zero value blocks, so an extra unlock that
	 * drives it below zero also blocks.
	 */
	private AtomicInteger lockCount = new AtomicInteger(0);
	
	public void unlock() {
		lockCount.decrementAndGet();
	}
	
	public void bindActivity(Activity _activity) {
		activity = _activity;
		decorView = activity.getWindow().getDecorView();
	}
	
	public void bindFragment(BaseFragment _fragment) {
		fragment = _fragment;
		activity = _fragment.getActivity();
		decorView = _fragment.getActivity().getWindow().getDecorView();;
	}
	
	/**
	 * Each view gets fingerCount 1. Only the first two targets are ever chosen: index 0 for key
	 * code 0, index 1 for any other key code.
	 */
	public void setTouchViews(List<View> views) {
		touchTargets.clear();
		for(View view:views) {
			touchTargets.add(new TouchTarget(view));
		}
	}
	
	public void setTouchTargets(TouchTarget...targets) {
		touchTargets.clear();
		for(TouchTarget target:targets) {
			touchTargets.add(target);
		}
	}
	
	public void lock() {
		lockCount.incrementAndGet();
	}
	
	/**
	 * Bound to the main looper, so key records may be posted from any thread while all handling
	 * and every touch dispatch run on the UI thread.
	 */
	public EventDispatcher() {
		super(Looper.getMainLooper());
	}
	
	/**
	 * Needed before any press gets through, since isBlocked checks this flag.
	 */
	public void register() {
		KeyEventDispatcher.getInstance().setListener(this);
		registered = true;
	}
	
	/**
	 * This only clears the flag, so the dispatcher stays registered with KeyEventDispatcher. Its
	 * messages still arrive but are treated as blocked.
	 */
	public void unregister() {
		registered = false;
	}

	/**
	 * Called by KeyEventDispatcher for each key record of the button box; handled as 1002.
	 */
	public void dispatchEvent(KeyEventRecord keyRecord) {
		Message message = obtainMessage(1002);
		message.obj = keyRecord;
		message.sendToTarget();
	}
	
	private boolean isAttached() {
		return (activity != null && !activity.isFinishing()) || (fragment != null && fragment.isAdded());
	}

	private boolean isBlocked() {
		// Needs a bound activity for the focus check. A blocked press or release is dropped in
		// 1002, and a blocked delivery becomes ACTION_CANCEL.
		return !registered || lockCount.get() != 0 || !activity.hasWindowFocus();
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// Messages that arrive while the host is detached, no targets are set or no decor view is
		// bound are discarded outright, including delayed waits.
		if(isAttached() && !touchTargets.isEmpty() && decorView != null)
			super.dispatchMessage(msg); 
	}
	
	/**
	 * One synthetic touch in flight. pointerIndex 0 is the left side and any other value the
	 * right; pointerCount copies the target's fingerCount; the MotionEvent is recycled once
	 * delivered or dropped.
	 */
	private static class DispatchEvent {
		public int pointerCount = 1;
		public int pointerIndex = 0;
		public int messageType = 0;
		public MotionEvent motionEvent = null;
		public View target = null;
		/**
		 * Log text only: pointer count, side and wall-clock time.
		 */
		public String describe() {
			return pointerCount + "," + pointerIndex + "," + System.currentTimeMillis();
		}
	}
	
	private DispatchEvent copyWaitEvent(DispatchEvent event) {
		DispatchEvent ret = new DispatchEvent();
		ret.pointerIndex = event.pointerIndex;
		ret.pointerCount = event.pointerCount;
		// 1005: wait on left, 1006: wait on right
		ret.messageType = event.pointerIndex == 0 ? 1005 : 1006;
		// The wait gets its own copy because the original is recycled after message 1000 delivers
		// the press.
		ret.motionEvent = MotionEvent.obtain(event.motionEvent);
		ret.target = event.target;
		return ret;
	}
	
	private DispatchEvent buildDispatchEvent(KeyEventRecord keyRecord) {
		DispatchEvent event = new DispatchEvent();
		event.pointerIndex = keyRecord.getKeyCode();
		long downTime = SystemClock.uptimeMillis();  
		long eventTime = SystemClock.uptimeMillis() ;
		// With one target, every key lands on it. With two or more, key code 0 picks index 0 and
		// any other code picks index 1.
		TouchTarget indexTarget = touchTargets.get(keyRecord.getKeyCode() != 0 && touchTargets.size() >= 2 ? 1 : 0);
		event.target = indexTarget.view;
		event.pointerCount = indexTarget.fingerCount;
		int[] location = new int[2];
		indexTarget.view.getLocationInWindow(location);
		// Centre of the target in window coordinates, with the half size integer-divided first.
		// For example, location (100, 400) and size 81x50 give (140, 425).
		float x = location[0] + indexTarget.view.getMeasuredWidth() / 2;
		float y = location[1] + indexTarget.view.getMeasuredHeight() / 2;
		int metaState = 0;
		// key action 1 is a press, anything else a release
		int action = 1 == keyRecord.getAction() ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP ;
		event.messageType = 1 == keyRecord.getAction() ? 1003 : 1004;
        // Down time and event time are both the current uptime, so each press and each release is
        // a separate event.
        event.motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);  
        return event;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		DispatchEvent event = null;
		switch(msg.what) {
		case 1002: // key event from hardware
			KeyEventRecord keyRecord = (KeyEventRecord)msg.obj;
			event = buildDispatchEvent(keyRecord);
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_DISPATCH," + event.describe());
			// A blocked press or release is recycled here and never reaches the down or up
			// handling.
			if(isBlocked()) {
				event.motionEvent.recycle();
			} else {
				Message generatMessage = obtainMessage(event.messageType);
				generatMessage.obj = event;
				generatMessage.sendToTarget();
			}
			break;
		case 1000: // deliver the touch event to the window
			 event = (DispatchEvent)msg.obj;
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_HANDLER," + event.describe());
			// A hidden target receives nothing, but the event is still recycled below. A block
			// that arises after the press was queued turns this delivery into a cancel.
			if(event.target.getVisibility() == View.VISIBLE) {
				int orgAction = event.motionEvent.getAction();
				event.motionEvent.setAction(isBlocked() ? MotionEvent.ACTION_CANCEL:orgAction);
				decorView.dispatchTouchEvent(event.motionEvent);
			}
			event.motionEvent.recycle();
			break;
		case 1003: // down
			event = (DispatchEvent)msg.obj;
			// The down touch is delivered at once; the delayed wait decides later whether the
			// gesture ends as a click or a cancel.
			Message generatMessage_EVENT_HANDLER = obtainMessage(1000);
			generatMessage_EVENT_HANDLER.obj = event;
			generatMessage_EVENT_HANDLER.sendToTarget();
			if(event.pointerIndex == 0)
				leftDownTime = System.currentTimeMillis();
			else 
				rightDownTime = System.currentTimeMillis();
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_DOWN," + event.describe());
			// Two-finger targets: the wait fires 3000 ms later and delivers ACTION_UP, so a click
			// needs a hold of at least three seconds.
			if(2 == event.pointerCount) {
				DispatchEvent waitEvent = copyWaitEvent(event);
				Message generatMessage = obtainMessage(waitEvent.messageType);
				generatMessage.obj = waitEvent;
				// Left and right waits use different codes so a release removes only its own
				// side's wait. Both sides share 1008, so a release removes only the 1008 wait
				// that carries its own side's wait event.
				sendMessageDelayed(generatMessage, 3000L);
			} else {
				// Single targets: the wait is kept per side so the release can remove exactly this
				// message. If the wait fires after 2000 ms, the touch is cancelled.
				DispatchEvent waitEvent = copyWaitEvent(event);
				if(event.pointerIndex == 0)
					leftWaitEvent = waitEvent;
				else
					rightWaitEvent = waitEvent;
				Message generatMessage = obtainMessage(1008);
				generatMessage.obj = waitEvent;
				sendMessageDelayed(generatMessage, 2000L);
			}
			break;
		case 1004: // up
			event = (DispatchEvent)msg.obj;
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_UP," + event.describe());
			long upTime = System.currentTimeMillis();
			// A two-finger release before 3000 ms removes every pending wait of its side and
			// cancels the touch. After 3000 ms the wait has already sent ACTION_UP, so this event
			// is only recycled; a pointerIndex other than 0 or 1 is also recycled.
			if(2 == event.pointerCount) {
				boolean promoteClick = false;
				if(event.pointerIndex == 0) {
					promoteClick = (upTime - leftDownTime) < 3000L;
					if(promoteClick)
						removeMessages(1005);
				}
				if(1 == event.pointerIndex) {
					promoteClick = (upTime - rightDownTime) < 3000L;
					if(promoteClick)
						removeMessages(1006);
				}
				
				if(promoteClick) {
					Message generatMessage = obtainMessage(1000);
					generatMessage.obj = event;
					event.motionEvent.setAction(MotionEvent.ACTION_CANCEL);
					event.messageType = 1004;
					generatMessage.sendToTarget();
				} else {
					event.motionEvent.recycle();
				}
			} else {
				// Single release, judged by hold time: 600 ms gives ACTION_UP (a click), 1500 ms
				// gives ACTION_CANCEL, and 2500 ms is recycled because the 2000 ms wait has
				// already cancelled the touch.
				boolean quickRelease = false;
				boolean timedOut = false;
				if(event.pointerIndex == 0) {
					quickRelease = (upTime - leftDownTime) < 1000L;
					timedOut = (upTime - leftDownTime) > 2000L;
				}
				if(1 == event.pointerIndex) {
					quickRelease = (upTime - rightDownTime) < 1000L;
					timedOut = (upTime - rightDownTime) > 2000L;
				}
				
				if(timedOut) {
					event.motionEvent.recycle();
				} else {
					// removeMessages with an object matches only the 1008 message carrying this
					// exact wait event.
					DispatchEvent pendingWait = event.pointerIndex == 0 ? leftWaitEvent : rightWaitEvent;
					if(pendingWait != null)
						removeMessages(1008, pendingWait);
					Message generatMessage = obtainMessage(1000);
					generatMessage.obj = event;
					event.motionEvent.setAction(quickRelease ? MotionEvent.ACTION_UP:MotionEvent.ACTION_CANCEL); 
					event.messageType = 1004;
					generatMessage.sendToTarget();
				}
			}
			break;
		case 1008: // wait timed out, cancel
			event = (DispatchEvent)msg.obj;
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_WAIT_CANCEL," + event.describe());
			// Ends a single-target press that was not released within 2000 ms with a cancel sent
			// through message 1000.
			Message cancelEvent = obtainMessage(1000);
			cancelEvent.obj = event;
			event.motionEvent.setAction(MotionEvent.ACTION_CANCEL);
			event.messageType = 1004;
			cancelEvent.sendToTarget();
			break;	
		case 1005: // wait on left finished
			event = (DispatchEvent)msg.obj;
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_WAIT_LEFT," + event.describe());
			Message leftEvent = obtainMessage(1000);
			leftEvent.obj = event;
			// A two-finger hold that reached 3000 ms becomes a click unless the dispatcher is
			// blocked by then.
			event.motionEvent.setAction(isBlocked() ? MotionEvent.ACTION_CANCEL: MotionEvent.ACTION_UP);
			event.messageType = 1004;
			leftEvent.sendToTarget();
			break;
		case 1006: // wait on right finished
			event = (DispatchEvent)msg.obj;
			if(Logger.debugEnabled) Logger.debug(tag, "EVENT_WAIT_RIGHT," + event.describe());
			Message rightEvent = obtainMessage(1000);
			rightEvent.obj = event;
			event.motionEvent.setAction(isBlocked() ? MotionEvent.ACTION_CANCEL: MotionEvent.ACTION_UP);
			event.messageType = 1004;
			rightEvent.sendToTarget();
			break;
		}
	}
	
}

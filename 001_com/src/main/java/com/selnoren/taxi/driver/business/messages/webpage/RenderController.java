/*
 * Hosts one message render at a time on a NoticeLayer and sequences the renders. Triggers arrive
 * through a ControllerListener that addFilter subscribes to the current Session2; its show stores
 * the trigger and attaches the trigger's render to this controller. stop or dismissAfter clears
 * the layer and posts msgRemove to RenderHandler. That handler stops the render, clears
 * currentTriger and, 200 ms later, asks the selector for the next trigger. The destroyed, paused
 * and enabled flags gate both scheduling and display.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selnoren.taxi.driver.b.settings.GuideManager;
import com.selnoren.taxi.driver.business.messages.AbstractTriggerPresenter;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.Callback;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driverchat.protocol.Logger;

import java.util.HashMap;
import java.util.Map;

public class RenderController implements RenderHost {

	/**
	 * RenderHandler switches on these codes.
	 */
	static final int msgRemove= 0x01;
	static final int msgCheckNext= 0x02;
	static final int msgClear= 0x03;
	static final int msgSelect= 0x04;

	/**
	 * Set by close and cleared by resume. While it is true, start and pause return early, the
	 * listener reports stopped, and msgCheckNext schedules nothing.
	 */
	boolean destroyed= false;
	private Session2 network = null;
	/**
	 * Cleared by destroy; when false, the listener reports stopped and msgCheckNext schedules
	 * nothing.
	 */
	boolean enabled = true;
	private Activity activity = null;
	NoticeLayer noticeLayer = null;
	ControllerListener selector = null;
	/**
	 * The trigger on screen, shared with RenderHandler, which clears it on msgRemove or msgClear;
	 * null lets the next trigger be scheduled.
	 */
	ServerTriger currentTriger = null;
	/**
	 * Renders keep views here across renders; for example, SlideRender caches its TitleBarView
	 * under its class's simple name.
	 */
	private Map<String, Object> extras= new HashMap<String, Object>();
	private boolean paused= false;
	private Callback callback= null;
	/**
	 * runs render steps on the main thread
	 */
	private Handler handler = new RenderHandler(this, Looper.getMainLooper());
	

	
	public RenderController(NoticeLayer noticeLayer) {
		this.network= Session2.current();
		this.noticeLayer= noticeLayer;
		this.selector= new ControllerListener(noticeLayer.getContext());

        // Only an Activity context is kept; otherwise isActivityGone reports true and the listener
        // shows nothing.
        if(noticeLayer.getContext() instanceof Activity){
            this.activity= (Activity)noticeLayer.getContext();
        }
	}

    private boolean isActivityGone(){
        return (this.activity== null || this.activity.isFinishing());
    }
	
	@Override
	public void start() {
		if(destroyed){
			return;
		}
		
		this.paused= false;
		
		// With nothing shown, posting msgRemove restarts the cycle and leads to a check for the
		// next trigger.
		if (currentTriger == null) {
			this.handler.sendEmptyMessage(msgRemove); 
		} else {
			currentTriger.getRender(this.noticeLayer.getContext()).start();
		}

	}

	@Override
	public void dismissAfter(long time) {
		// Without a callback, the layer is cleared at once and msgRemove is delayed by time ms
		// (for example, 2000 from ToastRender). With a callback, only the callback is told to
		// finish.
		if(this.callback== null){
			this.noticeLayer.removeAllViews();
			handler.sendEmptyMessageDelayed(msgRemove, time);
		}else{
			this.callback.onFinish();
		}
	}

	@Override
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void select(Trigger t) {
		// currentTriger is set at once, so isModal and msgCheckNext see it, while the show itself
		// runs later on the main thread.
		this.currentTriger= (ServerTriger)t;

        Message msg = this.handler.obtainMessage(msgSelect);
        msg.obj= t;
        msg.sendToTarget();
	}
	
	@Override
	public void addFilter(ServerTriggerFilter filter) {
		this.network.subscribe(filter, this.selector);
	}

	@Override
	public boolean hasExtra(String key) {
		return this.extras.containsKey(key);
	}

	@Override
	public void putExtra(String key, Object value) {
		this.extras.put(key, value);
	}

	@Override
	public Object getExtra(String key) {
		return this.extras.get(key);
	}
	
	@Override
	public void pause() {
		if(destroyed){
			return;
		}
		
		this.paused= true;
		
		if(currentTriger!= null)
		currentTriger.getRender(this.noticeLayer.getContext()).pause();

		// Pending remove and next-check messages are dropped so nothing is scheduled while paused;
		// start posts msgRemove again when nothing is shown.
		this.handler.removeMessages(msgRemove);
		this.handler.removeMessages(this.msgCheckNext);
	}
	
	@Override
	public boolean isModal() {
		if (currentTriger== null) {
			return false;
		}
		
		return currentTriger.getRender(this.noticeLayer.getContext()).isModal();
	}
	
	@Override
	public void stop() {
		if(this.callback== null){
            this.noticeLayer.removeAllViews();
			handler.sendEmptyMessage(msgRemove);
		}else{
			this.callback.onFinish();
		}

	}

	@Override
	public void destroy() {
		this.network.close();
		this.enabled = false;
	}
	
	@Override
	public Context getContext() {
		return this.noticeLayer.getContext();
	}

	@Override
	public NoticeLayer getNoticeLayer() {
		return noticeLayer;
	}

	@Override
	public void resume() {
        this.destroyed=false;
		if (currentTriger == null) {
			this.handler.sendEmptyMessage(msgRemove);
		} 
	}

	@Override
	public void close() {
		// msgClear stops the current render without scheduling another one; remove and check
		// messages already queued are dropped as well.
		this.destroyed= true;
		this.handler.sendEmptyMessage(msgClear);

		this.handler.removeMessages(msgRemove);
		this.handler.removeMessages(this.msgCheckNext);
	}
	
	class ControllerListener extends AbstractTriggerPresenter {
		
		private Context context= null;
		
		public ControllerListener(Context context){
			super(context);
			
			this.context= context;
		}
		
		@Override
		public void show(ServerTriger triger) {
			if (Logger.debugEnabled) {
				Log.d(triger.tag(), "onSelect\t" + triger.consoleLine());
			}
			
			if (isActivityGone()) {
                return;
            }
			GuideManager.dispatchRefresh();
            currentTriger = triger;
            triger.getRender(context).attachHost(RenderController.this);
		}
		
		@Override
		public boolean isStopped() {
			return (paused || destroyed || !enabled || isActivityGone());
		}
		
		@Override
		public void refresh(ServerTriger triger) {
			// Updates reach a render only while a trigger is shown; the new trigger data goes to
			// the current trigger's render.
			if (currentTriger == null) {
                return;
            }
            if (Logger.debugEnabled) {
                Log.d(triger.tag(), "onUpdate\t" + triger.consoleLine());
            }
            currentTriger.getRender(this.context).update(triger);
		}
	}
	
}

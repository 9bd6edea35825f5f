/*
 * Shows server-pushed triggers on a NoticeLayer and paces the trigger queue through the screen's
 * lifecycle. addFilter subscribes the inner ServerTriggerPresenter to the session, so matching
 * pushes flow through AbstractTriggerPresenter into show, which attaches the trigger's render to
 * this host. Ending a trigger goes through NoticePresenterHandler: a clear stops the current
 * render and, after a short check, calls scheduleNext to pull the next trigger. pause and start
 * bracket suspension, resetState makes show skip triggers, and destroy disables pulling.
 */
package com.selnoren.taxi.driver.business.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.b.settings.GuideManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在NoticeLayer上显示服务器触发器的呈现者
 */
public class NoticePresenter extends NullMessageHost {

	private Session2 client = null;
	/**
	 * Package-private because NoticePresenterHandler checks it before pulling the next trigger.
	 */
	boolean enabled = true;
	private AtomicBoolean showing = new AtomicBoolean(false);
	/**
	 * Set by resetState and cleared by isDismissable; while set, show ignores incoming triggers.
	 */
	private AtomicBoolean closeRequested = new AtomicBoolean(false);
	/**
	 * Cleared when the queue empties, which makes the next isDismissable call return false once.
	 */
	private AtomicBoolean notifyAllowed = new AtomicBoolean(true);
	private boolean suspended = false;
	NoticeLayer noticeLayer = null;
	ServerTriger currentTrigger = null;
	private Activity activity = null;

	/**
	 * NoticePresenterHandler switches on these codes.
	 */
	static final int MSG_CLEAR = 1, MSG_CHECK = 2, MSG_HIDE = 3;

	private Handler handler = new NoticePresenterHandler(this,
			Looper.getMainLooper());

	/**
	 * Keys are unique, so a later putExtra with the same key replaces the value.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	AbstractTriggerPresenter presenter = null;

	public NoticePresenter(NoticeLayer layer) {
		super();
		client = Session2.current();
		this.noticeLayer = layer;
		presenter = new ServerTriggerPresenter(layer.getContext());
		// Only an Activity context is kept; with any other context isActivityGone is always true
		// and nothing is shown.
		if (layer.getContext() instanceof Activity) {
			activity = (Activity) layer.getContext();
		}
	}

	private boolean isActivityGone() {
		return (null == activity || activity.isFinishing());
	}

	private class ServerTriggerPresenter extends AbstractTriggerPresenter {

		private Context context = null;

		public ServerTriggerPresenter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void show(ServerTriger triger) {
			// A skipped trigger leaves currentTrigger and showing unchanged.
			if (!closeRequested.get()) {
				if (isActivityGone()) {
					showing.set(false);
				} else {
					GuideManager.dispatchRefresh();
					currentTrigger = triger;
					showing.set(true);
					triger.getRender(context).attachHost(NoticePresenter.this);
				}
			}
		}

		@Override
		public boolean isStopped() {
			// A false answer also resets showing to false.
			boolean result = suspended || !enabled || isActivityGone();
			if (!result) {
				showing.set(false);
			}

			return result;
		}

		@Override
		public void refresh(ServerTriger target) {
			// 如果当前正在显示，更新当前的显示
			if (null != currentTrigger) {
				currentTrigger.getRender(context).update(target);
			}
		}

		@Override
		protected void onQueueEmpty() {
			notifyAllowed.set(false);
			showing.set(false);
			// With nothing left to show, PlayCenterMultiOrder is asked to dispatch.
			PlayCenterMultiOrder.getInstance().postDispatch();
		}
	}

	@Override
	public void start() {
		suspended = false;
		if (null != currentTrigger) {
			currentTrigger.getRender(noticeLayer.getContext()).start();
		}
	}

	@Override
	public void dismissAfter(long delay) {
		// Views go at once; the trigger is stopped and the next one pulled only after the delay.
		noticeLayer.removeAllViews();
		handler.sendEmptyMessageDelayed(MSG_CLEAR, delay);
	}

	@Override
	public void addFilter(ServerTriggerFilter filter) {
		// The session delivers matching pushes to presenter's onComplete.
		client.subscribe(filter, presenter);
	}

	@Override
	public void putExtra(String key, Object value) {
		attributes.put(key, value);
	}

	@Override
	public boolean hasExtra(String key) {
		return attributes.containsKey(key);
	}

	@Override
	public Object getExtra(String key) {
		return attributes.get(key);
	}

	@Override
	public void pause() {
		if (null != currentTrigger) {
			currentTrigger.getRender(noticeLayer.getContext()).pause();
		}
		// Dropping pending clear and check messages keeps the next trigger from being pulled while
		// paused.
		suspended = true;
		handler.removeMessages(MSG_CLEAR);
		handler.removeMessages(MSG_CHECK);
	}

	@Override
	public boolean isModal() {
		// Only the current render can make the host modal; with none it is not.
		return (null == currentTrigger) ? false
				: currentTrigger.getRender(noticeLayer.getContext()).isModal();
	}

	@Override
	public void stop() {
		noticeLayer.removeAllViews();
		handler.sendEmptyMessage(MSG_CLEAR);
	}

	@Override
	public void destroy() {
		// With enabled false, MSG_CHECK no longer pulls the next trigger.
		client.close();
		showing.set(false);
		enabled = false;
	}

	@Override
	public Context getContext() {
		return noticeLayer.getContext();
	}

	@Override
	public NoticeLayer getNoticeLayer() {
		return this.noticeLayer;
	}

	@Override
	public boolean isBlocked() {
		// showing is true after show renders a trigger, until isStopped, onQueueEmpty or destroy
		// clears it.
		return showing.get();
	}

	@Override
	public boolean isDismissable() {
		// Each call undoes a pending resetState.
		this.closeRequested.set(false);
		if (notifyAllowed.get()) {
			// With nothing current or showing, a clear is posted to restart the pull cycle.
			if (null == currentTrigger && !showing.get()) {
				handler.sendEmptyMessage(MSG_CLEAR);
			}
			return suspended ? false : true;
		}
		// Re-armed here, so after the queue empties the first call answers false and the next
		// proceeds normally.
		notifyAllowed.set(true);
		return false;
	}

	@Override
	public void resetState() {
		closeRequested.set(true);
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void close() {
		super.close();
		// MSG_HIDE stops the render without posting MSG_CHECK, and pending clears and checks are
		// dropped, so closing pulls no next trigger.
		handler.sendEmptyMessage(MSG_HIDE);
		handler.removeMessages(MSG_CLEAR);
		handler.removeMessages(MSG_CHECK);
	}

}

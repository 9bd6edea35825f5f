/*
 * Keeps triggers by id and handles them one at a time on a single handler thread: post,
 * postDelayed, postCommand, flush and release only queue codes that MessageCallback acts on. init
 * must run first, because it creates the thread, handler, scheduler and dispatcher.
 * onAllInitialized then supplies the policies, request cache and session that admit, recycle and
 * findChannel use, and onLevel queues the reload. Admitted triggers are saved as cached requests
 * so a reload can bring them back; recycle removes both the trigger and its cache entry.
 */
package com.selnoren.taxi.driver.manager.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnoren.taxi.driver.actions.GatedHandlerThread;
import com.selnoren.taxi.driver.business.messages.DisplayCondition;
import com.selnoren.taxi.driver.business.messages.EventTriger;
import com.selnoren.taxi.driver.business.messages.TimeTriger;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.registry.HandlerRegistry;
import com.selnoren.taxi.driver.business.messages.registry.PolicyEntry;
import com.selnoren.taxi.driver.business.messages.models.MessageRequest;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.domain.RequestCacheBean;
import com.selnoren.taxi.driver.domain.message.MessageReadMarker;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.Startable;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.session.RequestCacheStore;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.rpc.request.MessageMarkerReadDataPacket;
import com.selnoren.taxi.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageManager implements ManagerLifecycle, Startable {

	/**
	 * Set by init; getInstance returns null until then.
	 */
	private static MessageManager instance = null;

	public static String SERVICE_NAME = "message-service";

	/**
	 * Triggers keyed by id, changed on the handler thread; its monitor also guards the waiting
	 * map.
	 */
	Map<String, Trigger> messages = new ConcurrentHashMap<String, Trigger>();

	/**
	 * Links a trigger id to its cached request so recycle can delete that entry.
	 */
	private Map<String, RequestCacheBean> cacheBeans = new ConcurrentHashMap<String, RequestCacheBean>();
	private NetworkManager2 networkHub = null;
	private Session2 dataService = null;
	TriggerScheduler timeScheduler = null;

	TrigerDispatcher eventDispatcher = null;
	private GatedHandlerThread actionThread = null;
	AtomicBoolean running = new AtomicBoolean(true);
	private android.os.Handler handler = null;

	/**
	 * MessageCallback switches on these codes.
	 */
	static final int whatPost = 1;
	static final int whatReload = 2;
	static final int whatEvent = 3;
	static final int whatStop = 4;
	static final int whatFlush = 5;
	static final int whatRetry = 6;

	/**
	 * Wait of 10 s before whatRetry dispatches an executed timed trigger again.
	 */
	private final long delayMillis = 10000L;

	private HandlerRegistry messageStore = null;

	private Map<String, PolicyEntry> channels = null;
	private RequestCacheStore requestCache = null;

	private Handler.Callback callback = new MessageCallback(this);

	public MessageManager(NetworkManager2 networkManager) {
		networkHub = networkManager;
	}

	/**
	 * Executes the trigger once its time and event conditions hold; timed
	 * triggers are checked again after a delay.
	 */
	final void dispatch(Trigger trigger) {
		if (Logger.debugEnabled) {
			Logger.debug(trigger.tag(), "post\t" + trigger.consoleLine());
		}
		// Both checks must pass. Because of the short-circuit, dispatchTrigger is not consulted
		// when canPost fails, and the trigger goes to deferPost instead.
		if (trigger instanceof TimeTriger && trigger instanceof EventTriger) {

			if (timeScheduler.canPost(trigger) && eventDispatcher.dispatchTrigger(trigger)) {
				trigger.execute();

				// Dropping a pending retry for this trigger keeps at most one queued. Each
				// execution queues a new retry, so while the time window stays open the trigger
				// runs again about every 10 s.
				handler.removeMessages(whatRetry, trigger);
				Message msg = handler.obtainMessage(whatRetry);
				msg.obj = trigger;
				handler.sendMessageDelayed(msg, delayMillis);

				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "post\t" + trigger.consoleLine());
				}
			} else {
				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "time not\t" + trigger.consoleLine());
				}
				timeScheduler.deferPost(trigger);
			}
		} else {
			// tryPost may already post the trigger on its own session, delay it to its start time,
			// or recycle it; only a true result executes it here.
			if (trigger instanceof TimeTriger && timeScheduler.tryPost(trigger)) {
				trigger.execute();

				handler.removeMessages(whatRetry, trigger);
				Message msg = handler.obtainMessage(whatRetry);
				msg.obj = trigger;
				handler.sendMessageDelayed(msg, delayMillis);

				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "post\t" + trigger.consoleLine());
				}
			} else {

				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "time not\t" + trigger.consoleLine());
				}
				timeScheduler.deferPost(trigger);

			}

			// This check is independent of the time branch above, and an event-only success
			// executes without scheduling a retry.
			if (trigger instanceof EventTriger && eventDispatcher.dispatchTrigger(trigger)) {
				trigger.execute();
				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "post\t" + trigger.consoleLine());
				}
			} else {
				if (Logger.debugEnabled) {
					Logger.debug(trigger.tag(), "event not\t" + trigger.consoleLine());
				}
			}
		}
	}

	/**
	 * Stores the trigger unless it is in the recycled state (2).
	 * 
	 * @return whether the trigger should be dispatched
	 */
	final boolean admit(Trigger trigger) {
		boolean admitted = false;
		// With a known id, a recycled trigger is removed and any other replaces the stored one
		// without caching again. A new id is stored and cached unless already recycled, in which
		// case recycle only deletes a cache bean if one exists.
		if (messages.containsKey(trigger.id())) {
			if (trigger.state() == 2) {
				recycle(trigger);
			} else {
				messages.put(trigger.id(), trigger);
				admitted = true;
			}
		} else {
			if (trigger.state() != 2) {
				messages.put(trigger.id(), trigger);
				cacheRequest(trigger);

				admitted = true;
			} else {
				recycle(trigger);
			}
		}
		return admitted;
	}

	private void cacheRequest(Trigger trigger) {
		// feature bit 1 marks triggers that are not cached
		if ((trigger.features() & 1) == 0) {
			MessageRequest request = new MessageRequest(trigger);
			RequestCacheBean bean = requestCache.cacheRequest(request);
			cacheBeans.put(trigger.id(), bean);
		}
	}

	public static MessageManager getInstance() {
		return instance;
	}

	/**
	 * Reloads the triggers kept in the request cache, dropping entries that
	 * cannot be restored.
	 */
	final void restoreCache() {
		// Entries that resolve to null, or to a MessageRequest without a trigger, are deleted.
		// Other request types are left in the store and not loaded.
		List<RequestCacheBean> beans = requestCache.loadPendingRequests();
		Iterator<RequestCacheBean> iter = beans.iterator();
		while (iter.hasNext()) {
			RequestCacheBean bean = iter.next();
			ChannelProvider request = requestCache.resolveResponse(bean);
			if (request == null) {
				requestCache.deleteRequest(bean);
				continue;
			}
			if (request instanceof MessageRequest) {
				Trigger trigger = ((MessageRequest) request).getMessage();
				if (trigger == null) {
					requestCache.deleteRequest(bean);
					continue;
				}
				// The restored trigger keeps its existing bean, so a later recycle deletes that
				// same cache entry.
				messages.put(trigger.id(), trigger);
				cacheBeans.put(trigger.id(), bean);
			}
		}
	}

	public Trigger takeWaiting(String id) {
		// waiting is a plain HashMap, so each access locks on messages.
		synchronized (messages) {
			return waiting.remove(id);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void onLevel(int level) {
		// The flag is set before the reload is queued; the level value is not used.
		running.set(true);
		handler.sendEmptyMessage(whatReload);
	}

	@Override
	public void init(Context context) {
		instance = this;

		// The thread gets the callback and the shared running flag; every post method needs the
		// handler created here.
		actionThread = new GatedHandlerThread("message-service", callback, running);
		handler = actionThread.getHandler();
		timeScheduler = new TriggerScheduler();
		timeScheduler.attach(networkHub, this);
		eventDispatcher = new TrigerDispatcher();
		eventDispatcher.bind(networkHub, this);

		messageStore = new HandlerRegistry(context);

	}

	public void post(Trigger trigger) {
		Message msg = handler.obtainMessage(whatPost);
		msg.obj = trigger;
		msg.sendToTarget();
	}

	public void postDelayed(Trigger trigger, long delayMillis) {
		Message msg = handler.obtainMessage(whatPost);
		msg.obj = trigger;
		handler.sendMessageDelayed(msg, delayMillis);
	}

	public void postCommand(DisplayCondition condition) {
		Message msg = handler.obtainMessage(whatEvent);
		msg.obj = condition;
		msg.sendToTarget();
	}

	public PolicyEntry findChannel(String channelId) {
		PolicyEntry channel = null;
		// Only the part before the first hyphen is looked up, so "abc-12" uses key "abc". channels
		// stays null until onAllInitialized.
		if (channelId.contains("-")) {
			String[] ch = channelId.split("-");
			channel = channels.get(ch[0]);
		} else {
			channel = channels.get(channelId);
		}
		return channel;
	}

	@Override
	public void stop() {
		// Unlike release, this does not go through the queue. The thread quits without waiting for
		// queued messages.
		messageStore.release();
		timeScheduler.release();
		eventDispatcher.clear();

		actionThread.quit();
		running.set(false);
	}

	// triggers held back until they are taken by id
	private Map<String, Trigger> waiting = new HashMap<String, Trigger>();

	public void putWaiting(Trigger trigger) {

		synchronized (messages) {
			waiting.put(trigger.id(), trigger);
		}
	}

	@Override
	public void release() {

		// Queued behind earlier messages, so pending posts are handled before the triggers are
		// cleared.
		handler.sendEmptyMessage(whatStop);
	}

	/**
	 * Marks the trigger as recycled, reports it as read when it is
	 * collectable and removes its cached request.
	 */
	public void recycle(Trigger trigger) {

		if (Logger.debugEnabled) {
			Log.d(trigger.tag(), "recycle\t" + trigger.consoleLine());
		}
		// The stored instance is the one marked recycled, and it may differ from the argument. A
		// read marker is sent only for an OptionTriger with feature 4.
		if (messages.containsKey(trigger.id())) {
			messages.get(trigger.id()).state(2);
			if (trigger.hasSuchFeature(4) && trigger instanceof OptionTriger) {
				OptionTriger optionTriger = (OptionTriger) trigger;
				MessageReadMarker markerReadBean = new MessageReadMarker(TrigerBuilder.fromLocalPage(trigger.id()),
						optionTriger.getSver());
				MessageMarkerReadDataPacket freq = new MessageMarkerReadDataPacket(markerReadBean);

				dataService.post(freq);
			}
			messages.remove(trigger.id());
		}

		// The cache entry is deleted even when the id is not in the map.
		if (cacheBeans.containsKey(trigger.id())) {
			RequestCacheBean bean = cacheBeans.get(trigger.id());
			requestCache.deleteRequest(bean);
			cacheBeans.remove(trigger.id());
		}

	}

	@Override
	public void suspend() {
		synchronized (messages) {
			// Only the waiting map is cleared; stored triggers stay.
			waiting.clear();
		}
	}

	@Override
	public void onAllInitialized() {
		messageStore.loadHandlers();
		channels = messageStore.loadPolicies();

		// The request cache comes from the network manager's dispatcher, so admit and restoreCache
		// depend on this call.
		requestCache = NetworkManager2.getInstance().getDispatcher().getPersistenceStore();
		dataService = Session2.current();
	}

	/**
	 * Dispatches all stored triggers again.
	 */
	public void flush() {
		// Runs dispatch for every stored trigger on the handler thread, without admitting them
		// again.
		handler.sendEmptyMessage(whatFlush);
	}

}

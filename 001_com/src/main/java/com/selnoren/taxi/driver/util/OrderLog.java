/*
 * Collects per-order display events and turns them into timing statistics. While logging is
 * enabled, addEvent hands each event to a background HandlerThread as message 1; stop disables it
 * and sends message 3. When finishOrder gets a terminal event, it runs computeStatics over that
 * order's list and posts the result as message 2 if the order was displayed at least once, then
 * drops the list. release posts a ClearTask and then nulls the map, so finishOrder must not run
 * after it.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.util.NumberUtil;
import com.selnoren.taxi.util.ServerClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统计每个订单的显示、滑走、抢单等事件的耗时
 */
public class OrderLog {
	private AtomicBoolean enabled = null;
	private Handler.Callback callback = new OrderLogCallback(this);
	HandlerThread workerThread;
	
	private Handler workerHandler;
	
	/**
	 * Insertion-ordered map from order id to its events; it becomes null after release.
	 */
	Map<String, List<LogEvent>> eventsByOrder;

	private String deviceId;
	
	private String appVersion;
	
	public enum EventType{
		ORDER_ARRIVE,
		ORDER_DISPLAY,
		ORDER_DISMISS,
		ORDER_RABEDBYME,
		ORDER_CANCELED,
		ORDER_OTHER_RABED,
		ORDER_THROWAWAY,
		ORDER_SLIDEAWAY,
	}
	
	public OrderLog(String deviceId, String appVersion){
		this.deviceId = deviceId;
		this.appVersion = appVersion;
		this.eventsByOrder = new LinkedHashMap<String, List<LogEvent>>();
		this.workerThread = new HandlerThread("orderlog_hanlderThread");
		this.workerThread.start();
		this.workerHandler = new Handler(workerThread.getLooper(), callback);
		this.enabled = new AtomicBoolean(true);
	}
	
	final void release(){
		if (this.workerHandler != null && this.workerThread != null && this.workerThread.isAlive()){
			this.workerHandler.post(new ClearTask(this));
		}
		if (this.eventsByOrder != null){
			this.eventsByOrder.clear();
			this.eventsByOrder = null;
		}
	}
	
	public void stop(){
		this.enabled.set(false);
		// enabled is cleared first so addEvent stops queuing events before message 3 is sent.
		this.workerHandler.obtainMessage(3).sendToTarget();
	}
	
	public void addEvent(String orderId, EventType type){
		if (this.enabled.get()){
			EventMessage obj = new EventMessage(orderId, type);
			Message msg = this.workerHandler.obtainMessage(1);
			msg.obj = obj;
			msg.sendToTarget();
			
		}
	}
	
	/**
	 * Shifts a local event time by the ServerClock offset so display and slide stamps are reported
	 * in server time. Durations use raw times, where the offset would cancel out anyway.
	 */
	private long adjustedTime(LogEvent evt){
		return evt.time + ServerClock.getTimeOffset();
	}
	
	private OrderStatics computeStatics(String orderId, List<LogEvent> evtList ){
		OrderStatics statics = null;
		// Returns null for an empty order id or an empty list. In the time fields below, 0 means
		// "not set yet", so an event stamped at time 0 counts as absent.
		if (!TextUtils.isEmpty(orderId) && evtList != null && evtList.size() > 0){
			statics = new OrderStatics(orderId, this.deviceId, this.appVersion);
			//统计的数量值
			int discount = 0;
			//持续显示时间
			long distime = 0;
			//显示时间
			long disStartTime = 0;
			//到抢到的时间
			long disutilrab = 0;
			//到显示忧的时间
			long timeutildis = 0;
			//到达时间
			long arriveTime = 0;
			//首次显示的时间
			long firstDisTime = 0;			
			// Example: ARRIVE 1000, DISPLAY 3000, SLIDEAWAY 7500, DISPLAY 9000, RABEDBYME 11000
			// gives discount 2. timeutildis is 2000, from the first display only. distime is 4500
			// + 2000 = 6500 over both display spans. disutilrab is 11000 - 3000 = 8000.
			for (int i = 0; i < evtList.size(); i++){
				LogEvent evt = evtList.get(i);
				if (evt != null ){
					if (evt.type == EventType.ORDER_ARRIVE){
						if (0 == arriveTime){
							arriveTime = evt.time;
						}
					} else if (evt.type == EventType.ORDER_DISPLAY) {
						//统计一次开始显示的时间
						disStartTime = evt.time;
						//同时给出相对服务器的时间戳
						long adjustedTime = adjustedTime(evt);
						statics.dispstamps.add(adjustedTime);
						
						//统计数量
						discount ++;
						//只取第一次显示的时间
						if (0 == firstDisTime){
							firstDisTime = evt.time;
						}
						//只记录到达后首次显示的耗时
						if ((0 == timeutildis) && 0 != arriveTime) {
							timeutildis = evt.time - arriveTime;
						}				
					} else if (evt.type == EventType.ORDER_SLIDEAWAY) {
						long adjustedTime = adjustedTime(evt);
						statics.slidestamps.add(adjustedTime);
						//取消显示弹出时间的统计
						if (0 != disStartTime) {
							// Each closing event adds the open span and resets disStartTime to 0,
							// so a second close without a new display adds nothing.
							distime += evt.time - disStartTime;
							disStartTime = 0;
						}	
					} else if (evt.type == EventType.ORDER_DISMISS) {
						//取消显示弹出时间的统计
						if (0 != disStartTime) {
							distime += evt.time - disStartTime;
							disStartTime = 0;
						}	
					} else if (evt.type == EventType.ORDER_RABEDBYME){
						//到抢到时间的统计
						//未统计计算本次显示的时间为持续显示的时间
						if (0 != disStartTime){
							distime += evt.time - disStartTime;
							disStartTime = 0;
						}
						// Measured from the first display, not the latest; it stays 0 if the order
						// was never displayed.
						if (0 != firstDisTime){
							disutilrab = evt.getTime() - firstDisTime;
						}							
					} else if (evt.type == EventType.ORDER_CANCELED ||
						evt.type == EventType.ORDER_OTHER_RABED ||
						evt.type == EventType.ORDER_THROWAWAY){
						//取消显示弹出时间的统计
						if (0 != disStartTime) {
							distime += evt.time - disStartTime;
							disStartTime = 0;
						}	
					}
				}
			}
			//将统计的时间转化为秒级的时长
			statics.discount = discount;
			// Milliseconds become seconds before rounding with scale 0, e.g. 6500 ms is passed as
			// 6.5.
			statics.distime = (int)NumberUtil.round(distime / 1000.0, 0, 4);
			statics.disutilrab = (int)NumberUtil.round(disutilrab / 1000.0, 0, 4);
			statics.timeutildis = (int)NumberUtil.round(timeutildis / 1000.0, 0, 4);						
		}
		
		return statics;
	}
	
	private void submitStatics(OrderStatics statis){
		if (statis != null){
			List<OrderStatics> lv = new ArrayList<OrderStatics>();
			lv.add(statis);
			sendStatics(lv);
		}
	}
	
	/**
	 * Uses the list it is given. On a terminal event the order's entry is removed whether or not
	 * statistics were sent, and an order with discount 0 sends nothing.
	 */
	final void finishOrder(String orderId, EventType atEvent, List<LogEvent> evts){
		// Only terminal events finish an order. Arrive, display, dismiss and slide keep its events.
		if (EventType.ORDER_CANCELED == atEvent ||
			EventType.ORDER_OTHER_RABED == atEvent ||
			EventType.ORDER_RABEDBYME == atEvent ||
			EventType.ORDER_THROWAWAY == atEvent){
			//首先在清楚事件列表时，及时提交
			OrderStatics orderStatis = computeStatics(orderId, evts);
			//如果计算的结果为未0则不提交
			if (orderStatis != null && orderStatis.discount > 0){
				submitStatics(orderStatis);
			}
			this.eventsByOrder.remove(orderId);
		}		
	}
	
	/**
	 * A null or empty list is dropped; otherwise it is queued as message 2 on the worker thread.
	 */
	private void sendStatics(List<OrderStatics> statics){
		if (statics != null && statics.size() > 0){
			Message msg = this.workerHandler.obtainMessage(2, statics);
			msg.sendToTarget();
		}
	}	
	
	/**
	 * Per-order result: durations in seconds, plus the server-time stamp of each display and
	 * slide.
	 */
	public static class OrderStatics{
		public String oid;
		public String did;
		public String version;
		public int discount;
		public int distime;
		public int disutilrab;
		public int timeutildis;
		public ArrayList<Long> dispstamps;
		public ArrayList<Long> slidestamps;
		public OrderStatics(String oid,String did, String version){
			this.oid = oid;
			this.did = did;
			this.version = version;
			this.dispstamps = new ArrayList<Long>();
			this.slidestamps = new ArrayList<Long>();
		}
		
		@Override
		public java.lang.String toString() {
			return "OrderStatics [oid=" + oid + ", discount=" + discount + ", distime=" + distime + ", disutilrab="
					+ disutilrab + ", timeutildis=" + timeutildis + "]";
		}
		
	}
	
	/**
	 * Payload of message 1, pairing an order id with an event type.
	 */
	static class EventMessage{
		private String orderId;
		private EventType type;
		public EventMessage(String orderId, EventType type){
			this.orderId = orderId;
			this.type = type;
		}
		
		public String getOrderId(){
			return this.orderId;
		}
		
		public EventType getType(){
			return this.type;
		}
	}
	
	/**
	 * One recorded event; time is in local milliseconds, as the offset and seconds conversion in
	 * computeStatics assume.
	 */
	public static class LogEvent{
		private EventType type;
		private long time;
		public LogEvent(EventType type, long time){
			this.type = type;
			this.time = time;
		}
		
		public long getTime(){
			return this.time;
		}

		@Override
		public java.lang.String toString() {
			return "LogEvent [type=" + type + ", eventime=" + time + "]";
		}
	}
}

/*
 * Builds a status-bar and message-center notice for an order's scheduled time, registered under
 * the message name "DateOrderNoticeTriger". The two-argument constructor fills in the title, the
 * content with the formatted order time, mode 3, a time token, a deadline, the data and one slide
 * option. prepare sets state 2 once the order has both an evaluation and a nonzero passenger
 * evaluation tag. execute shows the notification and saves a DynamicMessage at most once per sid,
 * then broadcasts an update. The no-argument constructor sets no fields, so oid then comes only
 * from setOid.
 */
package com.selnoren.taxi.driver.business.orders.message;

import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.options.SlideTrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.notification.NotificationHelper;
import com.selnoren.taxi.driver.business.orders.OrderEvaluateCache;
import com.selnoren.taxi.driver.db.DynamicMessageDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.messagecenter.DynamicMessage;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;

@MessageType(name = "DateOrderNoticeTriger")
public class DateOrderNoticeTriger extends OptionTriger{
	
	/**
	 * Order id used for the evaluation lookups in prepare and as the base of the sid.
	 */
	private String oid = null;
	/**
	 * In-memory guard for this object only; execute also checks the stored messages, so both must
	 * pass before anything is shown.
	 */
	private boolean isNotifyed = false;
	private NotificationHelper statusBarMessageAssitor;
	
	public DateOrderNoticeTriger(OrderInfo order, String json) {
		super(TrigerBuilder.generateId(), "work");
		init(order, json);
	}
	
	public DateOrderNoticeTriger() {
		super();
	}
	/**
	 * Saves a message of type 5 whose content is the oid and whose sid is the key execute checks
	 * next time, then broadcasts "broadcast_dynamicmessage_update" tagged with the hash code of
	 * the TaxiApp instance.
	 */
	private void dynamicNotify() {
		DynamicMessage msg = new DynamicMessage();
		msg.setImportant(false);
		msg.setMsgContent(getOid());
		msg.setMsgCreteTime(System.currentTimeMillis());
		msg.setMsgType(5);
		msg.setViewBody(getContent());
		msg.setViewTitle(getTitle());
		msg.setViewType(1);
		msg.setEndTime(0L);
		msg.setSid(getSid());
		DynamicMessageDao.saveMessage(msg, App.getInstance2());
		Intent intent = new Intent("broadcast_dynamicmessage_update");
		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		App.getInstance2().sendBroadcast(intent);
	}

	@Override
	public void execute() {
		super.execute();
		// Because dynamicNotify saves under the same sid, a later trigger object for the same oid
		// finds the stored message and shows nothing.
		if(!isNotifyed && !DynamicMessageDao.hasMessage(App.getInstance2(), getSid())){
			isNotifyed = true;
			getMessageAssitor().showNotification(getTitle());
			dynamicNotify();
		}
	}
	
	@Override
	public Class<? extends OptionTriger> postClass() {
		return DateOrderNoticeTriger.class;
	}


	private NotificationHelper getMessageAssitor() {
		if (statusBarMessageAssitor == null) {
			statusBarMessageAssitor = new NotificationHelper();
		}
		return statusBarMessageAssitor;
	}
	
	/**
	 * The suffix matches message type 5; for example oid "A12" gives sid "A12_5".
	 */
	private String getSid() {
		return getOid() + "_5";
	}
	
	@Override
	public void prepare() {
		OrderEvaluateCache cacheHandler = new OrderEvaluateCache(App.getInstance2());
		// Both values must be nonzero: an evaluation of 0 skips the passenger check, and a
		// passenger tag of 0 keeps the current state.
		if(cacheHandler.getEvaluate(oid)!=0) {
			//如果评价过了，这条消息就消失吧
			int peval = cacheHandler.getPassengerEval(oid).getPevalicontag();
			if(peval!=0) {
				setState(2);
			}
		}
	}

	private void init(OrderInfo order, String json) {
		oid = order.getOid();
		Context context = App.getInstance2();
		setTitle(context.getString(R.string.notice_messsage_order_title));
		String dateStr = OrderTimeUtil.formatOrderTime(order.getStime(),context.getResources());
		String content = String.format(context.getString(R.string.notice_messsage_order_content),dateStr);
		setContent(content);
		setMode(3);
		// The time token comes from computeDeadline, while the deadline is the order time plus
		// three days.
		long receiveMillis = OrderTimeUtil.computeDeadline(order.getStime());
		setTimeToken(receiveMillis);
		setDeadline(OrderTimeUtil.addThreeDays(order.getStime()));
		setData(json);
		// Slide option id 2 points to "ordertravel" and carries the same order json as the
		// trigger's data.
		SlideTrigerOption trigerOption = new SlideTrigerOption();
		trigerOption.setId(2);
		trigerOption.setUrl("ordertravel");
		trigerOption.setData(json);
		trigerOption.setLabel("");
		getOptions().add(trigerOption);
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}

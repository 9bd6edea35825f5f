/*
 * Web-page notice for an order's scheduled time, registered under the message name
 * "DateOrderAglainTriger". Its content is the app-formatted URL of "msg/detail.htm", and its data
 * is a WebGetEntiy of kind 9 that carries the formatted time as "eventDate". Two web options, ids
 * 1000004 and 1000005, are labelled unreceived and received; each has the oid as its url and the
 * order json as its data. prepare sets state 2 as soon as any evaluation is cached for the oid,
 * without the passenger-tag check the slide variant makes.
 */
package com.selnoren.taxi.driver.business.orders.message;

import android.content.Context;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.options.WebTrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.orders.OrderEvaluateCache;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.message.WebGetEntiy;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;

@MessageType(name = "DateOrderAglainTriger")
public class DateOrderNoticeWithWebTriger extends OptionTriger  {

	/**
	 * Order id used by prepare for the evaluation lookup and as each option's url.
	 */
	private String oid = null;

	public DateOrderNoticeWithWebTriger(OrderInfo order, String json) {
		super(TrigerBuilder.generateId(), "work");
		init(order, json);
	}

	public DateOrderNoticeWithWebTriger() {
		super();
	}

	@Override
	public Class<? extends OptionTriger> postClass() {
		return DateOrderNoticeWithWebTriger.class;
	}

	@Override
	public void prepare() {
		OrderEvaluateCache cacheHandler = new OrderEvaluateCache(App.getInstance2());
		if(cacheHandler.getEvaluate(oid)!=0) {
			//如果评价过了，这条消息就消失吧
			setState(2);
		}
	}
	
	private void init(OrderInfo order, String json) {
		oid = order.getOid();
		Context context = App.getInstance2();
		setTitle(context.getString(R.string.notice_messsage_order_title));
		String dateStr = OrderTimeUtil.formatOrderTime(order.getStime(),context.getResources());
		String url = App.getInstance2().formatUrl("msg/detail.htm", true);
		// Unlike the slide notice, the content is a page URL, and the formatted date travels only
		// inside the WebGetEntiy data.
		setContent(url);
		WebGetEntiy webGetEntiy = new WebGetEntiy(9);
		webGetEntiy.putString("eventDate",dateStr);
		setData(webGetEntiy.toJson());
		setMode(2);
		// The time token comes from computeLockTime, not computeDeadline; the deadline is still
		// the order time plus three days.
		long receiveMillis = OrderTimeUtil.computeLockTime(order.getStime());
		setTimeToken(receiveMillis);
		setDeadline(OrderTimeUtil.addThreeDays(order.getStime()));
		features(32);
		WebTrigerOption unreceivedOption = new WebTrigerOption();
		unreceivedOption.setId(1000004);
		unreceivedOption.setData(json);
		// The option's url holds the oid, not a web address; the full order json goes in its data.
		unreceivedOption.setUrl(oid);
		unreceivedOption.setLabel(App.getInstance2().getString(R.string.driver_unreceived));
		getOptions().add(unreceivedOption);
		
		WebTrigerOption receivedOption = new WebTrigerOption();
		receivedOption.setId(1000005);
		receivedOption.setData(json);
		receivedOption.setUrl(oid);
		receivedOption.setLabel(App.getInstance2().getString(R.string.driver_received));
		getOptions().add(receivedOption);
	}
	
	

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}

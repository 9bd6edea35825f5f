/*
 * Turns a tapped message-center item into an action based on its msgType: 1 repeated order, 2
 * not-same, 3 evaluation, 4 notice, 5 order id carried as raw content. MessageParser parses the
 * content first. The result is then either built into a Trigger by TrigerBuilder and shown in an
 * activity, or its first option is run through PolicyDispatcher. Otherwise it is resolved to a
 * local order record whose row id is packed into a content URI under KEY_URI for
 * OrderDetailActivity or TravelingActivity. Types outside 1 to 5 do nothing.
 */
package com.selnoren.taxi.driver.adapter.messagecenter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.activity.OrderDetailActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.db.MessageCenterColumns;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.domain.message.other.PsgEvalResult;
import com.selnoren.taxi.driver.domain.message.other.PsgNotsameResult;
import com.selnoren.taxi.driver.domain.message.other.PsgOrderRepeatResult;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomainBase;
import com.selnoren.taxi.driver.manager.message.MessageParser;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;

import org.json.JSONException;

/**
 * 负载消息结果跟消息记录显示
 *
 */
public class MessageFooterAdapter{

	/**
	 * Used to start activities without FLAG_ACTIVITY_NEW_TASK, so it should be an Activity
	 * context.
	 */
	private Context context;

	private MessageParser resultParser;
	private TrigerBuilder triggerFactory;
	private PolicyDispatcher triggerRunner;
	
	public MessageFooterAdapter(Context context) {
		this.context = context;
		
		triggerFactory = new TrigerBuilder(context);
		resultParser = new MessageParser();
		triggerRunner = new PolicyDispatcher(context);
	}

	/**
	 * Looks up the record's _id for the session user and this order id, taking the first row.
	 * Returns -1 when the cursor is null or empty, and closes the cursor after reading.
	 */
	private int findOrderId(String orderId){
		int id = -1;
		
		String userid = App.getInstance2().getSession().getUserId();
		String where = "user_id=? and order_id=?";
		Cursor cursor = RecordsDao.queryRecords(context, null, where, new String[]{userid,orderId}, null);
		if(cursor!=null){
			if(cursor.moveToFirst()){
				id = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * 启动系统通知常用逻辑
	 * 
	 * @param info
	 * @param jsonStr
	 */
	private void handleNotice(NoticeMessage info, String jsonStr) {
		OptionTriger triger = null;
		try {
			// A JSONException leaves triger null, so the notice is silently skipped.
			triger = triggerFactory.buildNoticeTrigerWithFeatures(info, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(triger!=null){
			// visutype 1 shows the trigger, 2 runs its first option, and any other value does
			// nothing.
			if(info.getVisutype() == 1){
				Trigger.TriggerActions.showInActivity(context, triger);
			}else if(info.getVisutype() == 2){
				OptionTriger optiontriger = triger;
				// A missing or empty options list stops here, so get(0) never sees an empty list.
				if(optiontriger.getOptions()==null || optiontriger.getOptions().size()==0 ){
					return;
				}
				triggerRunner.dispatchOption(optiontriger, optiontriger.getOptions().get(0));
			}
		}
	}

	/**
	 * 订单重复
	 * 
	 * @param result
	 * @param orderInfo
	 */
	private void handleRepeatOrder(PsgOrderRepeatResult result, OrderInfo orderInfo) {
		
		Trigger triger= triggerFactory.buildOrderRepeatTriger(result, orderInfo);
		
		if(triger!=null){
			// This cast assumes buildOrderRepeatTriger returns an OptionTriger.
			OptionTriger optiontriger = (OptionTriger)triger;
			if(optiontriger.getOptions()==null || optiontriger.getOptions().size()==0 ){
				return;
			}
			triggerRunner.dispatchOption(optiontriger, optiontriger.getOptions().get(0));
		}
	}

	/**
	 * 未同行
	 * 
	 * @param result
	 */
	private void handleNotSame(MessageCenterDomain domain,PsgNotsameResult result) {
		
		// A controlled message opens the order detail directly. Otherwise a trigger is shown that
		// carries this message's own message-center URI, built from its id.
		if(domain.isControlled()){
			int id = findOrderId(result.getOid());
			if(id!=-1){
				Intent intent = new Intent(context,OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_URI", ContentUris.withAppendedId(RecordsTable.CONTENT_URI,id).toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}else{
			Trigger trigger = triggerFactory.buildNotsameTriger(result, ContentUris.withAppendedId(MessageCenterColumns.CONTENT_URI, domain.getId()).toString());
			if(trigger!=null){
				Trigger.TriggerActions.showInActivity(context, trigger);
			}	
		}
		
	}

	private void openOrderDetail(String orderId) {
		
		int id = findOrderId(orderId);
		if(id!=-1){
			Intent intent;
			// A status of 0 opens TravelingActivity; any other value opens OrderDetailActivity
			// with the same KEY_URI.
			int status = RecordsDao.getEvaluate(context, orderId);
			if(status == 0 ){
				intent = new Intent(context,TravelingActivity.class);	
			}else{
				intent = new Intent(context,OrderDetailActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putString("KEY_URI", ContentUris.withAppendedId(RecordsTable.CONTENT_URI,id).toString());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		
	}
	
	public void dispatch(MessageCenterDomainBase item){
		
		switch (item.getMsgType()) {
		case 1: {
			// Casts are not guarded in cases 1, 3 and 4, so a parser result of another type throws
			// ClassCastException.
			PsgOrderRepeatResult result = (PsgOrderRepeatResult) resultParser
					.parseMessage(item.getMsgContent(),
							item.getMsgType());
			if (result == null) {
				break;
			}
			// A repeated order with no local record is dropped without any action.
			OrderInfo orderInfo = RecordsDao.getOrderInfo(context,
					result.getOid());
			if (orderInfo != null) {
				handleRepeatOrder(result, orderInfo);
			}
		}
			break;
		case 4: {
			NoticeMessage result = (NoticeMessage) resultParser.parseMessage(item.getMsgContent(), item.getMsgType());
			if (result == null) {
				break;
			}
			handleNotice(result, item.getMsgContent());
		}
			break;	
		case 2: {
			// Only case 2 catches errors, covering the cast of item to MessageCenterDomain and
			// failures inside handleNotSame.
			try{
				MessageCenterDomain domain = (MessageCenterDomain) item;
				PsgNotsameResult result = (PsgNotsameResult) resultParser.parseMessage(domain.getMsgContent(), domain.getMsgType());
				handleNotSame(domain, result);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
			break;
		case 3: {
			PsgEvalResult result = (PsgEvalResult) resultParser
					.parseMessage(item.getMsgContent(),
							item.getMsgType());
			if (result == null) {
				break;
			}
			openOrderDetail(result.getOid());
		}
			break;
		case 5: {
			// For type 5 the message content is itself the order id, so no parsing is done.
			openOrderDetail(item.getMsgContent());
		}
			break;
		default:
			break;
		}
		
	}
	
}

/*
 * Turns a pushed notice into an acknowledgement and, when the notice's trigger has a stop time,
 * into a registered trigger plus a delivered transaction. handle parses the TextPacket response as
 * a NoticeMessage, posts an ack on a lazily fetched session, attaches the payload's subinfo, then
 * builds the trigger. setListener must run first, because it creates the trigger builder that
 * handle uses.
 */
package com.selnoren.taxi.driver.networking.transaction;

import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.messages.Trigger.TriggerActions;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.domain.message.ManualMsgAck;
import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.events.SystemEventConfiger;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.rpc.request.MessageAckDataPacket;
import com.selnoren.taxi.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHandler  implements TransactionHandler{
	private TransactionSink listener = null;
	private Session2 session = null;
	private TrigerBuilder notifier = null;
	public NoticeHandler() {
	}
	
	@Override
	public void handle(Transaction2 transaction) {
		if(Logger.debugEnabled) {
			Log.d("Transaction", transaction.describe());
		}
		if(session == null) {
			// Fetched once and reused for every later notice.
			session = Session2.current();
		}
		TextPacket response = (TextPacket)transaction.getResponse();
		final NoticeMessage notice = response.parse(NoticeMessage.class);
		if(null != notice) {
	        MessageAckDataPacket ctp = new MessageAckDataPacket();
	        ManualMsgAck push = new ManualMsgAck(notice.getSid(), notice.getSver());
	        ctp.setExt(push);
	        ctp.setAc(response.getCmd());
	        // The ack is posted before the stop-time check, so notices that are never delivered
	        // are still acknowledged.
	        session.post(ctp);
	        
	        String subinfo = null;
	        try {
				JSONObject obj = new JSONObject(response.getPayload());
				if(obj.has("subinfo")) {
					subinfo = obj.getString("subinfo");
				}
				// Not called when the payload is not valid JSON; called with null when the key is
				// absent.
				notice.setOriginSubinfo(subinfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(Logger.debugEnabled) {
				Log.d("Transaction", "subinfo\t" + subinfo);
			}
			try {
				OptionTriger triger = notifier.buildNoticeTriger(notice);
				if(SystemEventConfiger.TriggerChecker.hasStopTime(triger)) {
					triger.features(4);
					
					TriggerActions.register(triger);
					
					// The parsed notice replaces the raw packet as the response before the
					// dispatcher sees it.
					transaction.setResponse(notice);
					listener.deliver(transaction);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void setListener(TransactionSink out) {
		listener = out;
		notifier = new TrigerBuilder(App.getInstance2());
	}
	@Override
	public void stop() {
	}

	@Override
	public void start() {
	}
	
}

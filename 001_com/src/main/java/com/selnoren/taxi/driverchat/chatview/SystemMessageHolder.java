/*
 * Binds a system row: bindViews must run first to find the message text and button container, then
 * each bind parses the message's JSON content through MessageParser and shows the result.
 */
package com.selnoren.taxi.driverchat.chatview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;
import com.selnoren.taxi.driverchat.model.ParsedMessage;
import com.selnoren.taxi.driverchat.protocol.MessageParser;

/**
 * Binds one system row. The text comes from the "msg" field of the JSON content. The resources and
 * order arguments are not kept.
 */
public class SystemMessageHolder implements MessageHolder {
	
	private ItemActionCallback chatCallback = null;
	private Context context = null;
	private TextView messageText = null;
	private ViewGroup buttonLayout = null;
	
	public SystemMessageHolder(Context context,
                                  ItemActionCallback chatCallback, Resources resources, OrderChatRecord order) {
		this.chatCallback = chatCallback;
		this.context = context;
	}

	/**
	 * Must be called on the inflated row before bind, or the text and button fields stay null.
	 */
	public void bindViews(View view) {
		messageText = (TextView) view.findViewById(R.id.message);
		buttonLayout = (ViewGroup) view.findViewById(R.id.button_layout);
	}

	
	@Override
	public void bind(Object pre, Object data) {
		ChatMessage2 message = (ChatMessage2) data;
		ParsedMessage pmsg = MessageParser.parseMessage(message);
		messageText.setText(pmsg.getText());
		// Clears the container, so a row bound again shows no buttons from an earlier binding.
		buttonLayout.removeAllViews();
	}

}

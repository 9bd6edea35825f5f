/*
 * Binds one text chat row. bindViews looks up the child views once. Each bind then sets the
 * content and uses the status to drive a pulse or the fail icon. Only status 3 gets a context
 * menu. A time line shows when the gap to the previous message, or to the order's creation for the
 * first row, exceeds two minutes.
 */
package com.selnoren.taxi.driverchat.chatview;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;
import com.selnoren.taxi.driverchat.listener.ItemClickListener;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;
import com.selnoren.taxi.driverchat.protocol.TimeFormatter;

/**
 * The fail icon may be absent from the layout, so each use checks it for null; the content, time
 * and time-line views are used without checks.
 */
public class TextMessageHolder implements MessageHolder {

	private OrderChatRecord order = null;
	private ItemActionCallback chatCallback = null;
	private TextView contentText = null;
	private View sentLabel = null;
	private View failIcon = null;
	private View newIcon = null;
	private TextView timeText = null;
	private View timeLine = null;
	private Resources resources = null;
	private Animation animation = null;

	public TextMessageHolder(ItemActionCallback chatCallback, Resources resources, OrderChatRecord order) {
		this.chatCallback = chatCallback;
		this.resources = resources;
		this.order = order;
	}

	public void bindViews(View view) {
		contentText = (TextView) view.findViewById(R.id.msg_content);
		sentLabel = view.findViewById(R.id.sent_label);
		failIcon = view.findViewById(R.id.order_icon_remind_fail2);
		newIcon = view.findViewById(R.id.new_icon);
		timeText = (TextView) view.findViewById(R.id.time);
		timeLine = view.findViewById(R.id.timeLine);
	}

	@Override
	public void bind(Object pre, Object data) {
		ChatMessage2 message = (ChatMessage2) data;
        contentText.setText(message.getContent());
		boolean isContextMenu = false;
        switch (message.getStatus()) {
	        case 1:
	        	// Pulses opacity from 0.5 to 1 and back, one second each way; a repeat count of -1
	        	// repeats without end.
	        	AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f );
		        animation.setDuration(1000); 
		        animation.setRepeatCount(-1); 
		        animation.setRepeatMode(Animation.REVERSE); 
		        contentText.setAnimation(animation);  
		        animation.start(); 
		        // Keeping the started pulse lets a later bind with another status end it.
		        this.animation = animation; 
		        if(failIcon != null) {
		        	failIcon.setVisibility(View.GONE);
		        }
	        	 break;
	        case 3:
	        	if(failIcon != null) {
		        	isContextMenu = true;
		        	failIcon.setVisibility(View.VISIBLE);
		        }
	        	 // A repeat count of 0 lets the held pulse finish its current cycle, and dropping
	        	 // the reference keeps later binds from touching it.
	        	 if(this.animation != null) {
	        		 this.animation.setRepeatCount(0);
	        		 this.animation = null;
	        	 }
	        	
	        	 contentText.setAnimation(null);
	        	 break;
	        default:
	        	if(this.animation != null) {
	        		this.animation.setRepeatCount(0);
	        		 this.animation = null;
	        	}
	        	contentText.setAnimation(null);
	        	if(failIcon != null) {
	        		failIcon.setVisibility(View.GONE);
	        	}
        
        }
        if(isContextMenu) {
        	// The listener is built from action code 5, the callback and this message; any other
        	// status clears it, so the row offers no context menu.
        	ItemClickListener menuClickListener = new ItemClickListener(5, chatCallback, message);
        	contentText.setOnCreateContextMenuListener(menuClickListener);
        } else {
        	contentText.setOnCreateContextMenuListener(null);
        }
        
        long preTime =0;
        long curTime = 0;
        if(pre == null) {
        	preTime = order.getCreated();
        	curTime = message.getCreated();
        } else {
        	preTime = ((ChatMessage2)pre).getCreated();
        	curTime = message.getCreated();
        }
        // show the time line when more than two minutes passed since the previous message
        if(curTime > preTime + 120000L) {
        	timeText.setText(TimeFormatter.format(message.getCreated(), this.resources));
        	timeLine.setVisibility(View.VISIBLE);
        } else {
        	timeLine.setVisibility(View.GONE);
        }
	}

}

/*
 * Binds a text message row: shows the content, shows the send state through a pulsing animation or
 * an unread dot, and decides whether a time header appears. The binder lives on a recycled view,
 * so each bindItem resets the animation, dot, context menu and header from the current message.
 * bindViews must run before bindItem.
 */
package com.selnoren.driverchat.j;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.audio.DataUtils;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.f.ItemActionListener;
import com.selnoren.driverchat.g.OrderInfo2;

/**
 * @class TextItemBinder
 * @package com.selnoren.driverchat.j
 */
public final class TextItemBinder implements ItemBinder {
	
	private OrderInfo2 orderInfo = null;
	private ActionCallback callback = null;
	private TextView contentText = null;
	private View unreadDot = null;
	private TextView timeText = null;
	private View timeView = null;
	private Resources resources = null;
	private Animation animation = null;
	
	public TextItemBinder(ActionCallback callback, Resources resources, OrderInfo2 orderInfo) {
		this.callback = callback;
		this.resources = resources;
		this.orderInfo = orderInfo;
	}
	
	public final void bindViews(View root) {
		contentText = (TextView) root.findViewById(R.id.chat_item_voice_icon);
		root.findViewById(R.id.chat_item_voice_play_layout_id);
		unreadDot = root.findViewById(R.id.chat_item_unplayed_icon);
		root.findViewById(R.id.chat_tag_unread);
		timeText = (TextView) root.findViewById(R.id.chat_item_time);
		timeView = root.findViewById(R.id.chat_item_time_layout);
	}
	
	@Override
	public final void bindItem(Object pre, Object cur) {
		ChatMessage2 message = (ChatMessage2) cur;
		boolean unread = false;
		
		contentText.setText(message.getContent());
		// Status 1 pulses the text between half and full opacity each second, reversing forever.
		// Status 3 shows the dot and enables the context menu, and any other status clears both.
		switch(message.getStatus()) {
		    case 1:
		    	AlphaAnimation aa = new AlphaAnimation(0.5F, 1.0F);
		    	aa.setDuration(1000);
		    	aa.setRepeatCount(Animation.INFINITE);
		    	aa.setRepeatMode(Animation.REVERSE);
		    	contentText.setAnimation(aa);
		    	aa.start();
		    	animation = aa;
		    	
		    	// hide the unread indicator
		    	if(unreadDot != null) unreadDot.setVisibility(View.GONE);
		    	break;
		    case 3:
		    	if(unreadDot != null) {
		    		unread = true;
		    		unreadDot.setVisibility(View.VISIBLE);
		    	}
		    	// A repeat count of 0 lets the running pulse end after its current cycle. The
		    	// field is cleared so the next bind starts fresh.
		    	if(animation != null) {
		    		animation.setRepeatCount(0);
		    		animation = null;
		    	}
		    	contentText.setAnimation(null);
		    	break;
		    default:
		    	if(animation != null) {
		    		animation.setRepeatCount(0);
		    		animation = null;
		    	}
		    	contentText.setAnimation(null);
		    	if(unreadDot != null) unreadDot.setVisibility(View.GONE);
		}
		
		// Only status 3 with a dot present offers the context menu, which reports action 5 with
		// the message.
		if(unread) {
			ItemActionListener listener = new ItemActionListener(5, callback, message);
			contentText.setOnCreateContextMenuListener(listener);
		} else contentText.setOnCreateContextMenuListener(null);
		
		long pt = 0;
		long ct = 0;
		// The first row has no previous message, so the order's creation time is the baseline.
		if(pre == null) {
			pt = orderInfo.getCreated();
			ct = message.getCreated();
		} else {
			pt = ((ChatMessage2) pre).getCreated();
			ct = message.getCreated();
		}
		// The header appears only when this message is more than two minutes (120000 ms) after the
		// baseline, e.g. 130000 ms later shows it and 60000 ms later hides it.
		if(ct > pt + 2*60*1000) {
			timeText.setText(DataUtils.formatTime(message.getCreated(), resources));
			timeView.setVisibility(View.VISIBLE);
		} else timeView.setVisibility(View.GONE);
	}
}

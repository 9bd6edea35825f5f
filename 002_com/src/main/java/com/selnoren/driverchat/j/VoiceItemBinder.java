/*
 * Binds a voice message row: the length label and width, a send-state pulse or unplayed dot, the
 * unread tag, the time header, the bubble click, and the icon's frame animation. State lives on a
 * recycled view, so each bind resets it from the current message. bindViews must run before
 * bindItem, and the icon's background must be an AnimationDrawable.
 */
package com.selnoren.driverchat.j;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.audio.DataUtils;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.f.ItemActionListener;
import com.selnoren.driverchat.g.OrderInfo2;

/**
 * @class VoiceItemBinder
 * @package com.selnoren.driverchat.j
 */
public final class VoiceItemBinder implements ItemBinder {
	
	private TextView contentText = null;
	private View unreadDot = null;
	private ActionCallback callback = null;
	private ImageView voiceIcon = null;
	private View unreadMark = null;
	private TextView durationText = null;
	private View timeView = null;
	private Resources resources = null;
	private Animation animation = null;
	private View bubble = null;
	private boolean selfSide = false;
	private OrderInfo2 orderInfo = null;
	
	public VoiceItemBinder(ActionCallback callback, Resources resources, OrderInfo2 orderInfo, boolean selfSide) {
		this.callback = callback;
		this.resources = resources;
		this.selfSide = selfSide;
		this.orderInfo = orderInfo;
	}
	
	public final void bindViews(View root) {
		voiceIcon = (ImageView) root.findViewById(R.id.chat_item_voice_icon);
		bubble = root.findViewById(R.id.chat_item_voice_bubble);
		root.findViewById(R.id.chat_item_voice_play_layout_id);
		unreadDot = root.findViewById(R.id.chat_item_unplayed_icon);
		contentText = (TextView) root.findViewById(R.id.chat_item_voice_length);
		unreadMark = root.findViewById(R.id.chat_tag_unread);
		durationText = (TextView) root.findViewById(R.id.chat_item_time);
		timeView = root.findViewById(R.id.chat_item_time_layout);
	}
	
	@Override
	public final void bindItem(Object pre, Object cur) {
		ChatMessage2 message = (ChatMessage2) cur;
		boolean unread = false;
		
		// The label shows the length with a trailing double quote, and the width grows by 6 px per
		// unit: length 5 gives 40 + 30 = 70 px.
		contentText.setText(message.getVoiceLength()+"\"");
		contentText.setWidth(40+6*message.getVoiceLength());
		switch(message.getStatus()) {
		    // Statuses 1 and 4 pulse the icon. Status 3 shows the dot and enables the context
		    // menu, and other statuses clear both.
		    case 1:
		    case 4:
		    	AlphaAnimation aa = new AlphaAnimation(0.5F, 1.0F);
		    	aa.setDuration(1000);
		    	aa.setRepeatCount(Animation.INFINITE);
		    	aa.setRepeatMode(Animation.REVERSE);
		    	voiceIcon.setAnimation(aa);
		    	aa.start();
		    	animation = aa;
		    	
		    	// hide the unplayed indicator
		    	if(unreadDot != null) unreadDot.setVisibility(View.GONE);
		    	break;
		    case 3:
		    	if(unreadDot != null) {
		    		unread = true;
		    		unreadDot.setVisibility(View.VISIBLE);
		    	}
		    	// A repeat count of 0 lets the pulse finish its current cycle, and clearing the
		    	// field keeps a later bind from touching it.
		    	if(animation != null) {
		    		animation.setRepeatCount(0);
		    		animation = null;
		    	}
		    	voiceIcon.setAnimation(null);
		    	break;
		    default:
		    	if(animation != null) {
		    		animation.setRepeatCount(0);
		    		animation = null;
		    	}
		    	voiceIcon.setAnimation(null);
		    	if(unreadDot != null) unreadDot.setVisibility(View.GONE);
		}
		
		// The context menu reports action 6 with the message, and only for status 3 with a dot
		// present.
		if(unread) {
			ItemActionListener listener = new ItemActionListener(6, callback, message);
			bubble.setOnCreateContextMenuListener(listener);
		} else bubble.setOnCreateContextMenuListener(null);
		
		// The unread tag follows mark_read 0, whatever the status.
		if(unreadMark != null) {
			if(message.getMarkRead() == 0) 
				unreadMark.setVisibility(View.VISIBLE);
			else unreadMark.setVisibility(View.GONE);
		}
		
		long pt = 0;
		long ct = 0;
		// As in text rows, the baseline is the previous message's time or, for the first row, the
		// order's. A message more than 120000 ms later shows the header.
		if(pre == null) {
			pt = orderInfo.getCreated();
			ct = message.getCreated();
		} else {
			pt = ((ChatMessage2) pre).getCreated();
			ct = message.getCreated();
		}
		if(ct > pt + 2*60*1000) {
			durationText.setText(DataUtils.formatTime(message.getCreated(), resources));
			timeView.setVisibility(View.VISIBLE);
		} else timeView.setVisibility(View.GONE);
		
		// Clicking the bubble reports action 1 with the current message.
		bubble.setOnClickListener(new ItemActionListener(1, callback, cur));
		AnimationDrawable ad = (AnimationDrawable)voiceIcon.getBackground();
		// A played message (mark_read 2 in read mode) clears the foreground image so the animated
		// background shows and runs. Otherwise a static volume image covers it, and the animation
		// stops on frame 0.
		if(message.isReadMarked()) {
			voiceIcon.setImageBitmap(null);
			ad.start();
		} else {
			if(selfSide) {
				voiceIcon.setImageResource(R.drawable.driverchat_order_chat_left_volume_nor);
			} else {
				voiceIcon.setImageResource(R.drawable.driverchat_order_chat_right_volume_nor);
			}
			ad.stop();
			ad.selectDrawable(0);
		}
	}
}

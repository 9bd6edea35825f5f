/*
 * Caches the views of one message row, including the voice layout, duration, listen sign, divider
 * and label. The constructor ignores both of its arguments.
 */
package com.selnoren.groupchat.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LinkViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatarView;

	/** 名称 */
	TextView nameView;
	
	View divider;
	
	LinearLayout voiceLayout;
	
	/** 时间 */
	TextView timeView;

	/** 内链接 */
	TextView label;
	
	ImageView voiceView;
	
	/** 图片 */
	ImageView image;
	ImageView resendView;
	TextView durationView;
	View listenSignView;

	LinkViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}

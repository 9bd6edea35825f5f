/*
 * Caches the views of one message row: avatar, name, content layout, time, description, image,
 * inscribe, status and title. The constructor ignores its arguments.
 */
package com.selnoren.groupchat.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatarView;

	/** 名称 */
	TextView nameView;
	
	View contentLayout;
	
	/** 时间 */
	TextView timeView;

	/** 文本 */
	TextView descriptionView;

	/** 图片 */
	ImageView imageView;

	/** 内链接 */
	TextView inscribeView;

	/** 发送状态 */
	TextView status;
	
	TextView titleView;

	MessageViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}

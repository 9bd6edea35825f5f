package com.selnoren.groupchat.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a message row, so they are found once per inflated view.
 */
final class MessageViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatar;

	/** 名称 */
	TextView name;
	
	View divider;
	
	/** 时间 */
	TextView time;

	/** 文本 */
	TextView content;

	/** 图片 */
	ImageView image;

	/** 内链接 */
	TextView extra;

	/** 发送状态 */
	TextView status;
	
}

package com.selnoren.groupchat.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of a link row, so they are looked up once per inflated view.
 */
final class LinkViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatar;

	/** 名称 */
	TextView name;
	
	View divider;
	
	LinearLayout container;
	
	/** 时间 */
	TextView time;

	/** 内链接 */
	TextView label;
	
	ImageView icon;
	
	/** 图片 */
	ImageView image;
}

package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of an image row, so findViewById runs once per inflated view.
 */
final class ImageViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatar;
	
	/** 名称 */
	TextView name;

	/** 图标 */
	ImageView icon;
	
	/** 图片 */
	ImageView image;
	
	/** 文本 */
	TextView text;
	
}

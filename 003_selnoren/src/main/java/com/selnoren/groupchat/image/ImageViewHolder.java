/*
 * Holds the avatar, name, resend icon, image, text and time views of one picture message row; the
 * constructor ignores its arguments.
 */
package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageViewHolder extends ViewHolder {

	/** 头像 */
	ImageView avatarView;
	
	/** 名称 */
	TextView nameView;

	/** 图标 */
	ImageView resendView;
	
	/** 图片 */
	ImageView imageView;
	
	/** 文本 */
	TextView text;
	
	TextView timeView;

	ImageViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}

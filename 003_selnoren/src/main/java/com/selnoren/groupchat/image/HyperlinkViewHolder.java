/*
 * Caches the views of a message row whose text is a HyperlinkTextView; the constructor ignores
 * both arguments.
 */
package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.groupchat.view.HyperlinkTextView;

final class HyperlinkViewHolder extends ViewHolder {

	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	HyperlinkTextView contentView;
	ImageView image;
	ImageView resendView;

	HyperlinkViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}

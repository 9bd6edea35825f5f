package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.groupchat.view.HyperlinkTextView;

/**
 * Caches the views of a hyperlink row, so they are found once per inflated view.
 */
final class HyperlinkViewHolder extends ViewHolder {

	ImageView avatar;
	TextView name;
	TextView time;
	HyperlinkTextView content;
	ImageView image;
}

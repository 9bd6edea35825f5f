/*
 * Caches one member row's avatar and name views; the adapter argument is ignored.
 */
package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatMemberViewHolder {
	ImageView avatar;
	TextView name;

	ChatMemberViewHolder(ChatMemberAdapter adapter) {
	}
}

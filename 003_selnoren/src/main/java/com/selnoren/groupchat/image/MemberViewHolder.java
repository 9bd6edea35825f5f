/*
 * Holds the resend, avatar, name, location and time views of one row; the constructor ignores its
 * arguments.
 */
package com.selnoren.groupchat.image;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder extends ViewHolder {

	ImageView resendView;
	ImageView avatarView;
	TextView nameView;
	TextView locationView;
	TextView timeView;

	MemberViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}

/*
 * Caches the avatar, name, carNo and action button views of one removable member row; the
 * constructor ignores its adapter.
 */
package com.selnoren.groupchat.image;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberViewHolder {

	ImageView avatar;
	TextView name;
	TextView carNo;
	Button action;

	GroupMemberViewHolder(GroupMemberAdapter adapter) {
	}
}

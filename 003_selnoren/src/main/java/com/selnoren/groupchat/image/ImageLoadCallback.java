/*
 * Links avatar loading to the member list: each onLoaded call makes ChatMemberAdapter redraw its
 * rows.
 */
package com.selnoren.groupchat.image;

import com.selnoren.groupchat.common.LoadCallback;

final class ImageLoadCallback implements LoadCallback {
	private ChatMemberAdapter adapter;

	ImageLoadCallback(ChatMemberAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoaded() {
		adapter.notifyDataSetChanged();
	}

}

/*
 * Bridges a LoadCallback to ChatMessageAdapter: each onLoaded call makes the adapter report
 * changed data, so visible rows bind again.
 */
package com.selnoren.groupchat.image;

import com.selnoren.groupchat.common.LoadCallback;

final class AdapterRefreshListener implements LoadCallback {
	private ChatMessageAdapter adapter;
	
	AdapterRefreshListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoaded() {
		adapter.notifyDataSetChanged();
	}
}

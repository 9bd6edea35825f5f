/*
 * On disconnect, scrolls the stage's message list to the adapter's playing position, skipping
 * negative positions such as INVALID_POSITION. On connect, it constructs an AlwaysDrawListener
 * around itself.
 */
package com.selnoren.groupchat.stages;

import com.selnoren.groupchat.controller.SessionListener;

/**
 * 选中列表监听
 */
final class SelectionListener implements SessionListener {
	private MainStage stage;

	SelectionListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onDisconnected() {
		if (this.stage.messageAdapter.playingPosition >= 0) this.stage.messageList
				.setSelection(this.stage.messageAdapter.playingPosition);
	}

	@Override
	public final void onConnected() {
		new AlwaysDrawListener(this);
	}
}

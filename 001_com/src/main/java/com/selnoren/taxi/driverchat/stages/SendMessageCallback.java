/*
 * Turns each quick reply text chosen in the bottom panel into a new ChatSendTask run on
 * MainStage's executor, so the send happens off the calling thread.
 */
package com.selnoren.taxi.driverchat.stages;

import com.selnoren.taxi.driverchat.widget.quickreply.QuickReplyPanel;
import com.selnoren.taxi.driverchat.tasks.ChatSendTask;

class SendMessageCallback implements QuickReplyPanel.ReplyListener {

	final MainStage stage;

	SendMessageCallback(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void onReplySelected(String text) {
		ChatSendTask sendTask = new ChatSendTask(stage, stage.networkManager, text);
		stage.executor.execute(sendTask);
	}
}

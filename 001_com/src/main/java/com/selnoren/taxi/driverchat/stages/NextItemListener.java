/*
 * When playback of a self-sent message completes, scans adapter rows from its getPosition() + 1
 * and plays the first row that is unread and self-sent. For example, finishing position 3 checks
 * 4, 5 and so on until a match or the end.
 */
package com.selnoren.taxi.driverchat.stages;

import com.selnoren.taxi.driverchat.c.PlaybackListener;
import com.selnoren.taxi.driverchat.d.ChatMessage2;

class NextItemListener implements PlaybackListener {

	final MainStage stage;

	NextItemListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void onComplete(ChatMessage2 message) {
		if (message.isSelfSent())
			for (int i = message.getPosition() + 1; i < stage.chatAdapter
					.getCount(); i++) {
				ChatMessage2 item = (ChatMessage2) stage.chatAdapter
						.getItem(i);
				if (item.isUnread() && item.isSelfSent()) {
					stage.playerController.postPlay(item);
					break;
				}
			}
	}

}

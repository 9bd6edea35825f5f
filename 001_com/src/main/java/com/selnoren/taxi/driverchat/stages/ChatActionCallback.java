/*
 * Routes item actions from chat list rows to the owning MainStage. Action 1 hands the message in
 * args[0] to the player controller; actions 5 and 6 remember it as the selected message and
 * inflate the chat menu into the ContextMenu passed in args[1].
 */
package com.selnoren.taxi.driverchat.stages;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;

class ChatActionCallback implements ItemActionCallback {

	final MainStage stage;

	ChatActionCallback(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void onItemAction(View v, int action, Object... args) {
		switch (action) {
		case 1: {
			ChatMessage2 message = (ChatMessage2) args[0];
			stage.playerController.postPlayOrQueue(message);
			break;
		}
		case 5: {
			// MainStage.onContextItemSelected reads this when a menu item is picked and clears it
			// after a resend.
			stage.selectedMessage = (ChatMessage2) args[0];
			MenuInflater menuInflater = stage.getMenuInflater();
			menuInflater.inflate(R.menu.driverchat_chat_menu,
					(ContextMenu) args[1]);
			break;
		}
		case 6: {
			stage.selectedMessage = (ChatMessage2) args[0];
			MenuInflater menuInflater = stage.getMenuInflater();
			menuInflater.inflate(R.menu.driverchat_chat_menu,
					(ContextMenu) args[1]);
			break;
		}
		}

	}

}

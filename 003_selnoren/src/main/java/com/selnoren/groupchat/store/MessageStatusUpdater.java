/*
 * Runs on its own thread and sets message_state from 3 to 2 on rows that have message_source 2,
 * belong to the driver's current channel and are owned by the driver; both ids are read when the
 * thread runs.
 */
package com.selnoren.groupchat.store;

import android.content.ContentValues;

final class MessageStatusUpdater implements Runnable {
	
	private ChannelMessageWriter owner;
	
	MessageStatusUpdater(ChannelMessageWriter handler){
		owner = handler;
	}
	
	@Override
	public final void run() {
		ContentValues values = new ContentValues();
		values.put("message_state", 2); //$NON-NLS-1$
		
		String selection = "message_source= ? AND message_state = ? AND channel_id= ? AND owner_id=? "; //$NON-NLS-1$
		// The arguments are bound as strings, in the order of the selection's four placeholders.
		String selectionArgs[] = new String[]{"2", 
				"3",
				owner.driver.getChannelId(), owner.driver.getDriverId()};
		
		ChannelMessageResolver.updateMessages(owner.context, values, selection, selectionArgs);
	}

}

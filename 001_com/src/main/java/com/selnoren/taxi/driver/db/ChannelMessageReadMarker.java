/*
 * Background task that sets channel messages to the read-success state (2). It updates the rows
 * whose source is 2 and whose state is 3, limited to its writer's channel and owner, using that
 * writer's context.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;

class ChannelMessageReadMarker implements Runnable {

	final ChannelMessageWriter owner;
	
	ChannelMessageReadMarker(ChannelMessageWriter owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		ContentValues contentValues = new ContentValues();
		contentValues.put(ChannelTalkContract.MESSAGE_STATE, ChannelTalkContract.MESSAGE_STATE_READED_SUCCESS);
		String where = ChannelTalkContract.MESSAGE_SOURCE + "= ? AND "+
						ChannelTalkContract.MESSAGE_STATE + " = ? AND "+
						ChannelTalkContract.CHANNEL_ID+"= ? AND "+
						ChannelTalkContract.OWNER_ID+"=? ";
		String[] whereArgs = new String[]{
				String.valueOf(2),
				String.valueOf(3),
				owner.channelId,
				owner.driverId
		};
		ChannelTalkMessages.updateMessages(owner.context, contentValues, where, whereArgs);
	}

}

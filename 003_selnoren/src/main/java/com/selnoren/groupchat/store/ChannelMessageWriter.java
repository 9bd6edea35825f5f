/*
 * Writes channel chat rows for one driver through ChannelMessageResolver, filling channel_id,
 * driver_id, owner_id and driver_name from that driver at call time. Each insert sets a
 * message_type code (1 text, 2 status, 3 file, 4 location, 5 image), message_state 1 and
 * message_source 1, and returns the new row URI. DownloadTask later rewrites the state through
 * updateMessageUri, and MessageStatusUpdater reads the package fields context and driver to update
 * pending rows.
 */
package com.selnoren.groupchat.store;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.groupchat.model.DriverUser;

public final class ChannelMessageWriter {
	
	Context context;
	DriverUser driver;
	
	public ChannelMessageWriter(Context context, DriverUser driver){
		this.context = context;
		this.driver = driver;
	}
	
	public static void deleteChannelMessages(Context context, String channelId) {
		// An empty or null channel id skips the delete.
		if(!TextUtils.isEmpty(channelId)) {
			ChannelMessageResolver.deleteMessages(context, "channel_id = ?", new String[]{channelId});
		}
	}
	
	public final int updateMessageUri(Uri messageUri, ContentValues values){
		// Updates the row that the URI addresses, with no extra selection, and returns the number
		// of rows changed; DownloadTask passes the message URI it was given.
		return context.getContentResolver().update(messageUri, values, null, null);
	}
	
	public final Uri insertLocationMessage(double latitude, double longitude, long timeStamp, String locationDesc, int readState, int messageSource){
		
		ContentValues values = new ContentValues();
		// The channel id is read from the driver on each call, so a changed channel id applies to
		// the next insert.
		values.put("channel_id", driver.getChannelId()); //$NON-NLS-1$
		values.put("driver_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("message_type", 4); //$NON-NLS-1$
		// Both coordinates are stored in separate columns, and locationDesc is kept as the message
		// content.
		values.put("longitude", longitude); //$NON-NLS-1$
		values.put("latitude", latitude); //$NON-NLS-1$
		values.put("message_time", timeStamp); //$NON-NLS-1$
		values.put("message_content", locationDesc); //$NON-NLS-1$
		values.put("message_state", 1); //$NON-NLS-1$
		values.put("message_source", 1); //$NON-NLS-1$
		values.put("owner_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("driver_name", driver.getDriverName()); //$NON-NLS-1$
		
		return ChannelMessageResolver.insertMessage(context, values);
	}
	
	public final Uri insertTextMessage(String textMsg, long timeStamp, int readState, int messageSource){
		ContentValues values = new ContentValues();
		values.put("channel_id", driver.getChannelId()); //$NON-NLS-1$
		values.put("driver_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("message_type", 1); //$NON-NLS-1$
		values.put("message_content", textMsg); //$NON-NLS-1$
		values.put("message_source", 1); //$NON-NLS-1$
		values.put("message_state", 1); //$NON-NLS-1$
		values.put("message_time", timeStamp); //$NON-NLS-1$
		values.put("owner_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("driver_name", driver.getDriverName()); //$NON-NLS-1$
		
		return ChannelMessageResolver.insertMessage(context, values);
	}
	
	public final Uri insertStatusMessage(String content, long timeStamp, int duration, int readState, int messageSource){
		ContentValues values = new ContentValues();
		values.put("channel_id", driver.getChannelId()); //$NON-NLS-1$
		values.put("driver_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("message_type", 2); //$NON-NLS-1$
		values.put("message_time", timeStamp); //$NON-NLS-1$
		values.put("message_content", content); //$NON-NLS-1$
		values.put("message_source", 1); //$NON-NLS-1$
		values.put("message_state", 1); //$NON-NLS-1$
		values.put("message_status", 0); //$NON-NLS-1$
		// The duration is stored as text in extra_info, so 15 becomes "15"; message_status starts
		// at 0.
		values.put("extra_info", String.valueOf(duration)); //$NON-NLS-1$
		values.put("owner_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("driver_name", driver.getDriverName()); //$NON-NLS-1$
		
		return ChannelMessageResolver.insertMessage(context, values);
	}
	
	public final Uri insertFileMessage(String filePath, String extra_info, long timeStamp, int readState, int messageSource){
		ContentValues values = new ContentValues();
		values.put("channel_id", driver.getChannelId()); //$NON-NLS-1$
		values.put("driver_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("message_type", 3); //$NON-NLS-1$
		// The file path goes in message_content, and extra_info keeps the caller's value
		// unchanged.
		values.put("message_content", filePath); //$NON-NLS-1$
		values.put("message_source", 1); //$NON-NLS-1$
		values.put("message_state", 1); //$NON-NLS-1$
		values.put("message_status", 0); //$NON-NLS-1$
		values.put("message_time", timeStamp); //$NON-NLS-1$
		values.put("owner_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("extra_info", extra_info); //$NON-NLS-1$
		values.put("driver_name", driver.getDriverName()); //$NON-NLS-1$
		
		return ChannelMessageResolver.insertMessage(context, values);
	}
	
	public final void markPendingAsSent(){
		// The update runs on a new thread, so the caller does not wait for the content provider.
		new Thread(new MessageStatusUpdater(this)).start();
	}
	
	public final void resetMessageStatus(String messagePath, int messageSource){
		ContentValues values = new ContentValues();
		values.put("message_status", 0); //$NON-NLS-1$
		String[] selectionArgs = new String[1];
		selectionArgs[0] = messagePath;
		// Sets message_status to 0 on every row whose content equals the path, in any channel,
		// since the selection has no channel_id term.
		ChannelMessageResolver.updateMessages(context, values, "message_content = ?", selectionArgs); //$NON-NLS-1$
	}
	
	public final Uri insertImageMessage(String imagePath, long timeStamp, int readState, int messageSource){
		ContentValues values = new ContentValues();
		values.put("channel_id", driver.getChannelId()); //$NON-NLS-1$
		values.put("driver_id", driver.getDriverId()); //$NON-NLS-1$
		// Image rows use type 5 and store the image path as the content.
		values.put("message_type", 5); //$NON-NLS-1$
		values.put("message_content", imagePath); //$NON-NLS-1$
		values.put("message_source", 1); //$NON-NLS-1$
		values.put("message_state", 1); //$NON-NLS-1$
		values.put("message_time", timeStamp); //$NON-NLS-1$
		values.put("owner_id", driver.getDriverId()); //$NON-NLS-1$
		values.put("driver_name", driver.getDriverName()); //$NON-NLS-1$
		return ChannelMessageResolver.insertMessage(context, values);
	}
	
}

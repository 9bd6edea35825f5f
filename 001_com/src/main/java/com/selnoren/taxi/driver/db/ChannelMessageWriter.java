/*
 * Writes chat messages for one channel and one driver into the channel-talk table through
 * ChannelTalkMessages. Each insert method builds a ContentValues row and returns the row Uri from
 * the provider. Every row is stamped with this instance's channel id, with the driver id as both
 * sender and owner, and with the driver name captured at construction; source is user and state is
 * not-read. Other members update send status by content and delete a channel's rows for the
 * current account. Read-marking is handed to a background ChannelMessageReadMarker, which reads
 * channelId, driverId and context directly from this object.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;

public class ChannelMessageWriter {

	/**
	 * Package-visible, like driverId and context, because ChannelMessageReadMarker reads these
	 * fields directly when it builds its where clause.
	 */
	String channelId;
	
	String driverId;
	
	private String driverName;
	
	Context context;

	public ChannelMessageWriter(Context context, String channelId, String driverId) {
		this.context = context;
		this.channelId = channelId;
		this.driverId = driverId;
		// The name is looked up once here, and every later insert from this instance stores this
		// captured value in DRIVER_NAME.
		this.driverName = App.getInstance().getUserInfo().getDriverInfo().getName();
	}
	
	/**
	 * Static, so the owner filter uses the account id from App rather than any writer's driverId.
	 * A null or empty channelId makes the call a no-op.
	 */
	public static void deleteChannelMessages(Context context, String channelId) {
		if (!TextUtils.isEmpty(channelId)) {
			ChannelTalkMessages.deleteMessages(
					context, 
					ChannelTalkContract.CHANNEL_ID+" = ? AND "+ChannelTalkContract.OWNER_ID+"=?", 
					new String[]{channelId, App.getInstance().getUserInfo().getDid()});
		}
	}

	/**
	 * The coordinates go to LONGITUDE and LATITUDE, and extraInfo is stored in MESSAGE_CONTENT
	 * rather than EXTRA_INFO. No MESSAGE_STATUS is set.
	 */
	public Uri insertLocationMessage(double lat, double lng, long time,
			String extraInfo) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelTalkContract.CHANNEL_ID, channelId);
		cv.put(ChannelTalkContract.DRIVER_ID, driverId);
		cv.put(ChannelTalkContract.MESSAGE_TYPE, 
				ChannelTalkContract.MESSAGE_TYPE_LOCATION);
		cv.put(ChannelTalkContract.LONGITUDE, lng);
		cv.put(ChannelTalkContract.LATITUDE, lat);
		cv.put(ChannelTalkContract.MESSAGE_TIME, time);
		cv.put(ChannelTalkContract.MESSAGE_CONTENT, extraInfo);
		cv.put(ChannelTalkContract.MESSAGE_STATE,
				ChannelTalkContract.MESSAGE_STATE_NOT_READ);
		cv.put(ChannelTalkContract.MESSAGE_SOURCE, ChannelTalkContract.MESSAGE_SOURCE_USER);
		cv.put(ChannelTalkContract.OWNER_ID, driverId);
		cv.put(ChannelTalkContract.DRIVER_NAME, driverName);
		return ChannelTalkMessages.insertMessage(context, cv);
	}

	public Uri insertTextMessage(String content, long time) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelTalkContract.CHANNEL_ID, channelId);
		cv.put(ChannelTalkContract.DRIVER_ID, driverId);
		cv.put(ChannelTalkContract.MESSAGE_TYPE, 
				ChannelTalkContract.MESSAGE_TYPE_TEXT);
		cv.put(ChannelTalkContract.MESSAGE_CONTENT, content);
		cv.put(ChannelTalkContract.MESSAGE_SOURCE, ChannelTalkContract.MESSAGE_SOURCE_USER);
		cv.put(ChannelTalkContract.MESSAGE_STATE,
				ChannelTalkContract.MESSAGE_STATE_NOT_READ);
		cv.put(ChannelTalkContract.MESSAGE_TIME, time);
		cv.put(ChannelTalkContract.OWNER_ID, driverId);
		cv.put(ChannelTalkContract.DRIVER_NAME, driverName);
		return ChannelTalkMessages.insertMessage(context, cv);
	}

	/**
	 * Of the insert methods, only this one sets MESSAGE_STATUS, to SENDING (0). The status
	 * argument is stored in EXTRA_INFO, so updateMessageStatus is what later changes the send
	 * status.
	 */
	public Uri insertNoticeMessage(String content, long time, int status) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelTalkContract.CHANNEL_ID, channelId);
		cv.put(ChannelTalkContract.DRIVER_ID, driverId);
		cv.put(ChannelTalkContract.MESSAGE_TYPE, 
				ChannelTalkContract.MESSAGE_TYPE_NOTICE);
		cv.put(ChannelTalkContract.MESSAGE_TIME, time);
		cv.put(ChannelTalkContract.MESSAGE_CONTENT, content);
		cv.put(ChannelTalkContract.MESSAGE_SOURCE, ChannelTalkContract.MESSAGE_SOURCE_USER);
		cv.put(ChannelTalkContract.MESSAGE_STATE,
				ChannelTalkContract.MESSAGE_STATE_NOT_READ);
		cv.put(ChannelTalkContract.MESSAGE_STATUS, ChannelTalkContract.MESSAGE_STATUS_SENDING);
		cv.put(ChannelTalkContract.EXTRA_INFO, status);
		cv.put(ChannelTalkContract.OWNER_ID, driverId);
		cv.put(ChannelTalkContract.DRIVER_NAME, driverName);
		return ChannelTalkMessages.insertMessage(context, cv);
	}

	/**
	 * Stored with type MESSAGE_TYPE_TIP (3). Here extraInfo goes to EXTRA_INFO, while
	 * insertLocationMessage puts its extra info in MESSAGE_CONTENT.
	 */
	public Uri insertExtraMessage(String content, String extraInfo, long time) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelTalkContract.CHANNEL_ID, channelId);
		cv.put(ChannelTalkContract.DRIVER_ID, driverId);
		cv.put(ChannelTalkContract.MESSAGE_TYPE, 
				ChannelTalkContract.MESSAGE_TYPE_TIP);
		cv.put(ChannelTalkContract.MESSAGE_CONTENT, content);
		cv.put(ChannelTalkContract.MESSAGE_SOURCE, ChannelTalkContract.MESSAGE_SOURCE_USER);
		cv.put(ChannelTalkContract.MESSAGE_STATE,
				ChannelTalkContract.MESSAGE_STATE_NOT_READ);
		cv.put(ChannelTalkContract.MESSAGE_TIME, time);
		cv.put(ChannelTalkContract.OWNER_ID, driverId);
		cv.put(ChannelTalkContract.EXTRA_INFO, extraInfo);
		cv.put(ChannelTalkContract.DRIVER_NAME, driverName);
		return ChannelTalkMessages.insertMessage(context, cv);
	}

	public String getChannelId() {
		return this.channelId;
	}

	public void updateMessageStatus(String msg, int status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(ChannelTalkContract.MESSAGE_STATUS, status);
		
		// The filter is on MESSAGE_CONTENT alone, with no channel or owner term, so every row
		// whose content equals msg gets the new status.
		String where = ChannelTalkContract.MESSAGE_CONTENT+" = ?";
		String[] whereArgs = new String[]{msg};
		ChannelTalkMessages.updateMessages(context, contentValues, where, whereArgs);
	}

	/**
	 * Same shape as insertTextMessage with type VOICE (5); content is stored as passed, and no
	 * MESSAGE_STATUS is set.
	 */
	public Uri insertVoiceMessage(String content, long time) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelTalkContract.CHANNEL_ID, channelId);
		cv.put(ChannelTalkContract.DRIVER_ID, driverId);
		cv.put(ChannelTalkContract.MESSAGE_TYPE,
				ChannelTalkContract.MESSAGE_TYPE_VOICE);
		cv.put(ChannelTalkContract.MESSAGE_CONTENT, content);
		cv.put(ChannelTalkContract.MESSAGE_SOURCE,
				ChannelTalkContract.MESSAGE_SOURCE_USER);
		cv.put(ChannelTalkContract.MESSAGE_STATE,
				ChannelTalkContract.MESSAGE_STATE_NOT_READ);
		cv.put(ChannelTalkContract.MESSAGE_TIME, time);
		cv.put(ChannelTalkContract.OWNER_ID, driverId);
		cv.put(ChannelTalkContract.DRIVER_NAME, driverName);
		return ChannelTalkMessages.insertMessage(context, cv);
	}

	public String getDriverId() {
		return this.driverId;
	}
	
	/**
	 * 为未读消息标记为已读
	 */
	public void markMessagesDelivered() {
		// Each call starts a new thread, so it returns before the update runs, and repeated calls
		// run the same update on separate threads.
		new Thread(new ChannelMessageReadMarker(this)).start();
	}
}

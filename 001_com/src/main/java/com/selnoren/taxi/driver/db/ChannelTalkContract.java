/*
 * Column names and stored value codes for the channel-talk table, with _ID inherited from
 * BaseColumns. ChannelMessageWriter writes these int codes, and ChannelMessageReadMarker filters
 * on them.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelTalkContract implements BaseColumns{

	/**
	 * DriverProvider uses the first path segment, channel_talk_msg, as the SQLite table name. A
	 * numeric segment appended after it selects a single row by _ID.
	 */
	public static final Uri uri = 
			Uri.parse("content://com.selnoren.taxi.driver/channel_talk_msg");
	
	/**
	 * 频道Id
	 */
	public static final String CHANNEL_ID= "channel_id";

	
	/**
	 * 发送者司机id
	 */
	public static final String DRIVER_ID = "driver_id";
	
	/**
	 * 发送者司机姓名
	 */
	public static final String DRIVER_NAME = "driver_name";
	
	/**
	 * 消息创建时间
	 */
	public static final String MESSAGE_TIME = "message_time";
	
	/**
	 * 消息来源
	 */
	public static final String MESSAGE_SOURCE = "message_source";
	
	public static final int MESSAGE_SOURCE_USER = 1;
	
	/**
	 * 消息类型
	 */
	public static final String MESSAGE_TYPE = "message_type";
	
	public static final int MESSAGE_TYPE_TEXT = 1;
	
	public static final int MESSAGE_TYPE_NOTICE = 2;
	
	public static final int MESSAGE_TYPE_TIP = 3;
	
	public static final int MESSAGE_TYPE_LOCATION = 4;

	public static final int MESSAGE_TYPE_VOICE = 5;
	
	/**
	 * 消息当前状态
	 */
	public static final String MESSAGE_STATUS = "message_status";
	
	/**
	 * This is the only code defined for MESSAGE_STATUS, but updateMessageStatus stores any int it
	 * is given.
	 */
	public static final int MESSAGE_STATUS_SENDING = 0;
	
	/**
	 * 消息详情
	 */
	public static final String MESSAGE_CONTENT = "message_content";
	
	/**
	 * 消息状态
	 */
	public static final String MESSAGE_STATE = "message_state";
	
	public static final int MESSAGE_STATE_NOT_READ = 1;
	
	/**
	 * ChannelMessageReadMarker writes this value when it marks rows as read.
	 */
	public static final int MESSAGE_STATE_READED_SUCCESS = 2;
	
	/**
	 * 经度
	 */
	public static final String LONGITUDE = "longitude";

	
	/**
	 * 纬度
	 */
	public static final String LATITUDE = "latitude";
	
	
	/**
	 * 额外信息, 根据type的不同而不同
	 */
	public static final String EXTRA_INFO = "extra_info";
	
	/**
	 * 该字段表示该条消息的归属当前账号id
	 */
	public static final String OWNER_ID = "owner_id";
	
}

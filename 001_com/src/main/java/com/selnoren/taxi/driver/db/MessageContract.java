package com.selnoren.taxi.driver.db;

import android.net.Uri;

/**
 * 频道消息的内容地址（ChannelTalkMessageProvider）
 */
public class MessageContract {

	public static class Message {
		public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver.TalkMessage/message");
	}
}

/*
 * Column names and code values for the chat_sms table used by ChatSmsDao and OrderChatSender, with
 * _ID from BaseColumns. ChatSmsDao.withDefaultValues fills each column listed here, other than
 * _ID, when an insert leaves it out.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChatSmsContract implements BaseColumns{

    /**
     * DriverProvider uses the path segment chat_sms as the SQLite table name.
     */
    public static final Uri uri = 
    		Uri.parse("content://com.selnoren.taxi.driver/chat_sms");
    
	public static final String CHATSMS_USER_ID = "user_id";
    
    /**
     * 消息所属的订单ID
     */
    public static final String CHATSMS_ORDER_ID = "order_id";
    
    /**
     * 消息源
     */
    public static final String CHATSMS_SOURCE = "source";
    
    /**
     * withDefaultValues uses USER (0) when no source is given, while OrderChatSender stores
     * PASSENGERS (4).
     */
    public static final int CHATSMS_SOURCE_USER = 0;
    
    public static final int CHATSMS_SOURCE_PASSENGERS = 4;
    
    /**
     * 消息类型
     */
    public static final String CHATSMS_TYPE = "type";
    
    //文本消息
    public static final int CHATSMS_TYPE_TEXT =  1;
    
    //图片消息
    public static final int CHATSMS_TYPE_IMAGE = 3;
    
    /**
     * 消息内容
     */
    public static final String CHATSMS_CONTENT = "content";
    
    /**
     * 图片原图地址
     */
    public static final String CHATSMS_ORIG_IMAGE = "orig_image";
    
    /**
     * 语音长度
     */
    public static final String CHATSMS_VOICE_LEN = "voice_len";
    
    public static final String CHATSMS_LAT = "lat";
    
    public static final String CHATSMS_LNG = "lng";
    
    /**
     * 未读标记
     */
    public static final String CHATSMS_MARK_READ  = "mark_read";
    
    /**
     * A new row counts as unread (0) unless the caller sets mark_read; OrderChatSender stores
     * READED (1).
     */
    public static final int CHATSMS_MARK_UNREAD = 0;
    
    public static final int CHATSMS_MARK_READED = 1;
    
    /**
     * 消息发送状态
     */
    public static final String CHATSMS_STATUS = "status";
    
    /**
     * withDefaultValues starts rows at SENDING (0), while insertAssistMessage stores FAILED (2)
     * directly.
     */
    public static final int CHATSMS_STATUS_SENDING = 0;
    
    public static final int CHATSMS_STATUS_SENT = 1;
    
    public static final int CHATSMS_STATUS_FAILED = 2;
    
    /**
     * 消息插入时间
     */
    public static final String CHATSMS_CREATED = "created";
    
}

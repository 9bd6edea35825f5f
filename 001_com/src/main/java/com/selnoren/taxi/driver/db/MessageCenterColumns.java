/*
 * Holds the content URI that MessageCenterDao uses for every read and write of message_center
 * rows.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: MessageCenterColumns
 * @Description: (消息中心)
 */
public class MessageCenterColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/message_center");

}

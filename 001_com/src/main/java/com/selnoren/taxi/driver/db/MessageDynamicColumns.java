/*
 * Holds the content URI for message_dynamic rows, with BaseColumns supplying the standard _ID
 * column name.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

/** 
* @ClassName: MessageDynamicColumns 
* @Description: (消息中心动态消息表) 
*/

public class MessageDynamicColumns implements BaseColumns{
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/message_dynamic");

}

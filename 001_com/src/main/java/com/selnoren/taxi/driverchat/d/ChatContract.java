/*
 * Content URI of the chat message table and the name of its row-id column.
 */
package com.selnoren.taxi.driverchat.d;

import android.net.Uri;

public class ChatContract {
	public static final Uri contentUri = Uri.parse("content://com.selnoren.taxi.driver/chat_sms");
	
	public static String idColumn = "_id";
}

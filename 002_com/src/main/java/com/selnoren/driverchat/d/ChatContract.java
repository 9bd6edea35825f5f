/*
 * Holds the chat table's content URI, used for inserts and per-row updates, and the name of its id
 * column.
 */
package com.selnoren.driverchat.d;

import android.net.Uri;

/**
* @class ChatContract
* @package com.selnoren.driverchat.d
*/
public final class ChatContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/chat_sms");
    public static String ID_COLUMN = "_id";
}

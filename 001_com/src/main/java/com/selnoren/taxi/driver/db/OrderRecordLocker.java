/*
 * Content URI for the order_record_locker table used by OrderRecordDao.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class OrderRecordLocker implements BaseColumns{
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/order_record_locker");

}

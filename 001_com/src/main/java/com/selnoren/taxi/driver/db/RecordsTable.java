/*
 * Content URI for the records table that RecordsDao queries and updates.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * records表资源标识Uri
 */
public final class RecordsTable implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/records");

}

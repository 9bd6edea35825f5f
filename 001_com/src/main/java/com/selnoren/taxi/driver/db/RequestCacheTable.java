/*
 * Content URI for the requestcache table used by RequestCacheDao.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class RequestCacheTable implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/requestcache");

}

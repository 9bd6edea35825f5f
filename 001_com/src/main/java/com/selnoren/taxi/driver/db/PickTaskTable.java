/*
 * Content URI for the picktask table that DomElementDao reads and writes.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * picktask表资源标识Uri
 */
public class PickTaskTable implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/picktask");

}

/*
 * Content URI for the task table in the same provider.
 */
package com.selnoren.taxi.driver.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class TaskTable implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver/task");

}

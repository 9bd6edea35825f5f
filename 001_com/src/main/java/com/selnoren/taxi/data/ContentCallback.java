/*
 * Contract for receiving ContentValues rows one at a time through write, plus a separate flush
 * call.
 */
package com.selnoren.taxi.data;

import android.content.ContentValues;

public interface ContentCallback {
	public void write(ContentValues cv);
	public void flush();
}

/*
 * Sets the new-message count to 0 for the row at the given content Uri, through the activity's
 * ContentResolver.
 */
package com.selnoren.taxi.driver.activity;

import android.content.ContentValues;
import android.net.Uri;

class OnlineServiceMarkReadRunnable implements Runnable {
    final OnlineServiceActivity activity;
    final Uri uri;

    OnlineServiceMarkReadRunnable(OnlineServiceActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("newmsg_count", Integer.valueOf(0));
        // With null selection and arguments, the update covers whatever the Uri itself addresses.
        activity.getContentResolver().update(uri, values, null, null);
    }
}

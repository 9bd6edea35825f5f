package com.selnoren.taxi.driver.activity;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Resets newmsg_count to 0 for the given URI through the ContentResolver.
 */
class OnlineServiceMarkReadRunnable implements Runnable {
    final OnlineServiceActivity activity;
    final Uri uri;

    OnlineServiceMarkReadRunnable(OnlineServiceActivity onlineserviceactivity, Uri uri1) {
        activity = onlineserviceactivity;
        uri = uri1;
    }

    @Override
    public void run() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("newmsg_count", Integer.valueOf(0));
        // Null selection and arguments update every row the URI addresses.
        activity.getContentResolver().update(uri, contentvalues, null, null);
    }
}

/*
 * Resends a stored chat message. In the background it marks the message row at the given URI as
 * successful and reads its extra_info, message_type and message_content columns. Back on the UI
 * thread it hands the content to the chat session according to the type. Only types 5 and 3 are
 * sent; any other type just closes the cursor.
 */
package com.selnoren.taxi.driver.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

class HandleMessageStateTask extends AsyncTask<Uri, Integer, Cursor> {

    final ChannelTalkActivity activity;
    final Uri uri;

    HandleMessageStateTask(ChannelTalkActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    protected Cursor markStateAndQuery(Uri... params) {
        // The row is marked successful before the query and before any send is tried.
        activity.setMessageStateSuccessToDb(params[0]);
        Cursor cursor = activity.getContentResolver().query(params[0],
                new String[]{"extra_info", "message_type",
                        "message_content"}, null, null, null);
        return cursor;
    }

    /**
     * Runs on the UI thread through onPostExecute; a null cursor is skipped, and an empty cursor
     * is closed without sending.
     */
    protected void handleMessage(Cursor result) {
        if (result != null) {
            if (result.moveToFirst()) {
                int messageType = result.getInt(result.getColumnIndexOrThrow("message_type"));
                // Type 5 sends message_content as typed text and type 3 sends extra_info as a
                // group picture, each passing the URI held by the task.
                if (5 == messageType) {
                    String audioUrl = result.getString(result
                            .getColumnIndexOrThrow("message_content"));
                    activity.mChannelTalkSession.sendTypedText(audioUrl, uri);

                } else if (3 == messageType) {
                    String imageUrl = result.getString(result.getColumnIndexOrThrow("extra_info"));
                    activity.mChannelTalkSession.sendGroupPicture(imageUrl, uri);
                }
            }
            // The cursor is closed whether or not a row was found.
            result.close();
        }
    }

    @Override
    protected Cursor doInBackground(Uri... params) {
        return markStateAndQuery(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        handleMessage(result);
    }
}

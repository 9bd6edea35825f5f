/*
 * Sends a stored voice message. In the background it marks the message row at the given URI as
 * successful and reads its extra_info and message_content. On the UI thread it passes both,
 * together with the task's URI, to the chat session's sendVoice.
 */
package com.selnoren.taxi.driver.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

class ProcessMessageContentTask extends AsyncTask<Uri, Integer, Cursor> {
    final ChannelTalkActivity activity;
    final Uri uri;

    ProcessMessageContentTask(ChannelTalkActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * The row is marked successful before the upload starts, and nothing in this task changes it
     * back if sending fails.
     */
    protected Cursor markStateAndQuery(Uri... params) {
        // 发送成功，清除未发送标志
        activity.setMessageStateSuccessToDb(params[0]);
        Cursor cursor = activity.getContentResolver().query(params[0],
                new String[]{"extra_info", "message_content"}, null, null, null);
        return cursor;
    }

    /**
     * A null cursor is skipped, and an empty cursor is closed without sending.
     */
    protected void handleMessageContent(Cursor result) {
        if (result != null) {
            if (result.moveToFirst()) {
                // extra_info is passed as the file-and-length value and message_content as the
                // translation text, exactly as read.
                String fileAndLength = result.getString(result.getColumnIndexOrThrow("extra_info"));
                String translations = result.getString(result
                        .getColumnIndexOrThrow("message_content"));
                // 开始文件上传
                activity.mChannelTalkSession.sendVoice(fileAndLength, translations, uri);
            }
            result.close();
        }
    }

    @Override
    protected Cursor doInBackground(Uri... params) {
        return markStateAndQuery(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        handleMessageContent(result);
    }

}

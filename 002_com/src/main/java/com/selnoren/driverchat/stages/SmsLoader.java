/*
 * Background task that queries the chat rows and marks each read-flagged message as read through
 * the message sender. It then asks the stage's main-looper handler to scroll the list to the end.
 */
package com.selnoren.driverchat.stages;

import android.database.Cursor;

import com.selnoren.driverchat.d.ChatMessage2;

final class SmsLoader implements Runnable {

    private MainStage stage = null;

    SmsLoader(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
        Cursor cursor = stage.querySms();

        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves it past the last row, so the loop body never
            // runs and the scroll message is still sent.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatMessage2 message = new ChatMessage2(cursor);
                if (message.isReadMarked()) {
                    // The second argument is passed as false for every row.
                    stage.messageManager.markRead(message, false);
                }
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // Sent only when the query returned a cursor.
            stage.handler.sendEmptyMessage(MainStage.WHAT_POSTION_SET);
        }
    }
}

/*
 * Stores the level-up share text in the channel message store off the main thread. It then hands
 * the text and the new row Uri to the chat sender on the main thread.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.net.Uri;
import android.os.AsyncTask;

class ShareUpgradeTask extends AsyncTask<String, Void, Uri> {
    final LevelUpShareClickListener clickListener;
    final String text;

    ShareUpgradeTask(LevelUpShareClickListener clickListener, String text) {
        this.clickListener = clickListener;
        this.text = text;
    }

    @Override
    protected Uri doInBackground(String... texts) {
        // Only the first argument is inserted, stamped with the time of the insert.
        return this.clickListener.manager.channelMessageStore.insertTextMessage(texts[0], System.currentTimeMillis());
    }

    @Override
    protected void onPostExecute(Uri result) {
        this.clickListener.manager.chatMessageTransfer.sendText(this.text, result);
    }
}

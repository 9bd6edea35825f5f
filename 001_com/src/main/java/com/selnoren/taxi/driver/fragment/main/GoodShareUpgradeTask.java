/*
 * Inserts the share text into the channel message store on a background thread. It then passes the
 * text and the returned row Uri to the chat sender on the main thread.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.net.Uri;
import android.os.AsyncTask;

class GoodShareUpgradeTask extends AsyncTask<String, Void, Uri> {
    final GoodShareClickListener clickListener;
    final String text;

    GoodShareUpgradeTask(GoodShareClickListener clickListener, String text) {
        this.clickListener = clickListener;
        this.text = text;
    }

    @Override
    protected Uri doInBackground(String... texts) {
        // Only the first argument is stored, stamped with the time of the insert.
        return this.clickListener.manager.channelMessageStore.insertTextMessage(texts[0], System.currentTimeMillis());
    }

    @Override
    protected void onPostExecute(Uri result) {
        this.clickListener.manager.chatMessageTransfer.sendText(this.text, result);
    }
}

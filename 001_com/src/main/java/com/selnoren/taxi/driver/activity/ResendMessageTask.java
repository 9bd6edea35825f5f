/*
 * Inserts params[0] as a text message off the main thread, then sends the constructor text through
 * the channel session with the Uri of the new row.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

class ResendMessageTask extends AsyncTask<String, Void, Uri> {
	
	final ChannelTalkActivity activity;
	
	private final String text;
	
    private Uri insertMessage(String params[])
    {
        // execute must pass at least one string, or params[0] throws
        // ArrayIndexOutOfBoundsException.
        return this.activity.mDatabaseManager.insertTextMessage(params[0], System.currentTimeMillis());
    }

    private void publishMessage(Uri uri)
    {
        this.activity.mChannelTalkSession.sendText(text, uri);
    }

    @Override
    protected Uri doInBackground(String params[])
    {
    	return insertMessage(params);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishMessage(uri);
    }

    ResendMessageTask(ChannelTalkActivity activity, String text)
    {
    	this.activity = activity;
        this.text = text;
    }
}

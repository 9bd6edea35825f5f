/*
 * Clears the edit panel's input before starting, then stores params[0] as a text message in the
 * background and sends the constructor text with the row's Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

class UpdateMessageTask extends AsyncTask<String, Void, Uri> {
	
	final ChannelTalkActivity activity;
	
	private final String text;

    private Uri insertDraft(String params[])
    {
        return this.activity.mDatabaseManager.insertTextMessage(params[0], System.currentTimeMillis());
    }

    private void publishDraft(Uri uri)
    {
        this.activity.mChannelTalkSession.sendText(text, uri);
    }

    @Override
    protected Uri doInBackground(String params[])
    {
    	return insertDraft(params);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishDraft(uri);
    }

    @Override
    protected void onPreExecute()
    {
    	// The sent text was captured at construction, so clearing the input field does not change
    	// what is sent.
    	this.activity.mMessageEditPanel.clearInput();
    }

    UpdateMessageTask(ChannelTalkActivity activity, String text)
    {
    	this.activity = activity;
        this.text = text;
    }
}

package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stores a draft message, then sends it with the Uri of the stored row.
 */
class UpdateMessageTask extends AsyncTask<String, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	private final String val$text;

    private Uri insertDraft(String as[])
    {
        // The stored text comes from the execute() argument, while the sent text is the one
        // captured at construction.
        return this.this$delegate.mDatabaseManager.insertTextMessage(as[0], System.currentTimeMillis());
    }

    private void publishDraft(Uri uri)
    {
        this.this$delegate.mChannelTalkSession.sendText(val$text, uri);
    }

    @Override
    protected Uri doInBackground(String as[])
    {
    	return insertDraft(as);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishDraft(uri);
    }

    @Override
    protected void onPreExecute()
    {
    	// Clears the input on the UI thread before storing. The text was already captured, so
    	// clearing does not lose it.
    	this.this$delegate.mMessageEditPanel.clearInput();
    }

    UpdateMessageTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, String s)
    {
    	this.this$delegate = channeltalkactivity;
        val$text = s;
    }
}

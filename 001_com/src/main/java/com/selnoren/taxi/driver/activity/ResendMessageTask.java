package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Resends text. It stores a new row and sends with its Uri, and unlike SendMessageTask it does no
 * blocked-word check.
 */
class ResendMessageTask extends AsyncTask<String, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	private final String val$text;
	
    private Uri insertMessage(String as[])
    {
        // The stored text comes from the execute() argument, and the sent text comes from the
        // constructor.
        return this.this$delegate.mDatabaseManager.insertTextMessage(as[0], System.currentTimeMillis());
    }

    private void publishMessage(Uri uri)
    {
        this.this$delegate.mChannelTalkSession.sendText(val$text, uri);
    }

    @Override
    protected Uri doInBackground(String as[])
    {
    	return insertMessage(as);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishMessage(uri);
    }

    ResendMessageTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, String s)
    {
    	this.this$delegate = channeltalkactivity;
        val$text = s;
    }
}

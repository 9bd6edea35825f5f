package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stores a tagged message, then sends only its tag with the Uri of the stored row.
 */
class SendTaggedMessageTask extends AsyncTask<String, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
    private final String val$def;

    private final String val$tag;
	
    private Uri insertMessage(String as[])
    {
        // The execute() arguments are ignored. Both stored values come from the constructor.
        return this.this$delegate.mDatabaseManager.insertVoiceMessage(val$tag, System.currentTimeMillis());
    }

    private void publishMessage(Uri uri)
    {
        this.this$delegate.mChannelTalkSession.sendTypedText(val$tag, uri);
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

    SendTaggedMessageTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, String s, String s1)
    {
    	this.this$delegate = channeltalkactivity;
        val$def = s;
        val$tag = s1;
    }
}

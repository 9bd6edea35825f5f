package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stores a distance message, then sends it with the Uri of the stored row.
 */
class SendLocationTask extends AsyncTask<Void, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	private final double val$distance;

    private final String val$text;
	
    private Uri insertLocation(Void avoid[])
    {
        // The distance is cut toward zero before storing. For example, 1234.9 becomes 1234.
        return this.this$delegate.mDatabaseManager.insertNoticeMessage(val$text, System.currentTimeMillis(), (int)val$distance);
    }

    private void publishLocation(Uri uri)
    {
        // The same cut value is sent as text, e.g. "1234", so the stored and sent values match.
        this.this$delegate.mChannelTalkSession.sendVoice(String.valueOf((int)val$distance), val$text, uri);
    }
	
    @Override
    protected Uri doInBackground(Void avoid[])
    {
        return insertLocation(avoid);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishLocation(uri);
    }
    
    SendLocationTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, String s, double d)
    {
    	this.this$delegate = channeltalkactivity;
        val$text = s;
        val$distance = d;
    }
}

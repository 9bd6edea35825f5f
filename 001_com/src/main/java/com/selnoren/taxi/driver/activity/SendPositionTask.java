package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stores a position message, then sends it with the Uri of the stored row.
 */
class SendPositionTask extends AsyncTask<Void, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;

	private final double val$latitude;
    
	private final double val$longitude;
    
    private final String val$text;
	
    SendPositionTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, double d, double d1, String s)
    {
    	this.this$delegate = channeltalkactivity;
        val$latitude = d;
        val$longitude = d1;
        val$text = s;
    }
    
    private Uri insertPosition(Void avoid[])
    {
        // Storage takes latitude first.
        return this.this$delegate.mDatabaseManager.insertLocationMessage(val$latitude, val$longitude, System.currentTimeMillis(), val$text);
    }

    private void publishPosition(Uri uri)
    {
        this.this$delegate.mChannelTalkSession.sendLocation(val$latitude, val$longitude, val$text, uri);
    }
	
    @Override
    protected Uri doInBackground(Void avoid[])
    {
        return insertPosition(avoid);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishPosition(uri);
    }

}

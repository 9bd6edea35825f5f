/*
 * Stores a location message with latitude, longitude, current time and text off the main thread,
 * then sends the same coordinates and text through the session's sendLocation with the stored
 * row's Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Nothing passed to execute is read; all input comes from the constructor.
 */
class SendPositionTask extends AsyncTask<Void, Void, Uri> {
	
	final ChannelTalkActivity activity;

	private final double latitude;
    
	private final double longitude;
    
    private final String text;
	
    SendPositionTask(ChannelTalkActivity activity, double latitude, double longitude, String text)
    {
    	this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.text = text;
    }
    
    private Uri insertPosition(Void params[])
    {
        // Coordinates are stored exactly as given, with no range check.
        return this.activity.mDatabaseManager.insertLocationMessage(latitude, longitude, System.currentTimeMillis(), text);
    }

    private void publishPosition(Uri uri)
    {
        this.activity.mChannelTalkSession.sendLocation(latitude, longitude, text, uri);
    }
	
    @Override
    protected Uri doInBackground(Void params[])
    {
        return insertPosition(params);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishPosition(uri);
    }

}

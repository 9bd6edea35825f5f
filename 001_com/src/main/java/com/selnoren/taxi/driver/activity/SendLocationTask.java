/*
 * Stores a notice message holding the text and a whole-number distance in the background, then on
 * the main thread sends it through the session's sendVoice with the distance as a string and the
 * row's Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

class SendLocationTask extends AsyncTask<Void, Void, Uri> {
	
	final ChannelTalkActivity activity;
	
	private final double distance;

    private final String text;
	
    private Uri insertLocation(Void params[])
    {
        // The int cast drops the fraction, so 12.9 is stored as 12 and sent as "12".
        return this.activity.mDatabaseManager.insertNoticeMessage(text, System.currentTimeMillis(), (int)distance);
    }

    private void publishLocation(Uri uri)
    {
        this.activity.mChannelTalkSession.sendVoice(String.valueOf((int)distance), text, uri);
    }
	
    @Override
    protected Uri doInBackground(Void params[])
    {
        return insertLocation(params);
    }

    @Override
    protected void onPostExecute(Uri uri)
    {
    	publishLocation(uri);
    }
    
    SendLocationTask(ChannelTalkActivity activity, String text, double distance)
    {
    	this.activity = activity;
        this.text = text;
        this.distance = distance;
    }
}

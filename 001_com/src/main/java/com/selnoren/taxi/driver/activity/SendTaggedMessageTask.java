/*
 * Saves the path with the current time through insertVoiceMessage in the background, then on the
 * main thread hands the path and the new row's Uri to sendTypedText.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stores a tagged message, then sends only its tag (the picture path) with the Uri of the stored
 * row.
 */
class SendTaggedMessageTask extends AsyncTask<String, Void, Uri> {
	
	final ChannelTalkActivity activity;
	
    private final String previewPath;

    private final String path;
	
    private Uri insertMessage(String params[])
    {
        // Arguments passed to execute are ignored; the stored value is the constructor path.
        return this.activity.mDatabaseManager.insertVoiceMessage(path, System.currentTimeMillis());
    }

    private void publishMessage(Uri uri)
    {
        this.activity.mChannelTalkSession.sendTypedText(path, uri);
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

    SendTaggedMessageTask(ChannelTalkActivity activity, String previewPath, String path)
    {
    	this.activity = activity;
        this.previewPath = previewPath;
        this.path = path;
    }
}

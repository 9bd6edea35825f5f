package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.GroupChatUtil;

/**
 * Stores a text message locally on a worker thread, then sends it on the UI thread with the stored
 * row's Uri.
 */
class SendMessageTask extends AsyncTask<String, Void, Uri> {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	private final String val$text;
	
	private Uri insertMessage(String as[])
    {
        // The stored text comes from the execute() argument, but the sent text comes from the
        // constructor. Callers must pass the same string to both.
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
    	// Runs on the UI thread only if the task was not cancelled.
    	publishMessage(uri);
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before any storage. If the text has a blocked word, it is neither
        // stored nor sent.
        boolean flag = GroupChatUtil.containsHarmonyWord(val$text);
        boolean flag1 = false;
        if(flag)
        {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.this$delegate, R.string.channel_talk_send_illegal_words, 0).show();
            flag1 = true;
        }
        if(flag1)
            cancel(true);
    }
    
    SendMessageTask(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity, String s) {
    	this.this$delegate = channeltalkactivity;
        val$text = s;
    }
}

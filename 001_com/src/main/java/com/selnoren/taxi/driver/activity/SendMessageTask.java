/*
 * Checks the text with GroupChatUtil before starting; a match shows a warning toast and cancels
 * the task, otherwise params[0] is stored as a text message in the background and the constructor
 * text is sent with the row's Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.GroupChatUtil;

class SendMessageTask extends AsyncTask<String, Void, Uri> {
	
	final ChannelTalkActivity activity;
	
	private final String text;
	
	private Uri insertMessage(String params[])
    {
        return this.activity.mDatabaseManager.insertTextMessage(params[0], System.currentTimeMillis());
    }

    private void publishMessage(Uri uri)
    {
        this.activity.mChannelTalkSession.sendText(text, uri);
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

    @Override
    protected void onPreExecute()
    {
        // The check reads the constructor text, not params[0], so the two should hold the same
        // string.
        boolean hasIllegalWord = GroupChatUtil.containsHarmonyWord(text);
        boolean shouldCancel = false;
        if(hasIllegalWord)
        {
            Toast.makeText(this.activity, R.string.channel_talk_send_illegal_words, Toast.LENGTH_SHORT).show();
            shouldCancel = true;
        }
        // After cancel, AsyncTask skips onPostExecute, so a flagged message is never sent.
        if(shouldCancel)
            cancel(true);
    }
    
    SendMessageTask(ChannelTalkActivity activity, String text) {
    	this.activity = activity;
        this.text = text;
    }
}

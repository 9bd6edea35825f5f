/*
 * Runs the message query on a background thread, starting at the offset MainStage computes. Back
 * on the UI thread, it wraps the resulting cursor in a ChatMessageAdapter and registers the
 * adapter and the stage as the list's listeners. The cursor is stored on the stage in
 * doInBackground and read in onPostExecute, and AsyncTask runs these two in that order.
 */
package com.selnoren.groupchat.stages;

import android.os.AsyncTask;
import android.os.Handler;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.image.ChatMessageAdapter;
import com.selnoren.groupchat.store.ChannelColumns;
import com.selnoren.groupchat.store.ChannelMessageResolver;

/**
 * Loads a page of messages of the current channel and binds them to the message list.
 */
final class ChatLoadTask extends AsyncTask
{

    final MainStage stage;

    ChatLoadTask(MainStage stage)
    {
        this.stage = stage;
    }

    protected final Object doInBackground(Object[] params)
    {
        int offset = MainStage.getLoadStartPosition(stage);
        // The sort string also carries the paging: ids ascending, limit 10, offset N, so with
        // offset 20 the query returns at most the 21st to 30th rows of the channel.
        stage.messageCursor = ChannelMessageResolver.queryMessages(stage.context, null, "channel_id = ?  ", new String[]{
                App.getApp().getChannelInfo().getCid()
        }, ChannelColumns.idColumn + " ASC limit " + 10 + " offset " + offset);

        return offset;
    }

    protected final void onPostExecute(Object result)
    {

        Integer offset = (Integer) result;
        super.onPostExecute(offset);
        stage.messageAdapter = new ChatMessageAdapter(stage, stage.messageCursor, offset);
        stage.messageAdapter.setBubbleListener(stage);
        stage.messageAdapter.setItemClickListener(stage);
        stage.messageList.setAdapter(stage.messageAdapter);
        stage.messageList.setOnLoadMoreListener(stage.messageAdapter);
        stage.messageList.setOnScrollListener(stage.messageAdapter);
        stage.messageList.setOnTouchListener(stage);
        stage.messageList.setOnSizeChangeListener(stage);
        // Selects the last loaded row; an empty cursor gives -1, and then neither the selection
        // nor the delayed scroll is made.
        stage.cursorPosition = stage.messageCursor.getCount() - 1;
        if (stage.cursorPosition >= 0)
        {
            stage.messageList.setSelection(stage.cursorPosition);
            // select again once the list has been laid out
            (new Handler()).postDelayed(new DelayedScrollTask(this), 200L);
        }
    }
}

/*
 * Loads one page of the current channel's messages and binds them to the chat list. In the
 * background it queries up to 20 messages of the channel that the current driver owns, starting at
 * the activity's fixed row offset, and stores the cursor on the activity. On the UI thread it
 * builds a ChannelMessageAdapter over that cursor and sets it as the list's scroll and load-more
 * listener. It then records the row count and scrolls to the last row.
 */
package com.selnoren.taxi.driver.activity;

import android.os.AsyncTask;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.adapter.ChannelMessageAdapter;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;

class LoadChannelMessagesTask extends AsyncTask<Void, Void, Integer> {

    final ChannelTalkActivity activity;

    /**
     * The columns read from each message row.
     */
    final String[] projection;

    LoadChannelMessagesTask(ChannelTalkActivity activity, String[] projection) {
        this.activity = activity;
        this.projection = projection;
    }

    protected Integer loadMessages(Void... params) {
        int fixedMessageID = activity.getFixedMessageRowID();
        String selection = "channel_id = ? AND owner_id = ?";
        String[] selectionArgs = {activity.mDatabaseManager.getChannelId(), App.getInstance2().getUserInfo().getDid()};
        // LIMIT and OFFSET are carried in the sort clause: with an offset of 40, the query returns
        // rows 41 to 60 in ascending _id order.
        String sortOrder = "_id ASC limit 20 Offset " + fixedMessageID;
        activity.mTalkMessageCursor = ChannelTalkMessages.queryMessages(activity, projection, selection, selectionArgs,
                sortOrder);
        // The offset is returned so that the adapter built on the UI thread gets the same value.
        return fixedMessageID;
    }

    protected void showMessages(Integer fixedMessageID) {
        activity.mMessageAdapter = new ChannelMessageAdapter(activity, activity.mTalkMessageCursor,
                activity.mDatabaseManager.getChannelId(), App.getInstance2().getChannelInfo().getName(), fixedMessageID,
                activity.mDownloadManager);
        activity.mMessageAdapter.setListener(activity);
        // mPreMessageCount holds the loaded row count, which later serves as the scroll target.
        activity.mPreMessageCount = activity.mTalkMessageCursor.getCount();
        activity.mTalkMessageListView.setAdapter(activity.mMessageAdapter);
        activity.mTalkMessageListView.setOnScrollListener(activity.mMessageAdapter);
        activity.mTalkMessageListView.setOnLoadMoreListener(activity.mMessageAdapter);

        // The 50 ms delay lets the list attach the adapter first; the runnable then selects row
        // mPreMessageCount - 1.
        activity.mTalkMessageListView.postDelayed(new ScrollToLastMessageRunnable(this), 50); // 延迟后滚动到最后一条消息
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showMessages(result);
    }
}

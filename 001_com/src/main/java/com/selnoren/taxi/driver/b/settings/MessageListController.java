/*
 * Shows the dynamic message list on the off-work screen. start finds the list inside the given
 * view, loads messages, registers a receiver for update broadcasts and wires the item and
 * more-messages clicks. stop unregisters that receiver, so each start pairs with one stop. Loading
 * runs the database work on a background thread and hands the result to showMessages on the main
 * thread.
 */
package com.selnoren.taxi.driver.b.settings;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.messagecenter.MessageCenterRadioAdapter;
import com.selnoren.taxi.driver.adapter.messagecenter.MessageFooterAdapter;
import com.selnoren.taxi.driver.db.DynamicMessageDao;
import com.selnoren.taxi.driver.domain.messagecenter.DynamicMessage;
import com.selnoren.taxi.driver.fragment.main.OffworkFragment;
import com.selnoren.taxi.driver.view.linearlistview.LinearListView;

import java.util.ArrayList;

public class MessageListController {

    OffworkFragment fragment;
    private View emptyView;
    private LinearListView listView;
    MessageCenterRadioAdapter adapter;
    MessageFooterAdapter messageMarker;

    public MessageListController(OffworkFragment fragment, View emptyView) {
        this.fragment = fragment;
        this.emptyView = emptyView;
        messageMarker = new MessageFooterAdapter(fragment.getHostActivity());
    }

    /**
     * Like updateReceiver below, this initializer runs before the constructor body, so both
     * listeners exist as soon as the controller does.
     */
    private LinearListView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    public void start() {
        listView = (LinearListView) emptyView.findViewById(R.id.dynamic_listview);
        loadMessages();
        IntentFilter intent = new IntentFilter();
        intent.addAction("broadcast_dynamicmessage_update");
        fragment.getHostActivity().registerReceiver(updateReceiver, intent);
        listView.setOnItemClickListener(itemClickListener);
        emptyView.findViewById(R.id.dynamic_see_reward).setOnClickListener(new MoreMessagesClickListener(this));
    }

    protected BroadcastReceiver updateReceiver = new MessageUpdateReceiver(this);

    /**
     * Builds the adapter on the first call and only swaps its items after that; listView must
     * already have been set by start.
     */
    public void showMessages(ArrayList<DynamicMessage> messages) {
        if (adapter == null) {
            adapter = new MessageCenterRadioAdapter(fragment.getHostActivity(), messages);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(messages);
        }
    }

    private class LoadMessagesTask extends AsyncTask<Void, Void, ArrayList<DynamicMessage>> {
        protected ArrayList<DynamicMessage> loadInBackground(Void... params) {
            // Flags are cleared and expired messages deleted before the read, so the returned list
            // reflects both changes.
            DynamicMessageDao.clearImportantFlags(fragment.getHostActivity());
            DynamicMessageDao.deleteExpiredMessages(fragment.getHostActivity());
            return DynamicMessageDao.loadMessages(fragment.getHostActivity());
        }

        protected void onLoaded(ArrayList<DynamicMessage> data) {
            super.onPostExecute(data);
            // The view passed in as emptyView holds the list itself, so it is hidden when there
            // are no messages and shown otherwise.
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            showMessages(data);
        }

        /**
         * AsyncTask runs this off the main thread and runs onPostExecute back on it, so views are
         * touched only in onLoaded.
         */
        @Override
        protected ArrayList<DynamicMessage> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList<DynamicMessage> data) {
            onLoaded(data);
        }
    }

    public void loadMessages() {
        new LoadMessagesTask().execute();
    }

    public void onResume() {
    }

    public void stop() {
        fragment.getHostActivity().unregisterReceiver(updateReceiver);
        // Dropping the adapter makes the first showMessages after a later start create and attach
        // a new one.
        adapter = null;
    }

}

/*
 * Lists the driver's order records in a pull-to-refresh list backed by OrderRecordDataSource.
 * Updates reach helper listeners built with this activity through two broadcast receivers and a
 * Session2 subscription to the "com.driver.order.modfiy" topic. The data source reloads once at
 * creation, and a VoicePlayController attached to it is cancelled whenever the activity pauses.
 * onDestroy stops the data source's executor, closes the session and unregisters both receivers.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.view.PullToRefreshListView;

/**
 * 履历展示界面
 */
@Policy(id = "record")
public class RecordActivity extends StatusOkActivity {
    /** The columns of a record row that the screens opening one from the records table read. */
    public static final String[] PROJECTION = new String[] {"_id", "type", "order_type", "order_id", "user_id",
            "newmsg_count"};

    /**
     * 展示数据
     */
    com.selnoren.taxi.driver.datasource.OrderRecordDataSource recordDataSource = null;
    private Session2 connection = null;
    /**
     * Created at the end of onCreate; onPause uses it without a null check.
     */
    com.selnoren.taxi.driver.business.records.VoicePlayController unreadNotifier = null;
    private BroadcastReceiver messageReceiver = new RecordRefreshReceiver(this);
    private BroadcastReceiver unreadReceiver = new RecordReloadReceiver(this);
    private com.selnoren.taxi.driver.networking.transaction2.TransactionListener responseCallback = new RecordRequestListener(this);
    private com.selnoren.taxi.driver.events.ClickCallback eventListener = new RecordItemClickListener(this);

    /**
     * Unread-change and talk-push actions go to one receiver, and passenger-evaluation messages go
     * to the other. Both are registered in onCreate and removed in onDestroy, so they keep
     * receiving while the activity is stopped.
     */
    private void registerReceivers() {
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("RECORDS_UNREAD_CHANGED");
        messageFilter.addAction("PUSH_TALK");
        registerReceiver(unreadReceiver, messageFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_message_passangereval");
        registerReceiver(messageReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(unreadReceiver);
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.record);
        initTitlebar();
        titlebar.setTitleStyle();

        View progress = findViewById(R.id.progress);
        View emptyView = findViewById(R.id.empty);

        // The data source switches between the empty and progress views it is given.
        recordDataSource = new com.selnoren.taxi.driver.datasource.OrderRecordDataSource(this, emptyView, progress);
        com.selnoren.taxi.driver.adapter2.OrderRecordAdapter adapter = new com.selnoren.taxi.driver.adapter2.OrderRecordAdapter(getLayoutInflater(), eventListener);
        // DataSourceAdapter combines the row adapter with the data source that supplies the rows.
        com.snail.skymap.adapter.DataSourceAdapter recordAdapter = new com.snail.skymap.adapter.DataSourceAdapter(adapter, recordDataSource);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The data source gets the list view before the list gets its adapter.
        recordDataSource.setRefreshListView(listView);
        listView.setAdapter(recordAdapter);
        listView.setSelection(0);
        registerReceivers();

        connection = Session2.current();
        connection.subscribe(new com.selnoren.taxi.driver.filter.StringTopicFilter("com.driver.order.modfiy"), responseCallback);
        // Reload starts only after the receivers and the subscription are in place.
        recordDataSource.reload();
        unreadNotifier = new com.selnoren.taxi.driver.business.records.VoicePlayController(this);
        unreadNotifier.setDataSource(recordDataSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordDataSource.shutdownExecutor();
        connection.close();
        unregisterReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unreadNotifier.cancel();
    }
}

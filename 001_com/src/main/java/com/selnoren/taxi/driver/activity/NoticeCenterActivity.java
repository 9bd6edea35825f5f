/*
 * Shows the notice center: a sticky-header list of notices filled by NoticeAdapter, or an empty
 * placeholder when there are none, opened and closed with a slide from the right. While open, it
 * listens for the PUSH_SYSTEM_MSG_NOTICECENTER broadcast through NoticeCenterReceiver. On destroy
 * it stops listening, cleans up and marks the stored notices read, then sends that same broadcast
 * with an AppCode extra. It also clears the ServiceManager callback if the adapter had set one.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.notice.NoticeAdapter;
import com.selnoren.taxi.driver.db.NoticeDao;
import com.selnoren.taxi.driver.manager.noticecenter.NoticeCenterNotifyManager;
import com.selnoren.taxi.driver.service.imps.ServiceManager;
import com.selnoren.taxi.driver.view.HomeTitleBar;
import com.selnoren.taxi.driver.view.stickheadview.StickyListHeadersListView;

/**
 * 消息中心
 */
public class NoticeCenterActivity extends BaseActivity {
    private HomeTitleBar titleBar;
    private StickyListHeadersListView listView;
    private NoticeAdapter noticeAdapter;
    private LinearLayout contentLayout, emptyLayout;
    
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver noticeReceiver = new NoticeCenterReceiver(this);
    
    /**
     * The context must be an Activity, because it is cast to apply the slide-in transition; any
     * other context throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeCenterActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
    }
    
    public void refreshView(){
        // The first call creates and attaches the adapter, and later calls reload it. Either way
        // the empty and content layouts are toggled so that only one is visible.
        if(noticeAdapter == null){
            noticeAdapter = new NoticeAdapter(this);
            listView.setAdapter(noticeAdapter);
            if(noticeAdapter.hasNoNotice()){
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }else{
            noticeAdapter.reload();
            if(noticeAdapter.hasNoNotice()){
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticecenter);
        
        // This is the same action that onDestroy broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PUSH_SYSTEM_MSG_NOTICECENTER");
        registerReceiver(noticeReceiver, filter);
        
        titleBar = (HomeTitleBar) findViewById(R.id.home_title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        listView = (StickyListHeadersListView) findViewById(R.id.list);
        emptyLayout = (LinearLayout) findViewById(R.id.llayout_nonotice);
        // Headers are drawn with the list but scroll away instead of sticking.
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(false);
        
        // Needs the views above to be found first.
        refreshView();
        
        titleBar.setLeftBtnOnclickListener(new NoticeBackClickListener(this));
        // Clears the notice notification once this screen opens.
        NoticeCenterNotifyManager.getInstance().cancelNotice();
    }
    
    @Override
    protected void onDestroy() {
        // Unregistered before the broadcast below is sent, so this activity does not receive its
        // own broadcast.
        unregisterReceiver(noticeReceiver);
        // Cleans up the stored notices first, then marks the remaining ones read.
        NoticeDao.cleanUp(getApplicationContext());
        NoticeDao.markRead(getApplicationContext());
        
        /** 广播app更新通知状态 */
        Intent intent = new Intent("PUSH_SYSTEM_MSG_NOTICECENTER");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        sendBroadcast(intent);
        
        // The ServiceManager callback is cleared, and the adapter dropped, only when the adapter
        // reports that it had a callback.
        if(noticeAdapter!=null && noticeAdapter.hasCallback()){
            ServiceManager.getInstance().setCallback((ServiceManager.Callback) null) ;
            noticeAdapter= null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Every back press closes the screen with the slide-out animation that mirrors start().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning from another screen the list is refreshed, using the adapter that
        // refreshView created in onCreate.
        if ( noticeAdapter != null){
            noticeAdapter.refresh(0L) ;
        }
    }
}

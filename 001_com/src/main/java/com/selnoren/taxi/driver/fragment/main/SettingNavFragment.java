/*
 * Settings navigation panel made of icons, each opening a page through a listener class in this
 * package. onCreateView finds the icons, loads the last-seen bulletin and coin mall times, sets
 * coin mall visibility, resets the icons and requests nav info. It then binds the listeners and
 * registers a push receiver, which onDetach unregisters. SettingNavInfoCallback receives the nav
 * info, fills the fares and award texts, and raises red points for newer times. Several fields are
 * package-private because those helper classes read and write them directly.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.business.SettingNavInfoLoader;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.view.SettingNavIcon;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractSwipeFragment;

public class SettingNavFragment extends AbstractSwipeFragment {


    /**
     * Package-private so the listeners, runnables and SettingNavInfoCallback can update these
     * icons; all are assigned in onCreateView.
     */
    SettingNavIcon bulletinBoardIcon, faresAccountIcon, awardIcon, notifyIcon, assistIcon, coinMallIcon;
    LinearLayout iconContainer;
    private SettingNavIcon headIcon;
    private LinearLayout coinMallDivider;
    /**
     * Last-seen bulletin time, loaded from preferences in onCreateView. SettingNavInfoCallback
     * replaces it with each server value, and BulletinBoardClickListener persists it on click.
     */
    long lastBulletinTime = 0;
    /**
     * Coin mall counterpart of lastBulletinTime; CoinMallClickListener persists it.
     */
    long lastCoinMallTime = 0;
    private SettingNavInfoLoader navInfoLoader = new SettingNavInfoLoader();
    /**
     * What id 10001 denotes is not stated. onUserVisibleChanged sends it with a delay and
     * stopRefreshing removes it.
     */
    static final int refreshMessageId = 10001;
    private Handler refreshHandler = new SettingNavHandler(this);
    private NavInfoCallback navInfoCallback = new SettingNavInfoCallback(this);
    private View.OnClickListener barCodeClickListener = new RecommendClickListener(this);
    private BroadcastReceiver pushReceiver = new SettingNavReceiver(this);

    /**
     * Clears the fares and award texts and images and shows their progress before requesting;
     * SettingNavInfoCallback hides the progress when the result arrives. The bar code button
     * follows the SETTING_SHOW_QRCODE flag.
     */
    final void refreshNavIcons() {
        refreshNotifyIcon();
        refreshMessageBadge();
        faresAccountIcon.setDescText("");
        faresAccountIcon.setImageIcon(0);
        awardIcon.setDescText("");
        awardIcon.setImageIcon(0);
        faresAccountIcon.showProgress();
        awardIcon.showProgress();
        ServerConfigManager serverConfigManager = (ServerConfigManager) ManagerRegistry
                .getInstance().get("config_manager");
        if (!serverConfigManager.isEnabled(ServerConfig.SETTING_SHOW_QRCODE)) {
            headIcon.hideBarCode();
        } else {
            headIcon.showBarCode();
        }
        // The loader is bound to the current activity before each request.
        navInfoLoader.bindActivity(getActivity());
        requestNavInfo();
    }

    /**
     * With the coin mall enabled, the mall icon and its divider are shown and the bulletin icon
     * becomes half width. Otherwise both are GONE and the bulletin icon is set to full width.
     */
    private void refreshCoinMallVisibility() {

        ServerConfigManager serverConfigManager = (ServerConfigManager) ManagerRegistry
                .getInstance().get("config_manager");
        if (serverConfigManager.isEnabled(ServerConfig.SETTING_COIN_MALL)) {
            coinMallIcon.setVisibility(View.VISIBLE);
            coinMallDivider.setVisibility(View.VISIBLE);
            bulletinBoardIcon.setHalfwidth(true);
        } else {
            coinMallIcon.setVisibility(View.GONE);
            coinMallDivider.setVisibility(View.GONE);
            bulletinBoardIcon.setHalfwidth(false);
        }
    }

    final void requestNavInfo() {
        navInfoLoader.requestNavInfo(navInfoCallback);
    }

    final void refreshNotifyIcon() {
        runOnUiThread(new NotifyIconRefreshRunnable(this));
    }

    /**
     * The unread count is read on the calling thread; only the badge update is posted to the UI
     * thread.
     */
    final void refreshMessageBadge() {
        int unreadCount = CommonUtil.UnreadCounter.getUnreadCount(getHostActivity());
        runOnUiThread(new BadgeUpdateRunnable(this, unreadCount));
    }


    private void bindClickListeners() {
        // The header icon receives an 800 ms interval through its setOnClickListener. The icon
        // container throttles itself through DelayedClickListener and EnableIconClickRunnable
        // instead.
        headIcon.setOnClickListener(new PersonalSettingClickListener(this), 800L);
        headIcon.setBarCodeBtn(barCodeClickListener);
        bulletinBoardIcon.setOnClickListener(new BulletinBoardClickListener(this));
        coinMallIcon.setOnClickListener(new CoinMallClickListener(this));
        faresAccountIcon.setOnClickListener(new SettingNavFaresClickListener(this));
        awardIcon.setOnClickListener(new AwardClickListener(this));
        notifyIcon.setOnClickListener(new MessageCenterClickListener(this));
        assistIcon.setOnClickListener(new OnlineServiceClickListener(this));
        Runnable postDelayedRunnable = new EnableIconClickRunnable(this);
        iconContainer.setOnClickListener(new DelayedClickListener(this, postDelayedRunnable));
    }


    private void registerPushReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only PUSH_TALK is added to the filter, and SettingNavReceiver answers it by refreshing
        // the message badge.
        filter.addAction("PUSH_TALK");
        getHostActivity().registerReceiver(pushReceiver, filter);
    }

    /**
     * Opens OnlineServiceActivity with the URI of the first record whose type is 0. It passes no
     * data when the query returns null or no rows, and the cursor is closed before the activity
     * starts.
     */
    final void openOnlineService() {
        Intent intent = new Intent();
        intent.setClass(getHostActivity().getApplicationContext(), OnlineServiceActivity.class);
        Uri uri = null;
        Cursor cursor = RecordsDao.queryRecords(getHostActivity(), null,
                "type=0", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // For example, a first row with _id 12 gives RecordsTable.CONTENT_URI with 12
                // appended as the last path segment.
                uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, id);
            }
            cursor.close();
        }
        intent.setData(uri);
        startActivity(intent);
        getHostActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.t_setting_new;
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        // A refresh message is scheduled 50 ms after the fragment becomes hidden, not when it
        // becomes visible. stopRefreshing cancels a pending one.
        if (!visible) {
            refreshHandler.sendEmptyMessageDelayed(refreshMessageId, 50);
        }
    }

    @Override
    public void stopRefreshing() {
        refreshHandler.removeMessages(refreshMessageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        notifyIcon = (SettingNavIcon) findView(R.id.setting_notify);
        iconContainer = (LinearLayout) findView(R.id.setting_icon);
        headIcon = (SettingNavIcon) findView(R.id.setting_head);
        bulletinBoardIcon = (SettingNavIcon) findView(R.id.setting_bulletin_board);
        faresAccountIcon = (SettingNavIcon) findView(R.id.fares_account);
        assistIcon = (SettingNavIcon) findView(R.id.assist_item);
        awardIcon = (SettingNavIcon) findView(R.id.award_item);
        coinMallIcon = (SettingNavIcon) findView(R.id.setting_coin_mall);
        coinMallDivider = (LinearLayout) findView(R.id.ll_coinmall_divider);
        // Must come before refreshNavIcons, because SettingNavInfoCallback compares the requested
        // result against these times.
        lastBulletinTime = AppPreferences.getInstance().getBulletinUpdate();
        lastCoinMallTime = AppPreferences.getInstance().getCmallUpdate();
        refreshCoinMallVisibility();
        refreshNavIcons();
        bindClickListeners();
        // Pairs with the unregisterReceiver call in onDetach on the same host activity.
        registerPushReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        getHostActivity().unregisterReceiver(pushReceiver);
        super.onDetach();
    }


}

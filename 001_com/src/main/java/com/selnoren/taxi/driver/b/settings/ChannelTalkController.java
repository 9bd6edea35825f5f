package com.selnoren.taxi.driver.b.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.business.plugin.PluginLauncher;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.fragment.main.OffworkFragment;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;
import com.selnoren.taxi.driver.util.ChannelTalkPrefs;
import com.selnoren.taxi.driver.util.CommonUtil.UnreadCounter;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Controls the title bar of OffworkFragment. It keeps the unread badges current and opens the
 * channel chat, through the plugin or an activity depending on local config. start and stop must
 * be called in pairs.
 */
public class ChannelTalkController implements SharedPreferences.OnSharedPreferenceChangeListener {

    private TitleBar titleBar;
    Handler handler = new Handler(Looper.getMainLooper());

    protected DriverService driverService;
    private BroadcastReceiver receiver = new RefreshReceiver(this);
    OffworkFragment fragment;

    public ChannelTalkController(TitleBar titleBar, OffworkFragment fragment) {
        this.titleBar = titleBar;
        this.fragment = fragment;
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
    }

    /**
     * Result of the channel search started by openChannel. The progress shown there is dismissed
     * first on every path. Code 0 with a result stores the channel info, so the next openChannel
     * skips the search.
     */
    final void onChannelQueried(GroupChatCreateChannelResponse response) {
        fragment.dismissLoading();
        if (response != null) {
            if (response.getCode() == 0) {
                if (response.getResult() != null) {
                    App.getInstance2().setChannelInfo(response.getResult());
                    Logger.error("跳转。。。。。。。。。。。。。");
                    if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE)) {
                        startChannelPlugin();
                    } else {
                        // 直接启动渲染页面
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), ChannelTalkActivity.class);
                        intent.putExtra("work_state", 2);
                        fragment.getHostActivity().startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(fragment.getHostActivity(), R.string.group_chat_channel_query_failed);
                }
            } else if (response.getCode() == 7107) {
                ToastUtil.showToast(fragment.getHostActivity(), R.string.group_chat_channel_query_empty);
            } else {
                ToastUtil.showToast(fragment.getHostActivity(), R.string.group_chat_channel_query_failed);
            }
        } else {
            ToastUtil.showToast(fragment.getHostActivity(), R.string.group_chat_channel_query_failed);
        }

    }

    /**
     * Each of these actions reaches RefreshReceiver. This registration must be matched by
     * unregisterReceivers in stop.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("PUSH_TALK");
        filter.addAction("broadcast_messagecenter_change");
        filter.addAction("RECORDS_UNREAD_CHANGED");
        filter.addAction("broadcast_key_retrannum");
        fragment.getHostActivity().registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        fragment.getHostActivity().unregisterReceiver(receiver);
    }

    /**
     * Sums three unread sources off the main thread for the left title badge.
     */
    private class UnreadCountTask extends AsyncTask<Void, Void, Integer> {

        protected Integer countUnread(Void... params) {
            int messages = MessageCenterDao.countUnread(fragment.getHostActivity());
            int tips = UnreadCounter.getUnreadCount(fragment.getHostActivity());
            // Returns how many expired records were cleared. If any were, a broadcast tagged with
            // this app instance's hash announces the change.
            int records = RecordsDao.clearExpiredUnread(App.getInstance2().getApplicationContext());
            if (records > 0) {
                Intent intent = new Intent("RECORDS_UNREAD_CHANGED");
                intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                fragment.getHostActivity().sendBroadcast(intent);
            }
            // Counted after the expired records are cleared, so the badge excludes them.
            records = RecordsDao.getUnreadCount(App.getInstance2().getApplicationContext());
            return messages + tips + records;
        }

        protected void onUnreadCounted(Integer data) {
            super.onPostExecute(data);
            if (titleBar != null) {
                // The badge is capped at 99, e.g. 150 unread shows as 99. It is skipped when there
                // is no title bar.
                Integer limited = Math.min(99, data);
                titleBar.setLeftRed(limited);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return countUnread(params);
        }

        @Override
        protected void onPostExecute(Integer data) {
            onUnreadCounted(data);
        }
    }

    /**
     * Only recounts unread items for the badge; no channel search happens here.
     */
    final void queryChannel() {
        new UnreadCountTask().execute();
    }

    /**
     * Does nothing without user info, and needs driver info to be non-null. With a cid, cached
     * channel info opens the chat at once. Otherwise a search runs on ChannelSearchThread and
     * onChannelQueried continues from there. Without a cid, the plugin or the group list activity
     * opens.
     */
    final void openChannel() {
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getDriverInfo().getCid())) {
                if (App.getInstance2().getChannelInfo() != null) {
                    if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE)) {
                        startChannelPlugin();
                    } else {
                        // 直接启动渲染页面
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), ChannelTalkActivity.class);
                        intent.putExtra("work_state", 2);
                        fragment.getHostActivity().startActivity(intent);
                    }
                } else {
                    fragment.showProgress(fragment.getHostActivity().getString(R.string.group_chat_access_please_wailt));
                    SearchChannelRequest request = new SearchChannelRequest(userInfo.getDid(), userInfo.getDriverInfo()
                            .getCid(), "0");
                    new ChannelSearchThread(this, request).start();
                }
            } else {
                if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE)) {
                    startChannelPlugin();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getHostActivity(), GroupChatDriverGroupActivity.class);
                    fragment.getHostActivity().startActivity(intent);
                    fragment.getHostActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                }
            }
        }
    }


    /**
     * Needs user info with driver info. It passes the driver's cid, avatar, name, ctml, ctsl and
     * work state to the plugin.
     */
    private void startChannelPlugin() {
        Bundle bundle = new Bundle();


        if (TaxiApp.devModeEnabled) {
            ToastUtil.showToast(fragment.getHostActivity(), "车队插件");
        }

        PluginLauncher launcher = new PluginLauncher(fragment.getHostActivity());

        bundle.putString("cid", App.getInstance2().getUserInfo().getDriverInfo().getCid());
        bundle.putString("avatar", App.getInstance2().getUserInfo().getDriverInfo().getAvatar());
        bundle.putString("name", App.getInstance2().getUserInfo().getDriverInfo().getName());
        ServerConfigManager configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
        int ctml = configManager.getInt(ServerConfig.DRIVER_TEAM_CTML);
        int ctsl = configManager.getInt(ServerConfig.DRIVER_TEAM_CTSL);
        bundle.putInt("ctml", ctml);
        bundle.putInt("ctsl", ctsl);
        // Channel info is sent as JSON only when the cid is non-null; otherwise an empty string is
        // sent.
        if (App.getInstance2().getUserInfo().getDriverInfo().getCid() == null) {
            bundle.putString("channelInfo", "");
        } else {
            bundle.putString("channelInfo", JsonUtils.toJson(App.getInstance2().getChannelInfo()));
        }
        bundle.putInt("DRIVER_WORK_STATE", App.getInstance2().getUserInfo().getDriverInfo().getWork());
        App.getInstance2().setForegroundFlag(true);
        launcher.launch("com.selnoren.groupchat", bundle);

        NoticeManager.getInstance().setActivity(fragment.getHostActivity());
    }

    /**
     * Shows the stored channel talk count, then listens to the same preference file and the
     * broadcasts. stop undoes both, so call this once per start.
     */
    public void start() {
        titleBar.setRightRed(ChannelTalkPrefs.getChannelTalkCount(fragment.getHostActivity()));
        fragment.getHostActivity().getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
        registerReceivers();

        titleBar.setOnLeftBtnClickListener(new MoreMenuClickListener(this));

        titleBar.setOnRightBtnClickListener(new TeamClickListener(this));
    }

    public void refresh() {
        queryChannel();
    }

    /**
     * Undoes start, so calling it without a prior start throws from unregisterReceiver. Progress
     * is dismissed in case a channel search left it showing.
     */
    public void stop() {
        fragment.dismissLoading();
        fragment.getHostActivity().getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceivers();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (App.getInstance2().getUserInfo() == null) {
            return;
        }
        if (key.equals(App.getInstance2().getUserInfo().getDid())) {
            titleBar.setRightRed(ChannelTalkPrefs.getChannelTalkCount(fragment.getHostActivity()));
        }
    }
}

/*
 * Common base for the plugin's stages. onCreate rebuilds the account, driver profile, server
 * addresses, hardware info and channel state from the shared plugin bundle and hands them to App
 * and WorkClient. It then opens the long-connection session and subscribes the finish-stage
 * handler and subscriber to it. onSaveInstanceState writes the same keys back into outState. When
 * the static sLoggedOut flag is set, onCreate clears the shared bundle and finishes the host
 * instead, leaving these fields null; onDestroy allows for that. Subclasses also get a title bar,
 * a progress dialog and accessors for the host activity, resources, navigator and inflater.
 */
package com.selnoren.groupchat.stages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.ChannelState;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.logout.LogoutMonitor;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.model.PluginBundleHolder;
import com.selnoren.groupchat.rpc.request.DriverService;
import com.selnoren.groupchat.rpc.request.proxy.ProxyFactory;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.selnoren.groupchat.view.TitleBar;
import com.synetec.configer.Account;
import com.synetec.configer.Const;
import com.synetec.configer.HardWare;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.navigator.NavigatorProxy;
import com.synetec.networks.Session;
import com.synetec.networks.SessionManager;
import com.synetec.networks.subsribe.Subscribe;
import com.synetec.resources.LayoutInflaterProxy;
import com.synetec.snail.plugins.BaseStage;
import com.synetec.utils.URL;

/**
 * 基本Stage
 */
public abstract class BasicStage extends BaseStage {
    /**
     * 全局共享的资源
     */
    public static Resources sharedResources = null;
    /**
     * Built in onCreate and read back in onSaveInstanceState; it stays null on the logged-out
     * path.
     */
    private Account account = null;
    private DriverUser driverUser = null;
    protected TitleBar titleBar = null;
    /**
     * Null until the first showProgress call; each call replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    protected Session session = null;//长链接Session
    protected DriverService driverService = null;//网络请求接口
    /**
     * Registered with the navigator in onCreate and unregistered in onDestroy; refreshList calls
     * its logout.
     */
    private LogoutMonitor messageHelper = null;
    private Subscribe sessionListener = null;
    /**
     * Kept with sessionListener as the pair passed to session.subscribe in onCreate.
     */
    private FinishStageMessageHandler sessionHandler = null;

    /**
     * 标志是否已经登出
     */
    public static boolean sLoggedOut = false;

    /**
     * 统一初始化TitleBar
     */
    protected void initTitleBar() {
        // Null when the layout has no titlebar view, so subclasses using titleBar must allow for
        // that.
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setTitleStyle();
            // The default left button finishes the stage; subclasses may replace this listener
            // after calling super.
            titleBar.setOnLeftBtnClickListener(new FinishStageClickListener(this));
        }
    }

    public final void refreshList() {
        // Skipped while the host is finishing, and before onCreate (or on its logged-out path)
        // when no monitor exists.
        if (!context.isFinishing() && messageHelper != null) {
            messageHelper.logout();
        }
    }

    /**
     * 初始化View
     */
    protected void onInitViews() {

    }

    protected final void dismissProgress() {
        // Every exception is swallowed, including the NullPointerException when no dialog was ever
        // created.
        try {
            this.progressDialog.dismiss();
        } catch (final Exception e) {
        }
    }

    protected final void showProgress(final String message) {
        // Only a dialog that is still showing is dismissed before being replaced.
        if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
            this.dismissProgress();
        }
        // The new dialog is indeterminate and can't be cancelled by back or an outside touch, so
        // callers must end it with dismissProgress.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(message);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // A finishing or unfocused host gets a built but unshown dialog; it is still stored, so a
        // later dismissProgress targets it.
        if (!this.context.isFinishing() && this.context.hasWindowFocus()) {
            this.progressDialog.show();
        }
    }

    /**
     * 获取当前的Activity
     */
    public final Activity getHostActivity() {
        return this.context;
    }

    /**
     * 获取Resource
     */
    public final Resources getStageResources() {
        return this.resource;
    }

    /**
     * 获取Navigator
     */
    public final NavigatorProxy getNavigatorProxy() {
        return this.navigatorProxy;
    }

    /**
     * 获取LayoutInflaterProxy
     */
    public final LayoutInflaterProxy getLayoutInflaterProxy() {
        return this.layoutInflater;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final Intent intent) {


        // Logged out: the shared bundle is cleared and the host closes without any session,
        // account or monitor being set up.
        if (sLoggedOut) {
            PluginBundleHolder.getInstance().clear();
            this.context.finish();
        } else {
            // The holder is filled only once; later stages reuse its bundle and ignore their own
            // savedInstanceState.
            if (!PluginBundleHolder.getInstance().isInitialized()) {
                PluginBundleHolder.getInstance().initBundle(savedInstanceState);
            }
            final Bundle bundle = PluginBundleHolder.getInstance().getBundle();
            // Dev mode is on only when "debug" is present and equals "true" in any case; a missing
            // key turns it off.
            Const.ENABLE_DEVMODE = bundle.containsKey("debug") && "true".equalsIgnoreCase(bundle.getString("debug"));
            // A given "http" entry replaces the whole HTTP list with one address, and the port
            // defaults to 8080 when "httpport" is absent.
            if (bundle.containsKey("http")) {
                URL.select().clearHttpList();
                URL.select().addHTTP(bundle.getString("http"), bundle.getInt("httpport", 8080));
            }
            // As with HTTP, a "tcp" entry replaces the TCP list, and the port defaults to 4199.
            if (bundle.containsKey("tcp")) {
                URL.select().clearTcpList();
                URL.select().addTCP(bundle.getString("tcp"), bundle.getInt("tcpport", 4199));
            }
            // 构建Account
            this.account = new Account(bundle.getString("id"));
            this.account.setIdx(bundle.getString("idx"));
            this.account.setToken(bundle.getString("token"));
            this.account.setCcode(bundle.getString("ccode"));
            this.account.setCity(bundle.getString("city"));
            this.account.setVersion(bundle.getString("ver"));
            this.account.setVerfiy(bundle.getString("verfiy"));
            this.account.setBver(bundle.getString("bver"));
            this.account.setAppCode(bundle.getInt("appCode"));
            // Bundle.getInt returns 0 for missing keys, so absent "ctml" or "ctsl" resets these
            // static counters to 0.
            ChannelState.selectedPosition = bundle.getInt("ctml");
            ChannelState.totalCount = bundle.getInt("ctsl");
            // Channel info is parsed only when the JSON string is non-empty; otherwise App keeps
            // its current channel info.
            if (!TextUtils.isEmpty(bundle.getString("channelInfo"))) {
                ChannelInfo channelInfo = JsonUtils.fromJson(bundle.getString("channelInfo"), ChannelInfo.class);
                App.getApp().setChannelInfo(channelInfo);
            }
            // The driver shares the account's "id" key.
            this.driverUser = new DriverUser(bundle.getString("id"), bundle.getString("avatar"), bundle.getString("name"),
                    bundle.getString("cid"), bundle.getInt("DRIVER_WORK_STATE"), bundle.getInt("mainlevel"), bundle.getInt("sublevel"));
            App.getApp().setDriverUser(driverUser);
            WorkClient.getInstance().onLogin(account);

            // 初始化HardWare
            final HardWare hardWare = new HardWare();
            hardWare.setCliver(bundle.getString("cliver"));
            hardWare.setUuid(bundle.getString("uuid"));

            ((ConfigerManager) WorkClient.getInstance().getManager("config_manager")).setHardware(
                    hardWare);

            // 初始化长链接session
            session = ((SessionManager) WorkClient.getInstance().getManager("SessionManager")).obtainSession();

            //锁屏时也显示Activity
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // This static field is overwritten by each stage's onCreate, so it holds the resources
            // of the most recently created stage.
            sharedResources = getStageResources();//获取当前资源
            driverService = ProxyFactory.getInstance().getService(DriverService.class);
            // The app code is read back from App's account rather than from this.account.
            messageHelper = new LogoutMonitor(context, App.getApp().getAccount().getAppCode());
            messageHelper.register(navigatorProxy);
            sessionHandler = new FinishStageMessageHandler(this,false);
            sessionListener = new FinishStageSubscriber(this);
            // The subscription stays active until onDestroy releases the session.
            session.subscribe(sessionListener, sessionHandler);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover the logged-out path of onCreate, which leaves both fields null.
        if (messageHelper != null) {
            messageHelper.unregister();
        }
        if (session != null) {
            session.release();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The hardware is read back from the config manager that onCreate filled.
        final HardWare hardWare = ((ConfigerManager) WorkClient.getInstance().getManager("config_manager")).getHardware();
        // 基本信息保存
        outState.putString("id", this.account.getId());
        outState.putString("idx", this.account.getIdx());
        outState.putString("token", this.account.getToken());
        outState.putString("ccode", this.account.getCcode());
        outState.putString("cliver", hardWare.getCliver());
        outState.putString("uuid", hardWare.getUUID());
        outState.putInt("appCode", this.account.getAppCode());
        outState.putString("city", this.account.getCity());
        outState.putString("debug", Const.ENABLE_DEVMODE ? "true" : "false");
        //ver;verfiy,bver
        outState.putString("ver", this.account.getVersion());
        outState.putString("verfiy", this.account.getVerfiy());
        outState.putString("bver", this.account.getBver());
        outState.putInt("DRIVER_WORK_STATE", this.driverUser.getWork());
        outState.putInt("ctml", ChannelState.selectedPosition);
        outState.putInt("ctsl", ChannelState.totalCount);
        outState.putString("avatar", this.driverUser.getAvatar());
        outState.putString("name", this.driverUser.getName());
        outState.putString("cid", this.driverUser.getCid());
        outState.putInt("mainlevel", this.driverUser.getMainlevel());
        outState.putInt("sublevel", this.driverUser.getSublevel());
        // The channel info is stored as JSON, matching the JsonUtils.fromJson call in onCreate.
        outState.putString("channelInfo", JsonUtils.toJson(App.getApp().getChannelInfo()));
        // Server addresses are written only in dev mode; otherwise a restore leaves URL's current
        // lists unchanged.
        if (Const.ENABLE_DEVMODE) {
            outState.putString("http", URL.select().http());
            outState.putString("tcp", URL.select().tcp());
        }
    }

}

/*
 * Hosts the chat screen for one order. It rebuilds the account from launch extras or saved state,
 * loads the order row and its messages from a content provider, and wires together a cursor-backed
 * list, the voice and quick-reply bottom panels, an audio player and a proximity mask. Small
 * package-private helper classes hold this stage and read its package-visible fields directly, so
 * adapter, listView, mediaPlayer, messageManager, mPopupWindowManager, bottomer and
 * selectedMessage are shared state. onCreate must keep its step order, because later steps use the
 * account, session and orderInfo set by earlier ones. The proximity listener is registered only
 * between onResume and onPause.
 */
package com.selnoren.driverchat.stages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnoren.driverchat.action.SendFileAction;
import com.selnoren.driverchat.action.SendMessageAction;
import com.selnoren.driverchat.brige.Anims;
import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.d.ChatContract;
import com.selnoren.driverchat.d.ChatCursorAdapter;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.h.ViewHolderFactory;
import com.selnoren.driverchat.manager.AudioPlayer;
import com.selnoren.driverchat.manager.LogoutManager;
import com.selnoren.driverchat.manager.PlaybackCallback;
import com.selnoren.driverchat.e.MessageSender;
import com.selnoren.driverchat.g.OrderInfo2;
import com.selnoren.driverchat.audio.SoundNotifier;
import com.selnoren.driverchat.states.VoiceHandler;
import com.selnoren.driverchat.states.StateLifecycle;
import com.selnoren.driverchat.states.quickreply.PopupTextListener;
import com.selnoren.driverchat.states.quickreply.QuickReplyPanel;
import com.selnoren.driverchat.view.TitleBar;
import com.synetec.configer.Account;
import com.synetec.configer.Const;
import com.synetec.configer.HardWare;
import com.synetec.ipc.SimpleTextDataPacket;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.Session;
import com.synetec.networks.SessionManager;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.rainbow.workstation.WorkStation;
import com.synetec.resources.LayoutInflaterProxy;
import com.synetec.snail.plugins.BaseStage;
import com.synetec.utils.URL;

public class MainStage extends BaseStage implements PopupTextListener {
    /**
     * Work-state values handed to the title bar. WORK is the default when the launch data has no
     * iswork key.
     */
    public static final int WORK = 1;
    public static final int UNWORK = 0;
    private View view;
    QuickReplyPanel mPopupWindowManager;
    private ViewHolderFactory render = null;
    /**
     * The bottom panel that is currently active. onSwitch destroys the old one before it installs
     * a new one.
     */
    StateLifecycle bottomer = null;
    private Account account = null;
    private Session session = null;
    private OrderInfo2 orderInfo = null;
    MessageSender messageManager = null;
    /**
     * Cursor behind the list adapter. This stage owns it and closes it in onDestroy.
     */
    private Cursor cursor = null;
    private WorkStation workStation = null;
    private Vibrator vibrator = null;
    private SoundNotifier soundPool = null;
    AudioPlayer mediaPlayer = null;
    ChatCursorAdapter adapter = null;
    ListView listView = null;
    /**
     * SmsLoader posts this message and AdapterScrollHandler handles it.
     */
    static final int WHAT_POSTION_SET = 1001;
    PopupWindow mMask = null;
    private SensorManager mSensorManager = null;
    Sensor mProximitySensor = null;
    private LogoutManager waiter = null;
    private ProgressDialog mDialog = null;
    private int workState = WORK;
    /**
     * Row whose context menu was opened last. MessageMenuListener sets it, and
     * onContextItemSelected reads it and clears it.
     */
    ChatMessage2 selectedMessage = null;
    private TitleBar titleBar = null;

    /**
     * The helpers are built during field initialisation and keep a reference to this stage. They
     * read fields that are set only in onCreate, so they must not fire before onCreate has run.
     */
    private SensorEventListener sensorEventListener = new ProximitySensorListener(this);

    private View.OnClickListener backBtn = new BackClickListener(this);

    private ActionCallback onclickWrapper = new MessageMenuListener(this);

    /**
     * 初始化加载用户信息
     */
    private void attachAccount(Bundle savedInstanceState, Intent loadData) {
        // Saved state takes precedence over intent extras, so a recreated stage reuses exactly the
        // keys that onSaveInstanceState wrote.
        Bundle data = savedInstanceState == null ? loadData.getExtras() : savedInstanceState;
        this.account = new Account(data.getString("id"));
        this.account.setIdx(data.getString("idx"));
        this.account.setToken(data.getString("token"));
        this.account.setCcode(data.getString("ccode"));
        this.account.setAppCode(data.getInt("appCode"));
        this.account.setCity(data.getString("city"));
        this.account.setVersion(data.getString("ver"));
        this.account.setVerfiy(data.getString("verfiy"));
        this.account.setBver(data.getString("bver"));
        // Only a case-insensitive "true" turns dev mode on; a missing key or any other text turns
        // it off. The flag is a global static.
        Const.ENABLE_DEVMODE = data.containsKey("debug") && "true".equalsIgnoreCase(data.getString("debug"));
        // Overrides replace the whole endpoint list, on the host's ports (HTTP 8080 and TCP 4199
        // unless the host passes others).
        if (data.containsKey("http")) {
            URL.select().clearHttpList();
            URL.select().addHTTP(data.getString("http"), data.getInt("httpport", 8080));
        }
        if (data.containsKey("tcp")) {
            URL.select().clearTcpList();
            URL.select().addTCP(data.getString("tcp"), data.getInt("tcpport", 4199));
        }
        // A missing iswork key counts as working.
        this.workState = data.getBoolean("iswork", true) ? WORK : UNWORK;
        // Login is announced before the hardware info is attached to the config manager.
        WorkClient.getInstance().onLogin(this.account);
        HardWare hardware = new HardWare();
        hardware.setCliver(data.getString("cliver"));
        hardware.setUuid(data.getString("uuid"));
        ConfigerManager configer = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
        configer.setHardware(hardware);
    }

    private String uri = null;

    /**
     * 获取订单信息，更新未读新消息
     */
    private void attachOrderInfo(Bundle savedInstanceState, Intent loadData) {
        // If the uri row is absent, orderInfo stays null and no flags are cleared; onCreate then
        // finishes the stage.
        Bundle bundle = savedInstanceState == null ? loadData.getExtras() : savedInstanceState;
        // The same uri string is reused by clearUnreadMessageFlags on every pause and is written
        // back in onSaveInstanceState.
        uri = bundle.getString("uri");
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            this.orderInfo = new OrderInfo2(cursor);

            // 清除未读到信息条数和标志
            clearUnreadMessageFlags(uri);
        }
        if (cursor != null)
            cursor.close();
    }

    private void clearUnreadMessageFlags(String uri) {
        ContentValues values = new ContentValues();
        // Sets newmsg_count to 0 on the order row itself. The broadcast carries the app code so
        // that receivers can filter by it.
        values.put("newmsg_count", 0);
        context.getContentResolver().update(Uri.parse(uri), values, null, null);

        // 发广播通知刷新订单
        Intent intent = new Intent("RECORDS_UNREAD_CHANGED");
        intent.putExtra("AppCode", account.getAppCode());
        context.sendBroadcast(intent);
    }

    /**
     * The full-screen mask is shown over the stage while the proximity sensor reports near during
     * playback.
     */
    private void initProximityGuarderView() {
        final View view = layoutInflater.inflate(com.selnoren.driverchat.R.layout.view_mask);
        // The mask is sized to fill the screen. It is created hidden, and only
        // ProximitySensorListener shows or dismisses it.
        mMask = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device that has no proximity sensor.
        mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private void initTitleBar() {
        this.titleBar = (TitleBar) findViewById(com.selnoren.driverchat.R.id.layout_title);
        this.titleBar.setTitleStyle(workState);
        this.titleBar.setOnLeftBtnClickListener(backBtn);
    }

    /**
     * Selects this driver's messages for this order that are status 2 from source 0, any row from
     * source 4, or any row of type 9, ordered by ascending id. It needs account and orderInfo to
     * be set. onCreate and SmsLoader each get their own cursor from it.
     */
    final Cursor querySms() {
        return context.getContentResolver().query(ChatContract.CONTENT_URI, null,//
                "user_id=? and order_id=? and ((status=2 and source=0) or source=4 or type=9)", new String[] { account.getId(), orderInfo.getOrderId() },
                ChatContract.ID_COLUMN + " ASC");
    }

    public Context context() {
        return context;
    }

    public Account getAccount() {
        return account;
    }

    public QuickReplyPanel getBottomManager() {
        return mPopupWindowManager;
    }

    public LayoutInflaterProxy getLayoutInflaterProxy() {
        return layoutInflater;
    }

    public AudioPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MessageSender getMessageManager() {
        return messageManager;
    }

    public OrderInfo2 getOrderInfo() {
        return orderInfo;
    }

    public Resources getResources() {
        return resource;
    }

    public SoundNotifier getSoundPool() {
        return soundPool;
    }

    public View getView() {
        return view;
    }

    public WorkStation getWorkStation() {
        return workStation;
    }

    /**
     * Needs showProgressDialog to have run once, because mDialog is null until then.
     */
    public void hideDialog() {
        mDialog.dismiss();
    }

    /**
     * True while the activity is not finishing. Dialog showing, logout and DialogDismissHandler's
     * dispatch check all depend on it.
     */
    public boolean isAdded() {
        return !context.isFinishing();
    }

    protected boolean isDialogShown() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Does nothing while the activity is finishing, or before onCreate has created the logout
     * manager.
     */
    public void logout() {
        if (isAdded()) {
            if (waiter != null) {
                waiter.logout();
            }
        }
    }

    /**
     * Sends the event text as a tracking packet over the session, with the app code as its header.
     * Both attachAccount and the session must already be set.
     */
    public void lotUT(String event) {
        SimpleTextDataPacket track = new SimpleTextDataPacket("com.selnoren.taxi.driver", "ut", event);
        track.addHeader(String.valueOf(account.getAppCode()));
        session.post(track);
    }

    @Override
    public boolean onBackPressed() {
        bottomer.onBack();
        // 不重置？ 直接返回上一个页面
        navigatorProxy.back();
        context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
        if (Const.ENABLE_LOG) {// 退出应用
            navigatorProxy.exit();
        }
        // Returning true reports the back press as handled. When logging is enabled, the app also
        // exits after stepping back.
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the resend item is handled, and only when a message is selected. Type 1 dispatches
        // a text resend, type 2 a file resend, and other types dispatch nothing. In each of these
        // cases the selection is cleared and true is returned.
        boolean ret = false;
        if (item.getItemId() == com.selnoren.driverchat.R.id.menu_resend && selectedMessage != null) {
            switch (selectedMessage.getType()) {
            case 1: {
                SendMessageAction action = new SendMessageAction(this, session, selectedMessage);
                this.getWorkStation().dispatch(action);
                break;
            }
            case 2: {
                SendFileAction action = new SendFileAction(this, session, selectedMessage);
                this.getWorkStation().dispatch(action);
                break;
            }
            default:
                break;
            }
            selectedMessage = null;
            ret = true;
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent loadData) {
        view = layoutInflater.inflate(com.selnoren.driverchat.R.layout.activity_chat);
        this.setContentView(view);

        // 1.加载账户信息
        attachAccount(savedInstanceState, loadData);

        // 2.初始化title bar
        initTitleBar();

        // The work station and session are created before the order check, so onDestroy can
        // release them even when the stage finishes early.
        workStation = new WorkStation(context);
        workStation.prepare();
        session = ((SessionManager) WorkClient.getInstance().getManager("SessionManager")).obtainSession();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // 3.查询订单
        attachOrderInfo(savedInstanceState, loadData);
        // Without an order row nothing else can be built. The stage finishes before any
        // order-dependent object exists, which leaves cursor, waiter and mediaPlayer null.
        if (orderInfo == null) {
            navigatorProxy.finish();
            return;
        }

        // 4.加载声音资源到音频系统
        soundPool = new SoundNotifier(session, account.getAppCode());

        messageManager = new MessageSender(context, account, orderInfo);

        // This cursor feeds the adapter. SmsLoader runs a separate query on its own thread.
        cursor = querySms();

        render = new ViewHolderFactory(context, layoutInflater, onclickWrapper, resource, orderInfo);
        adapter = new ChatCursorAdapter(context, cursor, render);
        listView = (ListView) findViewById(com.selnoren.driverchat.R.id.listview);
        listView.setAdapter(adapter);
        // The adapter also keeps the list view it is attached to.
        adapter.setListView(listView);

        // 5.初始化底部按钮
        mPopupWindowManager = new QuickReplyPanel(this, (ViewGroup) findViewById(com.selnoren.driverchat.R.id.layout_bottom));
        mPopupWindowManager.setPopupTextListener(this);
        // Both panels are built on the same layout_bottom container. The voice handler becomes the
        // first active bottomer, and its onCreate runs immediately.
        bottomer = new VoiceHandler(this, (ViewGroup) findViewById(com.selnoren.driverchat.R.id.layout_bottom), resource, session);
        bottomer.onCreate();

        mediaPlayer = new AudioPlayer(context, messageManager);
        mediaPlayer.init();
        // playerCallback is already set here, because field initialisers run before onCreate.
        mediaPlayer.setCallback(playerCallback);

        // Marks read-flagged rows off the main thread, then posts WHAT_POSTION_SET to scroll to the end.
        new Thread(new SmsLoader(this)).start();

        initProximityGuarderView();

        waiter = new LogoutManager(context, account.getAppCode());
        // Registered here and unregistered in onDestroy.
        waiter.register(navigatorProxy);

        listView.setOnTouchListener(new StageTouchListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor, waiter and mediaPlayer can still be null if onCreate returned early, hence
        // the checks.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (waiter != null) {
            waiter.unregister();
        }
        session.release();
        workStation.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停音频播放
        mediaPlayer.stop();
        // 清除未读到信息条数和标志
        clearUnreadMessageFlags(uri);

        // Paired with the registration in onResume, so readings arrive only while the stage is in
        // the foreground.
        mSensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        mSensorManager.registerListener(sensorEventListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ConfigerManager configer = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
        HardWare hardware = configer.getHardware();
        // Writes every key that attachAccount and attachOrderInfo read, so a recreated stage
        // rebuilds the same account and order.
        outState.putString("id", account.getId());
        outState.putString("idx", account.getIdx());
        outState.putString("token", account.getToken());
        outState.putString("ccode", account.getCcode());
        outState.putString("cliver", hardware.getCliver());
        outState.putString("uuid", hardware.getUUID());
        outState.putInt("appCode", account.getAppCode());
        outState.putString("uri", uri);
        outState.putString("city", account.getCity());
        outState.putString("debug", Const.ENABLE_DEVMODE ? "true" : "false");
        outState.putString("ver", account.getVersion());
        outState.putString("verfiy", account.getVerfiy());
        outState.putString("bver", account.getBver());
        outState.putBoolean("iswork", workState == WORK);
        // Endpoints are saved only in dev mode. Outside dev mode a restore has no http or tcp
        // keys, so the URL lists are left untouched.
        if (Const.ENABLE_DEVMODE) {
            outState.putString("http", URL.select().http());
            outState.putString("tcp", URL.select().tcp());
            outState.putInt("httpport", URL.select().httpPort());
            outState.putInt("tcpport", URL.select().tcpPort());
        }

    }

    public void onSwitch(StateLifecycle bottomer) {
        // The old panel is destroyed before the new one is created, so at most one bottom panel is
        // live.
        if (this.bottomer != null) {
            this.bottomer.onDestory();
        }
        this.bottomer = bottomer;
        bottomer.onCreate();
    }

    @Override
    public void sendPopupText(String content) {
        // Quick-reply text goes through the same send action and work station as a text resend.
        SendMessageAction action = new SendMessageAction(this, session, content);
        this.getWorkStation().dispatch(action);
    }

    public void showProgressDialog(String message) {
        // Any dialog already showing is dismissed first. The new one is indeterminate and cannot
        // be cancelled, and it is shown only while the activity is not finishing.
        if (isDialogShown()) {
            hideDialog();
        }
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (isAdded()) {
            mDialog.show();
        }

    }

    public void vibrator() {
        // The pattern waits 0 ms and then vibrates for 100 ms. A repeat index of -1 plays it once.
        long[] pattern = { 0, 100 };
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Bound to the main looper so that SmsLoader's background thread can trigger the list scroll
     * on the UI thread.
     */
    Handler handler = new AdapterScrollHandler(this, Looper.getMainLooper());

    private MessageHandler messageHandler = new DialogDismissHandler(this);

    /**
     * Passed to the audio player in onCreate. It chains playback through AutoPlayCallback.
     */
    private PlaybackCallback playerCallback = new AutoPlayCallback(this);
}

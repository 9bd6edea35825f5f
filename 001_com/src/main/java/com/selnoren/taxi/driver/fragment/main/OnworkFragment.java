/*
 * On-work main screen, which lists live orders while the driver is working. onCreate marks the
 * driver as working and starts the foreground service and managers. It also schedules handler
 * messages, turns off order dispatch and starts a thread that queries pending orders.
 * onViewCreated wires the order list, adapter, countdown data source, bottom bar and notice
 * presenter. It then re-enables dispatch through stopOrderPlay and registers a multi-order
 * playback callback under this fragment's hash key. Pause and resume toggle event registration,
 * urgent alerts and notices. Teardown unregisters the callback and location observer and closes
 * the session.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.RabOrderHandler;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.adapter2.OrderCardAdapter;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.NoticePresenter;
import com.selnoren.taxi.driver.business.orders.PendingOrderLauncher;
import com.selnoren.taxi.driver.datasource.OrderCountDownDataSource;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.audio.AudioPlayer;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.richview.LinearPager;
import com.selnoren.taxi.driver.richview.SwipeListView;
import com.selnoren.taxi.driver.service.ScreenService;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.util.IntervalTimer;
import com.selnoren.taxi.driver.util.MockLocationMonitor;
import com.selnoren.taxi.driver.view.SelectionCallback;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

public class OnworkFragment extends BaseFragment {

    /**
     * Message codes handled by OnworkHandler. onCreate sends startupMessage 2000 ms after start
     * and refreshMessage at once.
     */
    static final int startupMessage = 1002;

    static final int refreshMessage = 1011;

    static final int locationMessage = 1012;

    static final int statusMessage = 1013;

    static final int orderMessage = 10019;

    /**
     * Created in onCreate with the session, then given its views and state listener in
     * onViewCreated.
     */
    RabOrderHandler actionHandler = null;

    SwipeListView listView = null;

    private OrderCardAdapter listAdapter = null;

    private View loadingView = null;

    private View featuresView = null;

    UrgentTaskManager urgentTaskManager = null;

    private Session2 networkClient = null;

    /**
     * Reset in onCreate each time the screen is created.
     */
    IntervalTimer intervalTimer = new IntervalTimer();

    LinearPager.BottomBar bottomBar = null;

    String closeText = null;

    private MockLocationMonitor locationHelper;

    /** ---------------------------------订单列表-------------------------------------------------- */

    @SuppressLint("HandlerLeak")
    Handler handler = new OnworkHandler(this);

    /**
     * Built in onViewCreated with the handler and list view. Its listener is unregistered in
     * onDestroyView.
     */
    private OrderCountDownDataSource orderDataSource = null;

    /**
     * ------------------------------------GPS 检测---------------------------------------
     */

    /**
     * check current gps status
     */
    final void checkGpsStatus() {
        // Once the alert limit is reached, this returns without checking. Each dialog shown counts
        // one alert. Status 2 shows the no-GPS dialog whatever the setting is; otherwise a
        // disabled GPS shows the settings dialog. At most one dialog appears per call.
        if (AppPreferences.getInstance().isGpsAlertLimitReached()) {
            return;
        }

        int gpsStatus = GeoUtil2.getGpsStatus(getHostActivity());
        if (gpsStatus == 2) {
            showNoGpsDialog();
            AppPreferences.getInstance().incrementGpsAlertCount();
        } else if (!GeoUtil2.isGpsEnabled(getHostActivity())) {
            showGpsSettingDialog();
            AppPreferences.getInstance().incrementGpsAlertCount();
        }
    }

    /**
     * show no gps dialog on your phone
     */
    private void showNoGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity())
                .setMessage(App.getInstance2().getString(
                        R.string.phone_without_gps));

        builder.setTitle(App.getInstance2().getString(
                R.string.onwork_gps_notice));
        builder.setCancelable(true);
        // The button has a null listener, so it only closes this cancelable notice.
        builder.setPositiveButton(App.getInstance2().getString(
                R.string.gps_getting_known), null);
        builder.show();
    }

    /**
     * show gps system setting dialog
     */
    private void showGpsSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity())
                .setMessage(App.getInstance2().getString(
                        R.string.onwork_gps_check));

        builder.setTitle(App.getInstance2().getString(
                R.string.onwork_gps_notice));

        GpsSettingsDialogListener locationSettingsListener = new GpsSettingsDialogListener(this);

        // This dialog cannot be cancelled, so it is left only through the button handled by
        // GpsSettingsDialogListener.
        builder.setCancelable(false);
        builder.setPositiveButton(
                App.getInstance2().getString(R.string.onwork_gps_setting),
                locationSettingsListener);
        builder.show();
    }


    /** ---------------------------------/GPS-------------------------------------------------- */

    protected void stopOrderPlay() {
        // Resumes playback and re-enables the dispatch that onCreate disabled.
        PlayCenterMultiOrder.getInstance().resumePlayback();
        PlayCenterMultiOrder.getInstance().enableDispatch();
    }

    private ClickCallback eventListener = new OnworkOrderEventListener(this);

    private SelectionCallback stateListener = new OnworkPanelListener(this);

    private View.OnClickListener leftBarListener = new OnworkCancelClickListener(this);

    private View.OnClickListener rightBarListener = new OnworkThrottledClickListener(this);

    View.OnClickListener dialogClickListener = new OnworkRpcClickListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.onwork_view_new;
    }

    /**
     * Set to this fragment's hash code in onViewCreated. The same key unregisters the callback in
     * onDestroyView.
     */
    private String listenerKey = null;

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //GPS模拟监视器
        locationHelper = new MockLocationMonitor(getActivity());
        locationHelper.registerObserver();
        locationHelper.setListener(locationListener);

        if (savedInstanceState == null) {
            Intent intent = getHostActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle data = intent.getExtras();
            }
        }

        networkClient = Session2.current();
        actionHandler = new RabOrderHandler(networkClient);

        App.getInstance2().initDisplayMetrics(getHostActivity());

        // set work status as on work
        UserInfo info = App.getInstance2().getUserInfo();
        // No null check is made, so user info must already exist here. The working flag is saved
        // before the foreground service starts.
        info.getDriverInfo().setWork(1);
        App.getInstance2().saveUserInfo(info);
        App.getInstance2().onSessionCleared();
        App.getInstance2().startServiceForeground();
        if (!GeoUtil2.isGpsEnabled(getHostActivity())) {
            App.getInstance2().checkGpsOrOpenSettings();
        }

        // ScreenService is started only when the pop-order preference is on.
        if (AppPreferences.getInstance().isPopOrder()) {
            getHostActivity().startService(new Intent(getHostActivity(), ScreenService.class));
        }

        // Must exist before onViewCreated, which binds it into the list view. It is registered in
        // onResume and unregistered in onPause.
        eventHandler = new EventDispatcher();
        eventHandler.bindFragment(this);
        actionHandler.attachFragment(this);

        // Startup handling waits 2000 ms, while the first refresh is queued at once.
        handler.sendEmptyMessageDelayed(startupMessage, 2000);
        handler.sendEmptyMessage(refreshMessage);

        ManagerRegistry.getInstance().startAll();
        // Dispatch stays off from here until stopOrderPlay runs in onViewCreated.
        PlayCenterMultiOrder.getInstance().disableDispatch();

        // Looked up after startAll. Its alerts are switched off in onPause and on in onResume.
        urgentTaskManager = (UrgentTaskManager) ManagerRegistry.getInstance()
                .get("UrgentTaskManager");
        intervalTimer.reset();
        App.getInstance2().resendWorkState();

        // 查询待处理订单的线程
        PendingOrderLauncher pendingLauncher = new PendingOrderLauncher(getHostActivity());
        // The pending-order query runs on a plain new thread, not on the handler.
        new Thread(pendingLauncher).start();
        new DisplayGate(this, 1).register();
        AudioPlayer.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are guarded because onCreate might not have finished setting them.
        if (networkClient != null) {
            networkClient.close();
        }
        if (locationHelper != null) {
            locationHelper.unregisterObserver();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderDataSource != null) {
            orderDataSource.unregisterListener();
        }

        if (noticeLayer != null) {
            noticeLayer.dismissNotice();
        }
        PlayCenterMultiOrder.getInstance().unregisterCallback(listenerKey);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: events, urgent alerts and notices stop, and the cancel dialog is
        // hidden.
        eventHandler.unregister();
        urgentTaskManager.disableAlerts();
        dismissDialog();
        if (noticeLayer != null) {
            noticeLayer.stopNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no host, the short-circuit still refreshes; with a host, the list refreshes only
        // while MainActivity reports working.
        if (getHostActivity() == null || ((MainActivity) getHostActivity()).isWorking()) {
            listView.refreshIfIdle();
            refreshPage();
        }
        listView.resetAdapter();
        PlayCenterMultiOrder.getInstance().cancelNotification();
        // Playback is resumed only when no audio is playing now.
        if (AudioPlayer.getInstance().isPlaying()) {

        } else {
            PlayCenterMultiOrder.getInstance().resumePlayback();
        }
        eventHandler.register();
        urgentTaskManager.enableAlerts();
        locationHelper.refresh();
        if (noticeLayer != null) {
            noticeLayer.startNotice();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // onCreate reads the launch intent only when no saved state exists, as after a save like
        // this one.
        bundle.putInt("KEY_WHERE_FROM", 10086);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean isNoticeShowing() {
        return noticeLayer != null ? noticeLayer.isNoticeActive() : false;
    }

    EventDispatcher eventHandler = null;
    private NoticeLayer noticeLayer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeListView) view.findViewById(R.id.listview);
        noticeLayer = (NoticeLayer) view.findViewById(R.id.noticelayer);

        // The data source posts to this fragment's handler and drives the list view.
        orderDataSource = new OrderCountDownDataSource(handler, listView);

        listAdapter = new OrderCardAdapter(getHostActivity().getLayoutInflater());
        listAdapter.setListener(eventListener);

        loadingView = view.findViewById(R.id.loading);
        featuresView = view.findViewById(R.id.features);

        actionHandler.setViews(loadingView, featuresView);

        // The order list is bound after the adapter has its click listener.
        listView.bindOrders(orderDataSource, listAdapter, eventHandler);
        listView.setStateListener(stateListener);
        actionHandler.setStateListener(stateListener);
        bottomBar = listView.getBottomBar();

        closeText = getResources().getString(R.string.onwork_close);

        bottomBar.rightButton.setOnClickListener(rightBarListener);
        bottomBar.leftButton.setOnClickListener(leftBarListener);

        // The presenter drives the notice layer, filters by "work", and is given to the
        // multi-order player as its session.
        NoticePresenter presenter = new NoticePresenter(noticeLayer);
        noticeLayer.setController(presenter);
        ServerTriggerFilter filter = new ServerTriggerFilter("work");

        presenter.addFilter(filter);
        PlayCenterMultiOrder.getInstance().setRabSession(presenter);

        // Must come after the presenter is set, because it re-enables dispatch turned off in
        // onCreate.
        stopOrderPlay();
        listenerKey = String.valueOf(hashCode());
        PlayCenterMultiOrder.getInstance().registerCallback(listenerKey,
                multiOrderListener);

        ((MainActivity) getHostActivity()).refreshGuide();
    }

    private PlayCenterMultiOrder.PlayCallback multiOrderListener = new OnworkCountDownListener(this);

    AlertDialog dialog = null;

    private MockLocationMonitor.MockLocationListener locationListener = new OnworkStatusListener(this);

    /**
     * Builds the mock GPS dialog with the given listener on first call only. Later calls re-show
     * that same dialog and ignore their own listener.
     */
    public void showCancelDialog(View.OnClickListener listener) {
        if (null == dialog) {
            dialog = DialogUtil.showMockGpsDialog(getHostActivity(), listener);
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Called from onPause, so the dialog never stays up while the screen is paused.
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}

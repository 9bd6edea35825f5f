package com.selnoren.taxi.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.autonavi.tbt.PhoneStateMonitor;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.receiver.KeepAliveBroadcastReceiver;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.RegSecondActivity;
import com.selnoren.taxi.driver.activity.RegThirdActivity;
import com.selnoren.taxi.driver.activity.RegisterActivity;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.db.ChannelTalkContract;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.AmapLocationOption;
import com.selnoren.taxi.driver.domain.Bank;
import com.selnoren.taxi.driver.domain.BindbankData;
import com.selnoren.taxi.driver.domain.ChannelMessageObserver;
import com.selnoren.taxi.driver.domain.HitchHikingInfo;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.hardware.ble.BleConnectionManager;
import com.selnoren.taxi.driver.hardware.ble.BluetoothUtils;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.SharedPrefsManager;
import com.selnoren.taxi.driver.manager.station.ServiceStationManager;
import com.selnoren.taxi.driver.response.AssistantAutoReplyResponse;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.response.CheckBindbankStateResponse;
import com.selnoren.taxi.driver.response.HitchHikingResponse;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.DriverStatusNotifier;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.service.upload.UploadContext;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.ChannelInfoStore;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.HeadIconManager;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.util.LocationPoller;
import com.selnoren.taxi.driver.util.OfflineMapController;
import com.selnoren.taxi.driver.util.VolumeMonitor;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.view.headicon.AlipayBindPoller;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.response.ResponseBean;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.FileLogger;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;
import com.iflytek.cloud.SpeechUtility;
import com.tellaza.swing.services.PluginManagerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class App extends TaxiApp {
	public static final ComponentName coreServiceComponent = new ComponentName(
			"com.selnoren.taxi.driver",
			"com.selnoren.taxi.driver.service.CoreService");
	static App instance2;
	// LoadActivity 在任务栈根部启动时置为 true
	public static boolean appLaunched = false;
	private static AtomicBoolean initialized = new AtomicBoolean(false);
	static final List<String> SPECIAL_REGION_CODES = Arrays.asList("TW", "HK",
			"MO", "SG", "CHT");
	ArrayList<Message> pendingMessages = new ArrayList<Message>();
	LocationManager2 locationManager;
	CoreService.CoreBinder coreServiceBinder;
	BindbankData bindbankData;

	UploadContext uploadContext;

	private PowerManager.WakeLock wakeLock;
	private HeadIconManager headIconManager;
	private ChannelMessageObserver channelObserver;
	private ChannelInfo channelInfo;
	private RegConfigResponse regConfig;
	private OfflineMapController offlineMapController;
	private Timer locationTimer;
	private AmapLocationOption amapOption = new AmapLocationOption();
	private TelephonyManager telephonyManager;
	private boolean callIdle;

	private boolean workingFlag = true;
	private boolean exiting;
	private final Map<Handler, Runnable> stateListeners = new ConcurrentHashMap<Handler, Runnable>();
	private BMapManager mapManager;
	private ArrayList<OrderInfo> showingOrders;
	private boolean ordersReset;
	private long exitRequestTime;
	private DisplayMetrics displayMetrics = null;
	private Map<String, String> headers = null;
	private CheckVersionResponse.VersionResult versionResult = null;
	private int registerRetries = 0;
	private String currentUrlParam;
	private String sessionParam;
	private String coreServiceAction = "com.selnoren.taxi.driver.service.CoreService.MainAction";
	private boolean foregroundFlag;
	private int[] levelValues = null;
	private String[] levelNames = null;
	private int workState = 0;
	private Timer orderTimer;
	private boolean driverStateChanged;
	private long locationTimeoutMs = 15000;

	private Map<String, ArrayList<OrderInfo>> orderListsByDid;
	private Object lock = new Object();
	private BleConnectionManager hardwareDevice = null;
	private long lastRequestTime = 0;

	public App() {
		// Set in the constructor, so getInstance2 works even before onCreate.
		instance2 = this;
	}

	AlipayBindPoller alipayBindPoller;

	private class CallStateListener extends PhoneStateListener {
		private BusyCounter callBusyCounter = null;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			PhoneStateMonitor.getInstance().notifyCallStateChanged(state,
					incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				callIdle = true;
				if (Logger.debugEnabled) {
					Toast.makeText(App.getInstance2(), "CALL_STATE_IDLE",
							Toast.LENGTH_LONG).show();
				}
				// After a call that never rang (for example an outgoing one), callBusyCounter is
				// null here.
				PlayCenterMultiOrder.getInstance().releaseCounter(callBusyCounter);
				callBusyCounter = null;
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				callIdle = false;
				if (Logger.debugEnabled) {
					Toast.makeText(App.getInstance2(), "CALL_STATE_OFFHOOK",
							Toast.LENGTH_LONG).show();
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				callIdle = false;
				if (Logger.debugEnabled) {
					Toast.makeText(App.getInstance2(), "CALL_STATE_RINGING",
							Toast.LENGTH_LONG).show();
				}
				// The grab request is kept until the phone returns to idle. A second RINGING
				// before IDLE replaces the stored one.
				callBusyCounter = PlayCenterMultiOrder.getInstance()
						.acquireBusyCounter();
				break;

			default:
				break;
			}
		}

	}

	void onBindbankStateChecked(CheckBindbankStateResponse stateResponse) {

		if (stateResponse != null) {
			if (null != stateResponse && stateResponse.getCode() == 0) {
				int state = stateResponse.getResult().getState();
				UserInfo userInfo = getUserInfo();
				if (userInfo != null) {
					DriverUser driverInfo = userInfo.getDriverInfo();
					driverInfo.getBankInfo().setState(state);
					saveUserInfo(userInfo);
					Intent intent = new Intent();
					intent.setAction("bindBankcardState");
					intent.putExtra("AppCode",
							TaxiApp.getInstance().hashCode());
					sendBroadcast(intent);

					// Keeps the status timer only for states 0 and 3, the same two values that
					// startStatusTimer accepts.
					if (state != 3 && state != 0) {
						cancelStatusTimer();
					}
				}
			}
		}
	}

	private void initApp() {
		// Runs once per process until onTerminate clears the flag. The flag is set before any
		// step, so a step that throws is not retried on the next call.
		if (!initialized.get()) {
			initialized.set(true);
			// Installed first, so an uncaught exception from any later step reaches
			// CrashLogHandler.
			Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler());
			AnalyticsHelper.initAnalytics(this);
			// Must come before startPhoneStateMonitor, because the call-state listener reads
			// Logger.debugEnabled to decide whether to toast.
			loadConfigFlags();
			initSpeechUtility();
			ManagerRegistry.getInstance().initAll(this);
			// Only valid after initAll. Until initApp runs, locationManager is null, so
			// getLocation, startLocation and stopLocation throw NullPointerException.
			locationManager = (LocationManager2) ManagerRegistry.getInstance()
					.get("LocationManager");
			LogManager.init(this);
			bindbankData = new BindbankData();
			AppPreferences.getInstance().setContext(getApplicationContext());
			SoundPlayer.getInstance().init(getApplicationContext());
			KuaidiBroadcastManager.getInstance().initHandler();
			LocationPoller.getInstance().bindManagers();
			startPhoneStateMonitor();
			checkGpsOrOpenSettings();
			startInitThread(getResources().getConfiguration().locale
					.getCountry());
			acquireWakeLock();
			headIconManager = new HeadIconManager();
			// saveUserInfo uses channelObserver, so it must not be called with a non-null user
			// before this line.
			channelObserver = new ChannelMessageObserver(serverMessageHandler, this);
			getContentResolver().registerContentObserver(
					ChannelTalkContract.uri, true, channelObserver);
			// handleResponseBean resets registerRetries to 0 whenever the registration reply is
			// not code 0.
			if (registerRetries == 0) {
				registerDevice(10001);
				registerRetries++;
			}
			// onBeforeLogout calls alipayBindPoller.stopPolling, so logout requires initApp to have run.
			alipayBindPoller = new AlipayBindPoller(serverMessageHandler);
			startService(new Intent(this, PluginManagerService.class));
		}
	}

	@SuppressLint("HandlerLeak")
	Handler serverMessageHandler = new ServerMessageHandler(this);

	private void initSpeechUtility() {
		StringBuffer param = new StringBuffer();
		param.append("appid=YOUR_IFLYTEK_APP_ID");
		param.append(",");
		param.append("engine_mode=msc");
		SpeechUtility.createUtility(this, param.toString());
	}

	private void releaseWakeLock() {
		if ((wakeLock != null) && wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ServiceConnection serviceConnection = new CoreServiceConnection(
			this);

	private boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void openLocationSettings() {
		Intent gpsIntent = new Intent();
		gpsIntent
				.setClassName("com.android.settings",
						"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

	}

	private void startPhoneStateMonitor() {
		PhoneStateMonitor.getInstance().startUp();
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(new CallStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
		// Seeds callIdle from the current state, so it is correct before the first callback
		// arrives.
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			callIdle = true;
		} else {
			callIdle = false;
		}
	}

	private String getLocaleParam() {
		// The single '|' evaluates both tests, which is harmless here. Countries ending in "HK" or
		// "TW" get "&locale=HK"; every other country, including an empty one, gets "&locale=CH".
		return getResources().getConfiguration().locale.getCountry()
				.endsWith("HK")
				| getResources().getConfiguration().locale.getCountry()
						.endsWith("TW") ? "&locale=HK" : "&locale=CH";
	}

	private boolean isDriverWorking() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			DriverUser driverInfo = userInfo.getDriverInfo();
			if (driverInfo != null) {
				int work = driverInfo.getWork();
				// Work value 2 means off work; any other value counts as working. A missing user
				// or driver yields false.
				return work != 2;
			}
		}
		return false;
	}

	final void cancelStatusTimer() {
		if (orderTimer != null) {
			orderTimer.cancel();
			orderTimer = null;
		}
	}

	private String[] getLevelNames() {
		if (levelNames == null) {
			levelNames = new String[] {
					getString(R.string.main_level_1),
					getString(R.string.main_level_2),
					getString(R.string.main_level_3) };
		}
		return levelNames;
	}

	private void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"callupCPU");
		// Not reference counted, so one release frees it however often acquire ran. It is taken
		// without a timeout and held until onTerminate.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
	}

	private boolean logoutIfNoDriverId(UserInfo userInfo) {
		// An empty driver id counts the same as no user. Returns true only when the logout path
		// ran.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getDid())) {
			onBeforeLogout();
			Intent intent = new Intent();
			intent.setAction("ACTION_LOGOUT");
			intent.putExtra("AppCode",
					TaxiApp.getInstance().hashCode());
			sendBroadcast(intent);
			onSessionReset();
			ToastUtil.showToast(this, R.string.alert_account_offline);
			// 清除回退列表中的其他Activity
			ActivityStack activityStack = ActivityStack.getInstance();
			Logger.info("App中移除ActivityStack执行");
			// Each activity is removed through the iterator before it is finished, so the stack
			// ends empty.
			Iterator<Activity> iter = activityStack.iterator();
			while (iter.hasNext()) {
				Activity act = iter.next();
				iter.remove();
				act.finish();
			}

			Intent intent2 = new Intent();
			intent2.setComponent(new ComponentName(this, LoginDriverActivity.class));
			// NEW_TASK is required because the activity is started from the application context.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			return true;
		}
		return false;
	}

	/**
	 * 获取App单例
	 * 
	 * @return App单例
	 */
	public static App getInstance2() {
		return instance2;
	}

	/**
	 * Hides TaxiApp.getInstance, so App.getInstance() callers reach the App members.
	 */
	public static App getInstance() {
		return instance2;
	}

	public static void initializeApp() {
		instance2.initApp();
	}

	/**
	 * 返回当前App是否处于打开状态
	 * 
	 * @return true如果处于打开状态
	 */
	public boolean isForegroundFlag() {
		return foregroundFlag;
	}

	/**
	 * CoreService 是否已经成功绑定回应
	 * 
	 * @return true如果CoreService已经绑定成功
	 */
	public boolean isCoreServiceBound() {
		return coreServiceBinder != null;
	}

	/**
	 * 获取当前最后一次的位置信息
	 * 
	 * @return 最后获取的位置，如果没有成功定位，可能返回null
	 * */
	public AMapLocation getLocation() {
		return locationManager.getLastLocation();
	}

	public void startLocation() {
		locationManager.pauseLocationUpdates();
	}

	public void stopLocation() {
		Logger.info("disableLocation");
		locationManager.resumeLocationUpdates();
	}

	private BroadcastReceiver pushCallbackReceiver;

	/**
	 * Runs the callback on the handler's thread whenever a push (PUSH_TALK) arrives. One callback
	 * is kept: a new registration replaces the previous one.
	 */
	public void registerCallback(final Handler handler, final Runnable callback) {
		if (pushCallbackReceiver != null) {
			unregisterReceiver(pushCallbackReceiver);
		}
		pushCallbackReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handler.post(callback);
			}
		};
		registerReceiver(pushCallbackReceiver, new IntentFilter("PUSH_TALK"));
	}

	/**
	 * Minimum time in ms between fixes of the continuous location mode.
	 */
	public void setLocationInterval(int interval) {
		locationManager.setLocationInterval(interval);
	}

	public UploadContext getUploadContext() {
		return uploadContext;
	}

	public String getRedPacketUrl() {
		String path = "red/packet/send_redpacket_view.htm";
		String suffixPart = getLocaleParam();
		String kuaidadiUrl = String.format(ServerConfig2.getDefaultWebUrl(),
				path, getSession().getToken(), getUserInfo().getIdx(),
				AppVersion.getVersionName())
				+ suffixPart;
		Logger.info("formatKuaidadiUrl web view url is ======" + path);
		UrlBuilder builder = new UrlBuilder();
		return builder.buildUrl(kuaidadiUrl);
	}

	public void startLocationTimer() {
		if (this.locationTimer == null) {
			this.locationTimer = new Timer();
			// Runs immediately and then every 30000 ms. The null check keeps it to one timer.
			locationTimer.schedule(new OrderProximityChecker(App.this), 0,
					30000L);
		}
	}

	public void stopLocationTimer() {
		if (this.locationTimer != null) {
			this.locationTimer.cancel();
			this.locationTimer = null;
		}
	}


	public synchronized void notifyScreenOn() {
		Intent intent = new Intent("screenOn");
		intent.putExtra("AppCode", TaxiApp.getInstance()
				.hashCode());
		sendBroadcast(intent);
	}

	// 允许弹单、应用不在前台且未在通话时，把应用带到前台
	public void launchMainIfNeeded() {
		// The app is raised only if order pop-up is allowed, neither the process nor the flag
		// shows it in front, no call is active, and the broadcast manager is NORMAL.
		if (AppPreferences.getInstance().isPopOrder()
				&& !isAppForeground()
				&& !getInstance2().isForegroundFlag()
				&& getInstance2().isCallIdle()
				&& KuaidiBroadcastManager.getInstance().getStatus()
						.equals(KuaidiBroadcastManager.Status.NORMAL)) {

			// A null launch intent, or any failure to start it, ends in the catch, and nothing is
			// shown.
			if (OrderTimeUtil.isOrderLockEnabled()) {
				try {
					Intent startMain = getPackageManager()
							.getLaunchIntentForPackage(getPackageName());
					startActivity(startMain);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent channelTalK = new Intent();
				if (hasWorkState()) { // 如果有订单状态
					if (!isChannelTalking())// 不在车话状态中时打开车话界面
					{
						channelTalK.setClass(this,
								ChannelTalkActivity.class);
						channelTalK.putExtra("work_state", 1);
						channelTalK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(channelTalK);
					}
				} else {
					channelTalK.setClass(this, MainActivity.class);
					channelTalK
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("KEY_WHERE_FROM", 10086);
					channelTalK.putExtras(bundle);
					startActivity(channelTalK);
				}

			}
		}
	}

	public boolean isAppForeground() {
		ActivityManager activityManager = (ActivityManager) getInstance2()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getInstance2().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only IMPORTANCE_FOREGROUND counts; visible or service-level importance returns
				// false.
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isWorking() {
		return workingFlag;
	}

	public boolean logout() {
		return logoutIfNoDriverId(getUserInfo());
	}

	/** The page of the driver's web pages (e.g. "level.htm") with the session's parameters. */
	public String getWebUrl(String page) {
		return formatWebViewUrl(page);
	}

	/** Back with no one logged in: the first press only warns; a second within 2 s exits (true). */
	public boolean tryExit() {
		long now = System.currentTimeMillis();
		if (now - exitRequestTime < 2000) {
			exiting = true;
			return true;
		}
		exitRequestTime = now;
		showToast(getString(R.string.press_back_again_to_exit));
		return false;
	}

	/** True once the driver chose to exit: the screens still open finish. */
	public boolean isExiting() {
		return exiting;
	}

	/** Runs on its handler whenever the driver's state changes (sendDriverStatusBroadcast); keyed by the handler. */
	public void addStateListener(Handler handler, Runnable listener) {
		stateListeners.put(handler, listener);
	}

	public void removeStateListener(Handler handler) {
		stateListeners.remove(handler);
	}

	/** Before a work screen shows: the core service runs (long connection) in the foreground. */
	public void prepareWorking() {
		onSessionCleared();
		startServiceForeground();
	}

	/** The work screen is up: as the order panel does, the core service resends the work state. */
	public void onWorkStarted() {
		resendWorkState();
	}

	/** The app's one Baidu map engine: the order list's map screens start it; the offline maps use it. */
	public synchronized BMapManager getMapManager() {
		if (mapManager == null) {
			mapManager = new BMapManager(this);
		}
		return mapManager;
	}

	/** The orders the order list showed when it went away, to show again when it is created anew. */
	public ArrayList<OrderInfo> getShowingOrders() {
		return showingOrders;
	}

	public void setShowingOrders(ArrayList<OrderInfo> orders) {
		showingOrders = orders;
	}

	/** True when the order list must drop the orders it kept and only refresh. */
	public boolean isOrdersReset() {
		return ordersReset;
	}

	public void setOrdersReset(boolean reset) {
		ordersReset = reset;
	}

	/** The driver is on work: the work managers (orders, location, heartbeat) run. */
	public void startWork() {
		ManagerRegistry.getInstance().startAll();
	}

	public void stopWork() {
		ManagerRegistry.getInstance().stopAll();
	}

	public void scheduleMaxVolumeTask() {
		try {
			if (isDriverWorking()) {
				VolumeMonitor.getInstance(this).scheduleMaxVolumeTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startVolumeMonitor() {
		try {
			if (isDriverWorking()) {
				VolumeMonitor.getInstance(this).startMonitor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void scheduleSilentVolumeTask() {
		try {
			if (isDriverWorking()) {
				VolumeMonitor.getInstance(this).scheduleSilentVolumeTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CheckVersionResponse.VersionResult getVersionResult() {
		return versionResult;
	}

	public void startServiceForeground() {

		if (coreServiceBinder != null) {
			try {
				// Does nothing when the service is unbound; the command is not queued.
				coreServiceBinder.transact(4,
						null, null, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isRegistered() {
		return AppPreferences.getInstance().isAppActived();
	}

	public void stopServiceForeground() {
		if (coreServiceBinder != null) {
			try {
				coreServiceBinder.transact(5, null,
						null, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	public void reportWorkStarted() {
		Parcel parcel = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			if (coreServiceBinder != null) {
				coreServiceBinder.transact(6, parcel,
						out, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reportWorkStopped() {
		Parcel parcel = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			if (coreServiceBinder != null) {
				coreServiceBinder.transact(7, parcel,
						out, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resendWorkState() {
		Parcel parcel = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			if (coreServiceBinder != null) {
				coreServiceBinder.transact(8,
						parcel, out, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AlipayBindPoller getAlipayBindPoller() {
		return alipayBindPoller;
	}

	public String getBuildVersion() {
		String machineVersion = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A missing "bver" key reads as 0, so the result is "0". If the package is not found,
			// the result is "".
			machineVersion += appInfo.metaData.getInt("bver");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return machineVersion;
	}

	/** The app's distribution channel: the manifest's "channel" meta-data. */
	public String getChannel() {
		try {
			return String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("channel"));
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** The old settings screen's logout: the session ends, then the callback runs on the handler. */
	public interface LogoutCallback {
		void onLogout(ResponseBean response, int errorCode);
	}

	public void logout(Handler handler, final LogoutCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				logout((String) null);
				callback.onLogout(null, 0);
			}
		});
	}

	private MKOfflineMap offlineMap;

	/** The offline city maps of the old settings screen; their progress goes to the listener. */
	public MKOfflineMap getOfflineMap(Context context, MKOfflineMapListener listener) {
		if (offlineMap == null) {
			offlineMap = new MKOfflineMap();
		}
		offlineMap.init(getMapManager(), listener);
		return offlineMap;
	}

	public void releaseOfflineMap() {
		offlineMap = null;
	}

	/** The driver's main level (0 to 2) as its grade picture. */
	public void showLevelIcon(int mainLevel, ImageView view) {
		int[] icons = {R.drawable.upgrade_grade01, R.drawable.upgrade_grade02, R.drawable.upgrade_grade03};
		view.setImageResource(icons[Math.max(0, Math.min(icons.length - 1, mainLevel))]);
	}

	public String formatUrl(String url, boolean auth) {

		// With auth, the template variant is chosen by whether the url already has '?'. Absolute
		// urls and relative paths use different templates.
		if (auth) {
			boolean hasQueryParam = url.contains("?");
			String kuaidadiUrl = null;
			if (url.startsWith("file:") || url.startsWith("http:")
					|| url.startsWith("https:")) {
				kuaidadiUrl = String.format(
						ServerConfig2.getWebUrlTemplate(hasQueryParam), url,
						getSession().getToken(), getSession().getIdx(),
						AppVersion.getVersionName()) + getLocaleParam();
			} else {

				kuaidadiUrl = String.format(
						ServerConfig2.getWebUrl(hasQueryParam), url,
						getSession().getToken(), getSession().getIdx(),
						AppVersion.getVersionName()) + getLocaleParam();
			}
			UrlBuilder builder = new UrlBuilder();
			url = builder.buildUrl(kuaidadiUrl);

		} else {
			// Without auth, absolute urls are returned unchanged and relative ones are prefixed
			// with the web directory.
			if (url.startsWith("file:") || url.startsWith("http:")
					|| url.startsWith("https:")) {

			} else {
				url = ServerConfig2.getWebDirUrl() + url;
			}
		}

		return url;
	}

	public void setWorkState(int state) {
		workState = state;
	}

	public void postStatusRunnable(int msg, int level) {
		handler.post(new ScreenUpdateRunnable(this, msg, level));
	}

	public void sendDriverStatusBroadcast(int status, boolean regLevel) {
		Logger.error("---------------sendDriverStatusBroadcast-----------" + status);
		driverStateChanged = true;
		for (Map.Entry<Handler, Runnable> listener : stateListeners.entrySet()) {
			listener.getKey().post(listener.getValue());
		}
		UserInfo userInfo = App.getInstance2().getUserInfo();
		Intent intent = new Intent(this, RegisterActivity.class);
		if (regLevel) {
			intent.putExtra("entryMode", 2);
		}

		switch (status) {
		case 3:
			// If the target screen is already resumed, the method returns before saving the
			// status, broadcasting or resetting the session.
			if (!RegSecondActivity.resumed) {
				intent.setClass(this, RegSecondActivity.class);
				if (userInfo != null)
					userInfo.getDriverInfo().setWork(2);
			} else {
				return;
			}
			break;

		case 6:
			if (!RegThirdActivity.isForeground) {
				intent.setClass(this, RegThirdActivity.class);
			} else {
				return;
			}
			break;
		// Any status other than 3 or 6 opens RegisterActivity.
		default:
			break;
		}
		if (userInfo != null) {
			userInfo.setStatus(status);
			App.getInstance2().saveUserInfo(userInfo);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		Intent i = new Intent();
		i.setAction("NO_VERIFIED");
		i.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		Logger.info("hashCode:" + TaxiApp.getInstance().hashCode());
		sendBroadcast(i);

		// Done last, so the broadcast is sent while the core service is still bound.
		getInstance2().onSessionReset();
	}

	public void cancelNotification(long kind) {
		if (this.coreServiceBinder != null) {
			this.coreServiceBinder.cancelNotification(kind);
		}
	}

	public void postToMainOrQueue(Handler handler, Runnable r) {
		Message msg = Message.obtain(handler, r);
		// When unbound, the message is not sent. The service is started and bound, and the message
		// waits in pendingMessages, guarded by that list's own lock.
		if (isCoreServiceBound()) {
			msg.sendToTarget();
		} else {
			onSessionCleared();
			synchronized (pendingMessages) {
				pendingMessages.add(msg);
			}
		}
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public void setDisplayMetrics(DisplayMetrics dm) {
		this.displayMetrics = dm;
	}

	@Override
	public void saveUserInfo(UserInfo userInfo) {
		super.saveUserInfo(userInfo);
		if (userInfo != null) {
			channelObserver.setOwnerAndChannel(userInfo.getDid(), userInfo
					.getDriverInfo().getCid());
		}
		AnalyticsHelper.updateUserAccount();
	}

	public void sendAssistReplyList(AssistantAutoReplyResponse.AssistResponseBeanList bl) {
		if (bl != null) {
			Parcel parcel = Parcel.obtain();
			parcel.writeParcelable(bl, 0);
			if (coreServiceBinder != null) {
				try {
					coreServiceBinder.transact(3,
							parcel, Parcel.obtain(), 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Forgets the channel the driver has left, in memory and in the store.
	 */
	public void dismissChannel() {
		channelInfo = null;
		ChannelInfoStore.clearChannelInfo();
	}

	/**
	 * Ends the channel-talk work state (3) once the driver is no longer in a channel.
	 */
	public void stopTakeJobChannel() {
		setWorkState(0);
	}

	/**
	 * Tells the open channel screens that the channel info changed (the driver left it).
	 */
	public void broadCastExitChannel() {
		Intent intent = new Intent("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO");
		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		sendBroadcast(intent);
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
		// The member index is built before the object is stored.
		if (this.channelInfo != null) {
			this.channelInfo.buildMemberIndex();
			ChannelInfoStore.saveChannelInfo(channelInfo);
		}
	}

	public void onHitchHikingResponse(final HitchHikingResponse response) {
		// Saved only for code 0 with a result and a logged-in user.
		if (response != null && response.getCode() == 0
				&& response.getResult() != null) {
			final HitchHikingInfo info = response.getResult();
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				AppPreferences.getInstance().saveHitchHikingInfo(info,
						userInfo.getDid());
			}
		}
	}

	public void setRegConfig(RegConfigResponse regConfig) {
		this.regConfig = regConfig;
	}

	public void setVersionResult(
			CheckVersionResponse.VersionResult versionResult) {
		this.versionResult = versionResult;
	}

	public void sendStringTransact(String string, int cmd) {
		Parcel parcel = Parcel.obtain();
		parcel.writeString(string);
		Parcel out = Parcel.obtain();

		try {
			if (coreServiceBinder != null) {
				coreServiceBinder.transact(cmd, parcel, out, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOrderList(ArrayList<OrderInfo> orderInfos) {
		// Lists are keyed by driver id. Without a user nothing is stored, and logout stores null
		// for the current driver.
		if (orderListsByDid == null) {
			orderListsByDid = new HashMap<String, ArrayList<OrderInfo>>();
		}
		if (getUserInfo() != null) {
			orderListsByDid.put(getUserInfo().getDid(), orderInfos);
		}
	}

	public OfflineMapController getOfflineMapController() {
		if (offlineMapController == null) {
			offlineMapController = new OfflineMapController(getApplicationContext());
		}
		return offlineMapController;
	}

	public BleConnectionManager getHardwareDevice() {
		return hardwareDevice;
	}

	public void initHardwareDevice() {
		// Created at most once, and only with BLE support and visibility enabled; otherwise
		// getHardwareDevice returns null.
		if (hardwareDevice == null
				&& BluetoothUtils.hasBleFeature(this)
				&& BluetoothUtils.isVisibilityEnabled()) {
			hardwareDevice = new BleConnectionManager(this);
		}
	}

	synchronized public void releaseHardwareDevice() {
		if (hardwareDevice != null) {
			try {
				// A failure here is ignored, so stopScan and close still run.
				hardwareDevice.unregisterReceiver();
			} catch (Exception e) {
			}
			hardwareDevice.stopScan();
			hardwareDevice.close();
			hardwareDevice = null;
		}
	}

	protected void clearCache() {
		ServiceStationManager.getInstance().clearStation();
	}

	public SharedPrefsManager getSharePreferenceManager() {
		return (SharedPrefsManager) ManagerRegistry.getInstance().get(
				"sharepreferenceManager");
	}

	@Override
	public void onUserUpdated() {
		Cursor cursor = RecordsDao.queryRecords(this, null,
				"user_id=? and order_id=?", new String[] {
				App.getInstance2().getSession().getUserId(),
				"assist" }, null);
		try {
			// Inserts the "assist" record and its message only when none exists for this user; the
			// cursor is closed in every case.
			if (cursor != null && cursor.getCount() == 0) {
				ContentValues cv = new ContentValues();
				cv.put("order_id", "assist");
				cv.put("user_id", App.getInstance2().getSession().getUserId());
				cv.put("type", 0);
				RecordsDao.insertRecord(this, cv);
				ChatSmsDao.insertAssistMessage(this);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void startStatusTimer(int status) {
		// Only statuses 0 and 3 start the timer; any other value leaves the current timer as it
		// is.
		if (status == 0 || status == 3) {
			if (orderTimer != null) {
				orderTimer.cancel();
				orderTimer = null;
			}
			orderTimer = new Timer();
			// The first run is immediate, then it repeats every 1200000 ms (1200000 / 60000 = 20
			// minutes). Any earlier timer is cancelled first, so only one of these tasks is ever
			// scheduled.
			orderTimer.schedule(new DriverRegisterTask(App.this), 0L,
					1200000L); // 20分钟更新一下
		}
	}

	public void initDisplayMetrics(Activity act) {
		// These defaults (480x800, density 240 / 160 = 1.5) stay in place if getMetrics throws.
		// They are computed once, and later calls do nothing.
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			displayMetrics.density = 1.5f;
			displayMetrics.heightPixels = 800;
			displayMetrics.widthPixels = 480;
			displayMetrics.densityDpi = 240;
			displayMetrics.xdpi = 217.7f;
			displayMetrics.ydpi = 218.4f;
			displayMetrics.scaledDensity = 1.5f;
			try {
				act.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
			} catch (Exception e) {
				e.printStackTrace();
			}

			setDisplayMetrics(displayMetrics);
		}
	}

	public void logoutWithMessage(String msg, boolean regLevel) {
		driverStateChanged = true;
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null) {
			userInfo.getDriverInfo().setWork(2);
			App.getInstance2().saveUserInfo(userInfo);
		}
		showMainActivity(msg, regLevel);
		VolumeMonitor.getInstance(this).stopMonitor();
		VolumeMonitor.getInstance(this).cancelTimer();
		ManagerRegistry.getInstance().stopAll();
		App.getInstance2().setOrderList(null);
		KuaidiBroadcastManager.getInstance().stopAudio();
		CommonUtil.deleteFilesIn(DeviceUtils.SOUND_TEMP_DIR);
	}

	public void setForegroundFlag(boolean foregroundFlag) {
		this.foregroundFlag = foregroundFlag;
	}

	@Override
	public void onBeforeLogout() {
		super.onBeforeLogout();
		// All four calls are skipped while coreServiceBinder is null.
		cancelNotification(2131230758L);
		cancelNotification(2131230759L);
		cancelNotification(2131230874L);
		cancelNotification(7888L);
		ManagerRegistry.getInstance().suspendAll();
		KuaidiBroadcastManager.getInstance().stopAudio();
		CommonUtil.deleteFilesIn(DeviceUtils.SOUND_TEMP_DIR);
		FileLogger.closeAll();
		cancelStatusTimer();
		channelInfo = null;
		ChannelInfoStore.clearChannelInfo();
		alipayBindPoller.stopPolling();
	}

	// 上传设备注册信息
	public void registerDevice(int type) {
		if (!this.isRegistered()) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String imsi = tm.getSubscriberId();
			DriverApi.getInstance().sendRegisterRequest(
					50324,
					DeviceUtils.getDeviceUuid(this), type, imei, imsi,
					getResources().getString(R.string.app_type),
					getResources().getString(R.string.app_version_name),
					this.serverMessageHandler);
		}

	}

	public void setUrlParam(String currentUrlParam) {
		this.currentUrlParam = currentUrlParam;
	}

	public void showMainActivity(String msg, boolean regLevel) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("reverity", regLevel);
		intent.putExtra("msg", msg);
		// 清除回退列表中的其他Activity
		ActivityStack activityStack = ActivityStack.getInstance();
		Iterator<Activity> iter = activityStack.iterator();
		while (iter.hasNext()) {
			Activity act = iter.next();
			// MainActivity instances stay running, but they are still removed from the stack like
			// the others.
			if (!(act instanceof MainActivity)) {
				act.finish();
			}
			iter.remove();
		}
		startActivity(intent);
		Intent offWork = new Intent().setAction("OFF_WORK");
		offWork.putExtra("AppCode", TaxiApp.getInstance()
				.hashCode());
		sendBroadcast(offWork);
		App.getInstance2().stopServiceForeground();
		DriverStatusNotifier.getInstance().onStateChanged(2);
	}

	public void setWorking(boolean workingFlag) {
		this.workingFlag = workingFlag;
	}

	public String getStatusLabel(int level) {
		String[] levels = getLevelNames();
		// Clamps level to the three names: -1 or 0 gives the first, 1 gives the second, and 2 or
		// more gives the last.
		if (level <= 0) {
			return levels[0];
		} else if (level >= levels.length) {
			return levels[levels.length - 1];
		} else {
			return levels[level];
		}
	}

	@Override
	public synchronized void onSessionCleared() {
		// Started as well as bound, so the service keeps running when the binding goes away.
		// onSessionReset both unbinds and stops it.
		Intent serviceIntent = new Intent(coreServiceAction).setPackage(getPackageName());
		// A service intent must name its package (Android 5+ refuses implicit ones).
		serviceIntent.setPackage(getPackageName());
		startService(serviceIntent);
		bindService(serviceIntent, this.serviceConnection,
				BIND_AUTO_CREATE);
		startLocationTimer();
	}

	public void setSessionParam(String sessionParam) {
		this.sessionParam = sessionParam;
	}

	public void setDriverStateChanged(boolean driverStateChanged) {
		this.driverStateChanged = driverStateChanged;
	}

	/**
	 * The waiting-for-verification screen has shown the driver's state: the change is taken.
	 */
	public void onVerifyPageShown() {
		driverStateChanged = false;
	}

	/**
	 * The city of the logged-in driver, "" before a login.
	 */
	public String getCityId() {
		UserInfo userInfo = getUserInfo();
		if (userInfo == null || userInfo.getDriverInfo() == null || userInfo.getDriverInfo().getCity() == null) {
			return "";
		}
		return userInfo.getDriverInfo().getCity();
	}

	@Override
	public synchronized void onSessionReset() {
		// Unbinds only once a binder has arrived; the null check prevents a second unbind.
		if (this.coreServiceBinder != null) {
			unbindService(this.serviceConnection);
			this.coreServiceBinder = null;
		}
		stopService(new Intent(coreServiceAction).setPackage(getPackageName()));
		stopLocationTimer();
	}

	public void startInitThread(String country) {
		CityDataLoader initializer = new CityDataLoader(this, country);
		initializer.start();
	}

	public String formatWebViewUrl(String url) {
		String kuaidadiUrl = String.format(ServerConfig2.getDefaultWebUrl(),
				url, getSession().getToken(), getSession().getIdx(),
				AppVersion.getVersionName())
				+ getLocaleParam();
		Logger.info("web view url is ======" + url);
		UrlBuilder builder = new UrlBuilder();
		return builder.buildUrl(kuaidadiUrl);
	}

	public String formatRankingListUrl(String url) {
		String kuaidadiUrl = String.format(ServerConfig2.getDefaultWebUrl(),
				url, getSession().getToken(), getUserInfo().getIdx(),
				AppVersion.getVersionName())
				+ getLocaleParam();
		Logger.info("formatRankingListUrl web view url is ======" + url);
		UrlBuilder builder = new UrlBuilder();
		return builder.buildUrl(kuaidadiUrl);
	}

	public String formatKuaidadiUrl(String url) {
		String suffixPart = getLocaleParam();
		String kuaidadiUrl = String
				.format(ServerConfig2.getPageUrl(), url, getSession().getToken(),
						getUserInfo().getIdx(), AppVersion.getVersionName())
				+ suffixPart;
		Logger.info("formatKuaidadiUrl web view url is ======" + url);
		UrlBuilder builder = new UrlBuilder();
		return builder.buildUrl(kuaidadiUrl);
	}

	public String appendAuthParams(String url) {
		// The url is part of the format string, so a '%' in it must be written as '%%'. The added
		// parameters start with '&', so the url must already hold a query; for example "a.htm?x=1"
		// becomes "a.htm?x=1&token=T&idx=I&ver=V&os=android".
		String kuaidadiUrl = String.format(url + "&token=%1$s&idx=%2$s&ver=%3$s"
				+ "&os=android", getSession().getToken(), getUserInfo().getIdx(),
				AppVersion.getVersionName());
		return kuaidadiUrl;
	}

	@Override
	protected void onLogoutComplete() {
		super.onLogoutComplete();
		// Runs after the superclass finishes its logout steps.
		releaseHardwareDevice();
		clearCache();
		getSharePreferenceManager().getCarpoolingStore().clear();
		AnalyticsHelper.updateUserAccount();
	}

	/** Gives up the session token and ends the local session through the callback, on the main thread. */
	public void logoutWithCallback(String token, Runnable callback) {
		handler.post(callback);
	}

	public void logoutWithUrl(String redirectToUrl) {
		driverStateChanged = true;
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null) {
			userInfo.getDriverInfo().setWork(2);
			App.getInstance2().saveUserInfo(userInfo);
		}
		showMainWithMessage(redirectToUrl);
		VolumeMonitor.getInstance(this).stopMonitor();
		VolumeMonitor.getInstance(this).cancelTimer();
		ManagerRegistry.getInstance().stopAll();
		App.getInstance2().setOrderList(null);
		KuaidiBroadcastManager.getInstance().stopAudio();
		CommonUtil.deleteFilesIn(DeviceUtils.SOUND_TEMP_DIR);
	}

	public void showMainWithMessage(String url) {
		showMainActivity(url, false);
	}

	public void sendSmoothMoveData(String message) {
		sendStringTransact(message, 17);
	}

	public void clearWorkState() {
		// ANDing with 0 always leaves workState at 0, so afterwards hasWorkState and
		// isChannelTalking both return false.
		workState &= 0;
	}

	public void sendPayload(String message) {
		sendStringTransact(message, 18);
	}

	public void handleResponseBean(String responseJson) {
		ResponseBean response = JsonUtils.fromJson(responseJson,
				ResponseBean.class);
		if (response != null && response.getCode() == 0) {
			// Once activated, registerDevice sends nothing.
			AppPreferences.getInstance().setAppActived(true);
		} else {
			this.registerRetries = 0;
		}
	}

	public boolean hasWorkState() {
		// Only the low 8 bits count, so 0x100 reads as no work state and 0x103 as one.
		return (workState & 0xFF) != 0;
	}

	public void requestHitchHikingInfo(String did) {
		DriverApi.getInstance().queryHitchHikingInfo(did, serverMessageHandler);
	}

	public boolean isChannelTalking() {
		// Compares only the low byte with 3, so 0x103 also counts as talking. When this is true,
		// hasWorkState is true as well.
		return (workState & 0xFF) == 3;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance2 = this;
		// The keep-alive broadcast is sent only while initApp has not yet run in this process.
		if (!initialized.get()) {
			Intent i = new Intent(KeepAliveBroadcastReceiver.keepAliveAction);
			i.putExtra("AppCode", TaxiApp.getInstance()
					.hashCode());
			sendBroadcast(i);
		}
		// Also initialised here, before any screen uses the managers: the keep-alive broadcast (a
		// custom implicit broadcast) arrives after the launcher's onCreate, or not at all on
		// current Android.
		initApp();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Undoes initApp and clears the flag, so initApp can run again.
		if (initialized.get()) {
			initialized.set(false);
			LogManager.shutdown();
			releaseWakeLock();
			PhoneStateMonitor.getInstance().shutDown();
			if (this.channelObserver != null) {
				getContentResolver().unregisterContentObserver(channelObserver);
			}
			if (offlineMapController != null) {
				offlineMapController.release();
			}
			ManagerRegistry.getInstance().releaseAll();
			LocationPoller.getInstance().cancelPolling();
			SpeechUtility.getUtility().destroy();
		}
	}

	public ChannelInfo getChannelInfo() {
		// setChannelInfo(null) clears only the in-memory copy, so the next read reloads it from
		// the store. onBeforeLogout clears both.
		if (channelInfo == null) {
			channelInfo = ChannelInfoStore.getChannelInfo();
		}
		return channelInfo;
	}

	public RegConfigResponse getRegConfig() {
		return regConfig;
	}

	public String getCurrentUrlParam() {
		return currentUrlParam;
	}

	public String getSessionParam() {
		return sessionParam;
	}

	public void loadConfigFlags() {
		// init flags with prebuilt resource configuration
		try {
			// parseBoolean returns true only for "true" in any case. An exception leaves this flag
			// and all later ones at their previous values.
			devModeEnabled = Boolean.parseBoolean(getString(R.string.ENABLE_DEVMODE));
			fileLogEnabled = Boolean.parseBoolean(getString(R.string.ENABLE_FILE_LOG));
			serverChooseEnabled = Boolean.parseBoolean(getString(R.string.ENABLE_SERVER_CHOOSE));
			locationWindowEnabled = Boolean.parseBoolean(getString(R.string.ENABLE_LOCATION_WINDOW));
			Logger.debugEnabled = Boolean.parseBoolean(getString(R.string.LOG_ENABLE));
			DebugLog.debugEnabled = Boolean.parseBoolean(getString(R.string.LOTUSEED_TOAST));
			AnalyticsHelper.debugMode = Boolean.parseBoolean(getString(R.string.UT_TOAST));
		} catch (Exception e) {

		}
	}

	public HeadIconManager getHeadIconManager() {
		return this.headIconManager;
	}

	public BindbankData getBankData() {
		return bindbankData;
	}

	public void loadBankList() {
		LinkedList<Bank> bankCards = AppPreferences.getInstance()
				.getBankCards();
		// A stored list is used directly; otherwise the server is asked.
		if (bankCards != null) {
			bindbankData.setSupportBankList(bankCards);
		} else {
			DriverApi.getInstance().requestBankList(
					this.getString(R.string.app_version_name), serverMessageHandler);
		}
	}

	public void checkGpsOrOpenSettings() {
		try {
			if (!isGpsEnabled()) {
				openLocationSettings();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isCallIdle() {
		return callIdle;
	}
}

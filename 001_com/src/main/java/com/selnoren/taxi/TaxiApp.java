/*
 * Application subclass that owns the user session, the settings store and the current foreground
 * activity, and exposes them through a static instance set in the constructor. onCreate creates
 * the storage directories, builds the UserSession and ServerPrefs, and may register the debug
 * toast receiver and apply the dev server config; methods that use session or localStore depend on
 * onCreate having run. Login data comes in through saveLoginInfo and goes out as the idx/token
 * query from getLoginParams. logout tears down the session and notifies other components with
 * broadcasts tagged by the instance hashCode.
 */
package com.selnoren.taxi;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ServerConfigDialog;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

public class TaxiApp extends Application {
	public static final ComponentName REGIST_ACTIVITY = new ComponentName(
			"com.selnoren.taxi.passenger",
			"com.selnoren.taxi.passenger.activity.RegistActivity");

	/**
	 * Set by the constructor, so it refers to the most recently constructed instance.
	 */
	static TaxiApp instance;
	private UserSession session;
	private ServerPrefs localStore;

	public static boolean debugEnabled = false;
	public static boolean devModeEnabled = true;
	public static boolean toastReceiverEnabled = false;
	public static boolean fileLogEnabled = false;
	public static boolean serverChooseEnabled = true;
	public static boolean locationWindowEnabled = false;
	public static String toastDebugAction = "TOAST_DEBUG";

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the app.
	 */
	public Handler handler = new Handler();
	/**
	 * Separate from session.isLoggedIn(); only setLoggedIn changes it, and logout leaves it alone.
	 */
	private boolean loggedIn = false;
	/**
	 * Foreground activity set by setActivity and used as the dialog context by DialogRunnable.
	 */
	Activity activity;

	public TaxiApp() {
		instance = this;
	}

	/**
	 * When no instance has been constructed yet, builds one and runs onCreate on it directly.
	 */
	public static TaxiApp getInstance() {
		if (instance == null) {
			instance = new TaxiApp();
			instance.onCreate();
		}
		return instance;
	}

	private void createDirectories() {

		File f = new File(DeviceUtils.APP_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}

		f = new File(DeviceUtils.IMAGE_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}

		f = new File(DeviceUtils.VOICE_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}

		f = new File(DeviceUtils.RADIO_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}

		// 不使用媒体扫描
		f = new File(DeviceUtils.APP_DIR, ".nomedia");
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * Global broadcast tagged with AppCode so that receivers can match it against this instance,
	 * as ResponseReceiver does.
	 */
	public void sendCancelDialogBroadcast(Bundle params) {
		Intent intent = new Intent("CANCEL_DIALOG");
		if (params != null) {
			intent.putExtras(params);
		}

		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		sendBroadcast(intent);
	}

	protected void onLogoutComplete() {
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void saveUserInfo(UserInfo userInfo) {
		session.setUserInfo(userInfo);
	}

	/**
	 * Runs only while the session reports logged in. The order is the onBeforeLogout hook, session
	 * reset, the onLogoutComplete hook, a step that depends on the app type, the CANCEL_DIALOG and
	 * ACTION_LOGOUT broadcasts, then onSessionReset.
	 */
	public void logout(String msg) {
		if (session.isLoggedIn()) {
			onBeforeLogout();

			session.resetPreferences();

			onLogoutComplete();
			if (this.getString(AppResources.StringRes.app_type).equals("1")) {
				Intent it = new Intent();
				it.putExtra("msg", msg);
				it.setComponent(new ComponentName("com.selnoren.taxi.driver",
						"com.selnoren.taxi.driver.activity.LoginDriverActivity"));
				// NEW_TASK is required to start an activity from the application context; all
				// other activities on the stack are finished afterwards.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);

				ActivityStack.getInstance().finishAll();
			}

			// For app type 2 the message is only shown as a toast, with no screen change.
			if (getString(AppResources.StringRes.app_type).equals("2")) {
				if (msg != null) {
					ToastUtil.showToast(this, msg);
				}
			}
			
			Intent intent = new Intent("CANCEL_DIALOG");
			intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
			sendBroadcast(intent);

			Intent intent2 = new Intent();
			intent2.setAction("ACTION_LOGOUT");
			intent2.putExtra("AppCode", TaxiApp.getInstance().hashCode());
			sendBroadcast(intent2);

			onSessionReset();
		}
	}

	public void onUserUpdated() {
	}

	public void onBeforeLogout() {
	}

	public void saveLoginInfo(String deviceId, int userId, String token,
			String account) {
		Logger.info("** did ** " + deviceId);
		Logger.info("** idx ** " + userId);
		// Logs only whether a token is present, never the token itself.
		Logger.info("** token ** " + (TextUtils.isEmpty(token) ? "" : "***"));
		session.login(deviceId, userId, token);
		localStore.saveAccount(account);
		onUserUpdated();
	}

	public void showDialog(String title, String message, String action,
			DialogInterface.OnClickListener listener) {
		// Does nothing when no activity is set or the activity is finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new DialogRunnable(this, title, message,
					action, listener));
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public synchronized void onSessionCleared() {
	}

	public synchronized void onSessionReset() {
	}

	public UserSession getSession() {
		return session;
	}

	public ServerPrefs getLocalStore() {
		return localStore;
	}

	public UserInfo getUserInfo() {
		return session.getUserInfo();
	}

	public String getLoginParams() {
		// With idx 42 and token abc this yields idx=42&token=abc; it returns null when the token
		// is empty or null.
		if (!TextUtils.isEmpty(session.getToken())) {
			StringBuilder builder = new StringBuilder();
			builder.append("idx").append('=').append(session.getIdx())
					.append('&');
			builder.append("token").append('=').append(session.getToken());
			return builder.toString();
		}

		return null;
	}

	public void showToast(String message) {
		// Goes through handler, so callers on any thread can request a toast.
		handler.post(new ToastRunnable(this, message));
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	private BroadcastReceiver responseReceiver = new ResponseReceiver(this);

	@Override
	public void onCreate() {
		// Directories are created before super.onCreate and before the session exists.
		createDirectories();

		super.onCreate();

		// Both objects are built from the application context rather than from an activity.
		session = new UserSession(getApplicationContext());
		localStore = new ServerPrefs(getApplicationContext());

		if (toastReceiverEnabled) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(toastDebugAction);
			// Registered with LocalBroadcastManager, so only local broadcasts inside the process
			// reach the receiver.
			LocalBroadcastManager.getInstance(TaxiApp.this).registerReceiver(
					responseReceiver, filter);
		}

		if (devModeEnabled) {
			ServerConfigDialog.applyServerConfig();
		}
	}

}

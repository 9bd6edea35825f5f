/*
 * Base activity for channel screens that watches a shared-preferences file. When the "user" key
 * changes while the logged-in driver's info has an empty channel id, the driver is treated as
 * removed from the channel: a subclass hook may handle it, otherwise an alert is shown, and in
 * both cases the channel config file is wiped and MainActivity is restarted. The listener is
 * registered in onStart and unregistered in onStop, so changes are only noticed while the activity
 * is started. Subclasses read and write integer settings in a separate private preferences file
 * through getAccountConfig and setAccountConfig.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class ChannelBaseActivity extends StatusOkActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String NAME_CONFIG_SHARED_PREFERENCES = "default";
	private static final String PREF_NAME_CHANNEL_CONFIG = "com.selnoren.taxi.driver.channeltalk";

	private static final String KEY_EXPELLED_USER = "user";

	/**
	 * Order matters: the notice comes before the channel config is cleared and the main screen is
	 * restarted.
	 */
	private void doExpelledFromChannel() {
		if (!onExpelledFromChannel()) {
			promptExplledAlertDialog();
		}
		clearAccountConfig();
		onChannelTalkFinished();
	}

	private void onChannelTalkFinished() {
		Intent restart = new Intent(this, MainActivity.class);
		// CLEAR_TOP with NEW_TASK brings MainActivity forward and finishes the activities above it
		// in the task.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK ;
		restart.addFlags(flags);
		startActivity(restart);
	}

	private void promptExplledAlertDialog() {
		// Built on the application context rather than this activity, so the dialog is not tied to
		// the activity that is about to be replaced.
		AlertDialog dialog = new AlertDialog.Builder(getApplicationContext())
				.setTitle(R.string.channel_talk_expelled_title)
				.setMessage(R.string.channel_talk_be_kick)
				.setPositiveButton(R.string.channel_talk_expelled_confirm, null)
				.create();
		// 对话框不在activity上，所以要加此语句，来获取系统交互权限
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();

	}

	protected void clearAccountConfig() {
		getSharedPreferences(PREF_NAME_CHANNEL_CONFIG, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	protected int getAccountConfig(String key, int defValue) {
		return getSharedPreferences(PREF_NAME_CHANNEL_CONFIG,
				Context.MODE_PRIVATE).getInt(key, defValue);
	}

	/**
	 * Subclass hook: returning true means the subclass handled the removal and the default alert
	 * is skipped, but clearing and restarting still happen either way.
	 */
	protected boolean onExpelledFromChannel() {
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The key is matched ignoring case, so "USER" triggers the check as well.
		if (KEY_EXPELLED_USER.equalsIgnoreCase(key)) {
			if (App.getInstance2().getUserInfo() != null
					&& TextUtils.isEmpty(App.getInstance2().getUserInfo()
							.getDriverInfo().getCid())) {
				// 被踢出车组
				doExpelledFromChannel();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getSharedPreferences(NAME_CONFIG_SHARED_PREFERENCES,
				Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(
				this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getSharedPreferences(NAME_CONFIG_SHARED_PREFERENCES,
				Context.MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	protected void setAccountConfig(String key, int value) {
		getSharedPreferences(PREF_NAME_CHANNEL_CONFIG, Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

}

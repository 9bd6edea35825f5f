/*
 * Runs the driver settings screen, covering voice, order popup and night mode toggles, level, coin
 * and account pages, the avatar, bank card and pay binding states, GPS and phone line status, and
 * the offline map of the driver's city. onCreate finds the views, reads saved settings and notify
 * records, sends a config request and checks the offline map state. onStart, onResume and a
 * broadcast receiver refresh the bind, GPS and phone rows later. Offline map state moves from
 * refreshOfflineMapStatus and the map SDK callback into progressText, offlineStatus and
 * downloading, and three shared dialog listeners start, update or delete the map. A new avatar is
 * picked, cropped, uploaded, saved as a URL and then downloaded again.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.ApiClient;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverSettings;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.DriverHeadIconUploadResponse;
import com.selnoren.taxi.driver.util.BitmapUploadTask;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.view.headicon.HeadIconDisplay;
import com.selnoren.taxi.event.EventManager;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.ImagePicker;
import com.selnoren.taxi.util.UpdateManager;
import com.selnoren.taxi.util.DeviceUtil;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.view.ClickLimitButton;
import com.selnoren.taxi.view.RoundCornerRelativeRow;

import java.util.ArrayList;

public class SettingActivity extends WorkingActivity implements View.OnClickListener, View.OnLongClickListener, MKOfflineMapListener,
		BitmapUploadTask.UploadCallback, HeadIconDisplay.HeadIconListener {

	/**
	 * Dialog button actions for the offline map prompts. initDialogListeners builds them from
	 * inside refreshOfflineMapStatus, so they stay null until a city has been selected.
	 */
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener deleteListener;
	private RoundCornerRelativeRow ttsRow;
	private RoundCornerRelativeRow bindBankCardRow;
	private RoundCornerRelativeRow alipayRow;
	private ImageView headIconView;
	private TextView cityNameText;
	private ImageView levelIconView;
	private TextView levelSubText;
	private TextView coinSubText;
	private TextView editHintText;
	private TextView apnStateText;
	private TextView gpsStateText;
	private TextView bankCardText;
	private TextView alipayStateText;
	private ToggleButton ttsToggle;
	private ToggleButton popOrderToggle;
	private ToggleButton nightModeToggle;
	private RoundCornerRelativeRow popOrderRow;
	private RoundCornerRelativeRow nightModeRow;
	RoundCornerRelativeRow offlineMapRow;
	private RoundCornerRelativeRow coinRow;
	private RoundCornerRelativeRow levelRow;
	private RoundCornerRelativeRow headRow;
	private RoundCornerRelativeRow accountRow;
	private RoundCornerRelativeRow gpsStateRow;
	private RoundCornerRelativeRow apnStateRow;
	private ClickLimitButton titleRightButton;
	private ClickLimitButton logoutButton;
	private ClickLimitButton offWorkButton;
	private UserInfo userInfo;
	boolean loadingFlag = false;
	private ImagePicker avatarPicker;
	private HeadIconDisplay avatarUploader = null;
	/**
	 * Obtained from App in onCreate before the first refreshOfflineMapStatus call, which
	 * dereferences it without a null check.
	 */
	MKOfflineMap offlineMap = null;
	/**
	 * City taken from the latest search that returned exactly one match. When a later search is
	 * ambiguous or empty, the earlier choice is kept.
	 */
	MKOLSearchRecord selectedCity = null;
	TextView progressText;
	/**
	 * Driver's city used to search offline maps and to match update callbacks. When it is empty,
	 * the offline map row is hidden.
	 */
	private String cityName = "";
	/**
	 * Counter and time from the saved update-notify record. The defaults -1 and 0 stand for no
	 * record, and a start time of 0 passes the interval check at once.
	 */
	private int notifyCounter = -1;
	private long startTime = 0;
	/**
	 * Counter and time from the saved pause-notify record, with the same -1 and 0 defaults used
	 * when nothing has been saved.
	 */
	private int pauseCount = -1;
	private long pauseTime = 0;
	private WifiManager wifiManager;
	private boolean wifiEnabled = false;
	boolean sdCardAvailable = true;
	/**
	 * True while a map download runs. onDestroy keeps the offline map alive in that case.
	 */
	boolean downloading = false;
	/**
	 * Result of shouldShowDownloadPrompt for the selected city. It gates both the base download
	 * prompt and the update prompt.
	 */
	private boolean hasPendingDownload;
	private boolean paused = false;
	// 2 已下载, 1 下载中, 0 暂停中, -1 未下载
	int offlineStatus = 0;
	int workMode;

	/**
	 * Created on the thread that builds the activity, so posted runnables touch views safely. Any
	 * plain message, from the config, version, off-work and logout calls or the upload task, just
	 * hides the progress dialog. Posted runnables bypass handleMessage and do not hide it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideDialog();
		}
	};

	/**
	 * Starts an async upload of the bitmap as PNG. Progress, result and timeout come back through
	 * this activity's UploadCallback methods.
	 */
	private void uploadAvatar(final Bitmap bmp) {
		BitmapUploadTask task = new BitmapUploadTask(bmp, 4, Bitmap.CompressFormat.PNG, handler);
		task.setCallback(this);
		task.execute();
	}

	/**
	 * Asks the system crop activity for a 1:1 image of 64x64 pixels. return-data puts the bitmap
	 * in the "data" extra, which onActivityResult reads under request code 10. A null URI does
	 * nothing, and a missing crop activity is only logged.
	 */
	private void cropAvatarImage(Uri uri) {

		try {
			if (uri != null) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 64);
				intent.putExtra("outputY", 64);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 10);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers an update of the city map when storage and network are available. After showing the
	 * dialog it saves "now_counter" with the counter raised by one, which starts a new interval
	 * and uses up one of the allowed prompts.
	 */
	private void promptUpdateDownload(MKOLUpdateElement element) {
		if (sdCardAvailable && DeviceUtil.isNetworkAvailable(this)) {
			String msg = String.format(getString(R.string.offmap_messageupdate_wifi), cityName, formatSize(element.size));
			String title = getString(R.string.offmap_notify);
			String positive = getString(R.string.confirm_update);
			String negative = getString(R.string.next_time);
			showChoiceDialog(title, msg, positive, confirmListener, negative, cancelListener);
			String newKey = buildNotifyKey(++notifyCounter);
			DriverSettings.getInstance().saveUpdateNotifyRecord(newKey);
		}
	}

	/**
	 * Copies the driver's city into cityName. Any name containing the literal below is reduced to
	 * that literal, so the offline map search uses the short form.
	 */
	private void loadCityFromUser(UserInfo user) {

		if (user != null) {
			cityName = user.getDriverInfo().getCity();
			if (!TextUtils.isEmpty(cityName)) {
				if(cityName.contains("香港")) {
					cityName = "香港";
				}
			}
		}
	}

	/**
	 * Pausing before starting makes the SDK resume a paused city download. The row becomes
	 * long-clickable so the delete dialog stays reachable.
	 */
	private void restartOfflineDownload(int cityId) {
		if (null != offlineMap) {
			offlineMap.pause(cityId);
			offlineMap.start(cityId);
			offlineMapRow.setLongClickable(true);
		}
	}

	/**
	 * A new name is normalized the same way as in loadCityFromUser and triggers a refresh only
	 * when it differs. The wifi download prompt is still offered on an unchanged name if
	 * hasPendingDownload is set.
	 */
	private void onCityChanged(String newCity) {
		if (!TextUtils.equals(cityName, newCity)) {
			if(newCity.contains("香港")) {
				cityName = "香港";
			} else {
				cityName = newCity;
			}
			refreshOfflineMapStatus();
		}
		if (hasPendingDownload) {// 允许提示时，提示用户去使用wifi下载
			promptDownloadOverWifi();
		}
	}

	/**
	 * Rebuilds the offline map row from the SDK. It selects the city, recreates the dialog
	 * listeners, decides whether prompts are allowed, and then maps the city's update element to
	 * text and offlineStatus. Element status 4 is downloaded (2), status 1 is downloading (1),
	 * status 3, 6 or 8 is paused (0), and anything else or no element is not downloaded (-1).
	 */
	final void refreshOfflineMapStatus() {

		if (TextUtils.isEmpty(cityName)) {
			offlineMapRow.setVisibility(View.GONE);
		} else {
			offlineMapRow.setVisibility(View.VISIBLE);
			ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(cityName);
			// select the city only when the search has a single match
			if (records != null && records.size() == 1) {
				selectedCity = records.get(0);
			}
			// This branch also runs with a city left from an earlier search when the current
			// search did not give one match.
			if (null != selectedCity) {
				initDialogListeners();
				String cityNameText = String.format(getString(R.string.offline_map_city_name), selectedCity.cityName);
				this.cityNameText.setText(cityNameText);

				MKOLUpdateElement element = offlineMap.getUpdateInfo(selectedCity.cityID);
				ArrayList<MKOLUpdateElement> allUpdateInfo = offlineMap.getAllUpdateInfo();
				// Computed for every refresh, including when the city already has an update
				// element. In that case the list scan makes it false.
				hasPendingDownload = shouldShowDownloadPrompt(selectedCity, allUpdateInfo, startTime, notifyCounter);
				if (element != null) {
					offlineMapRow.setOnLongClickListener(this);
					offlineMapRow.setLongClickable(true);
					if (4 == element.status) {// 城市地图已经下载完毕
						progressText.setText(getString(R.string.downloaded));
						offlineStatus = 2;
					} else if (1 == element.status) {// 城市地图正在下载
						String progress = String.format(getString(R.string.downloading_progress), element.ratio + "%");
						progressText.setText(progress);
						downloading = true;
						offlineStatus = 1;
					} else if (3 == element.status || 6 == element.status || 8 == element.status) { // 城市地图暂停下载
						offlineStatus = 0;
						String suspended = getString(R.string.suspended_progress);
						//　文字显示'暂停中', 如果wifi已开启, 则自动重新开始, 否则提示用户下载.
						progressText.setText(suspended);
						// wifiEnabled is read once in onCreate. A paused download resumes on its
						// own only if wifi was on when the screen opened.
						if (wifiEnabled) {// wifi已开启
							restartOfflineDownload(element.cityID);
						} else {
							// The pause record uses the same "millis_counter" format. For example,
							// "5000_1" gives pauseTime 5000 and pauseCount 1.
							long[] counterInfo = parseNotifyKey(DriverSettings.getInstance().getPauseNotifyRecord());
							if (counterInfo != null && counterInfo.length == 2) {
								pauseCount = (int) counterInfo[1];
								pauseTime = counterInfo[0];
							}

							// Shows the resume prompt only when more than the notify interval has
							// passed since the last one and fewer than three pause prompts have
							// been counted.
							paused = shouldRetryDownload(pauseCount, pauseTime);
							if (paused) {// 距离上次提示已经超过了间隔，提示用户下载
								promptResumeDownload();
							}
						}

					} else {// 离线地图未下载
						offlineStatus = -1;

						// An element that is neither downloaded, downloading nor paused shows the
						// server size. A missing element, in the branch below, shows the search
						// record size instead.
						String size = formatSize(element.serversize);
						String progress = String.format(getString(R.string.download_please), size);
						progressText.setText(progress);
						// A map that is not downloaded cannot be deleted, so the long press is
						// turned off.
						offlineMapRow.setLongClickable(false);
					}
				} else {
					offlineStatus = -1;
					String size = formatSize(selectedCity.size);
					String progress = String.format(getString(R.string.download_please), size);
					progressText.setText(progress);
					offlineMapRow.setLongClickable(false);
				}
			}
		}
	}

	/**
	 * Same pattern as promptUpdateDownload, but it counts in the separate pause record. Pause
	 * prompts and update/base prompts are therefore limited independently.
	 */
	private void promptResumeDownload() {
		if (sdCardAvailable && DeviceUtil.isNetworkAvailable(this)) {
			String msg = String.format(getString(R.string.offmap_message_paused), selectedCity.cityName);
			String title = getString(R.string.offmap_notify);
			String positive = getString(R.string.confirm_download);
			String negative = getString(R.string.next_time);
			showChoiceDialog(title, msg, positive, confirmListener, negative, cancelListener);
			String newKey = buildNotifyKey(++pauseCount);
			DriverSettings.getInstance().savePauseNotifyRecord(newKey);
		}
	}

	/**
	 * Uses the size from the search record and shares notifyCounter with the update prompt, so
	 * both kinds of prompt draw on one limit.
	 */
	private void promptDownloadOverWifi() {
		if (sdCardAvailable && DeviceUtil.isNetworkAvailable(this)) {
			String msg = String.format(getString(R.string.offmap_messagebase_wifi), cityName, formatSize(selectedCity.size));
			String title = getString(R.string.offmap_notify);
			String positive = getString(R.string.confirm_download);
			String negative = getString(R.string.next_time);
			showChoiceDialog(title, msg, positive, confirmListener, negative, cancelListener);
			String newKey = buildNotifyKey(++notifyCounter);
			DriverSettings.getInstance().saveUpdateNotifyRecord(newKey);
		}
	}

	/**
	 * Only WIFI_STATE_ENABLED counts as on. The enabling, disabling and unknown states all leave
	 * wifiEnabled false.
	 */
	private void checkWifiState() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		int wifiState = wifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			wifiEnabled = true;
		} else {
			wifiEnabled = false;
		}
	}

	private void checkSdCard() {
		sdCardAvailable = DeviceUtil.isSdCardAvailable();
	}

	/**
	 * True when driver info exists and its country code string differs from "852". A missing user
	 * or missing driver info counts as false, which hides the bind rows.
	 */
	private boolean isDomesticDriver() {

		UserInfo userInfo = App.getInstance().getUserInfo();
		return userInfo != null && userInfo.getDriverInfo() != null && !"852".equals(userInfo.getDriverInfo().getCountrycode());
	}

	/**
	 * The bank card row goes through the shared onClick, while the pay row opens its bind screen
	 * directly. Both rows are hidden for drivers who fail isDomesticDriver.
	 */
	private void initBindRows() {

		bankCardText = (TextView) findViewById(R.id.bindBankCardText);
		bindBankCardRow = (RoundCornerRelativeRow) findViewById(R.id.bindBankCard);
		bindBankCardRow.setOnClickListener(this);

		alipayRow = (RoundCornerRelativeRow) findViewById(R.id.bind_alipay_layout);
		alipayRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AlipayBindActivity.class));
			}
		});

		if (isDomesticDriver()) {
			bindBankCardRow.setVisibility(View.VISIBLE);
			alipayRow.setVisibility(View.VISIBLE);
		} else {
			bindBankCardRow.setVisibility(View.GONE);
			alipayRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the bank bind state to text and an ARGB colour. States 0 and 3 show verifying in
	 * orange, 1 shows bound in grey, and 2 shows failed in red. Any other state leaves the
	 * previous text, and a missing bank info shows the unbound text without changing the colour.
	 */
	final void refreshBankCardState() {

		if (isDomesticDriver()) {
			UserInfo user = App.getInstance().getUserInfo();
			if (user != null) {
				DriverUser.BankInfo bankInfo = user.getDriverInfo().getBankInfo();
				if (bankInfo != null) {
					switch (bankInfo.getState()) {
						case 0:
						case 3:
							bankCardText.setText(R.string.text_verifing_credit_card_bind_status);
							bankCardText.setTextColor(0xffeb6100);
							break;
						case 1:
							bankCardText.setText(R.string.text_credit_card_binded);
							bankCardText.setTextColor(0xffbebebe);
							break;
						case 2:
							bankCardText.setText(R.string.text_credit_card_verifing_failure);
							bankCardText.setTextColor(0xffff0000);
							break;
					}
				} else {
					bankCardText.setText(R.string.text_unbind_creddit_card);
				}
			}
		}
	}

	/**
	 * Runs only for drivers whose country code is "86". When the poller has no pay record the text
	 * stays as it was. State 1 shows passed, 2 shows failed, and 3 or any other value shows in
	 * progress.
	 */
	final void refreshAlipayState() {
		UserInfo user = App.getInstance().getUserInfo();
		if (user != null
			&& "86".equals(App.getInstance().getUserInfo().getDriverInfo().getCountrycode())) {
			DriverUser.Pay pay = App.getInstance().getAlipayBindPoller().findAlipayPay();
			if (pay != null) {
				int state = pay.getState();
				if (state == 3) {
					alipayStateText.setText(R.string.alipay_bind_state_ing);
				} else if (state == 1) {
					alipayStateText.setText(R.string.alipay_bind_state_pass);
				} else if (state == 2) {
					alipayStateText.setText(R.string.alipay_bind_state_failure);
				} else {
					alipayStateText.setText(R.string.alipay_bind_state_ing);
				}
			}
		}
	}

	/**
	 * The toggles are not clickable themselves; onClick flips them when their rows are tapped.
	 * Initial states are set before the change listeners are attached, so loading the saved values
	 * does not write them back.
	 */
	private void initToggles() {

		RoundCornerRelativeRow updateRow = (RoundCornerRelativeRow) findViewById(R.id.setting_check_update);
		RoundCornerRelativeRow callMeRow = (RoundCornerRelativeRow) findViewById(R.id.call_me);
		ttsToggle = (ToggleButton) findViewById(R.id.set_tts);
		ttsToggle.setChecked(DriverSettings.getInstance().isTtsEnabled());
		ttsToggle.setClickable(false);

		popOrderToggle = (ToggleButton) findViewById(R.id.set_poporder);
		popOrderToggle.setChecked(DriverSettings.getInstance().isPopOrderEnabled());
		popOrderToggle.setClickable(false);

		nightModeToggle = (ToggleButton) findViewById(R.id.set_night_mode);
		nightModeToggle.setChecked(DriverSettings.getInstance().getNightMode() == 1);
		nightModeToggle.setClickable(false);

		ttsRow.setOnClickListener(this);
		popOrderRow.setOnClickListener(this);
		nightModeRow.setOnClickListener(this);
		levelRow.setOnClickListener(this);
		coinRow.setOnClickListener(this);
		accountRow.setOnClickListener(this);
		headRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		callMeRow.setOnClickListener(this);

		// Each change listener writes the new value straight to DriverSettings, so a flip from
		// onClick is saved at once.
		ttsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				DriverSettings.getInstance().setTtsEnabled(isChecked);
			}
		});

		popOrderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				DriverSettings.getInstance().setPopOrderEnabled(isChecked);
			}
		});

		nightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				DriverSettings.getInstance().setNightMode(isChecked ? 1 : 0);
			}
		});
	}

	/**
	 * Shared by the back key and the title back button. When workMode is 0 and the user status is
	 * 3, it opens the verify-wait screen and broadcasts OFF_WORK tagged with the App instance
	 * hash, without finishing this activity. Otherwise it just finishes.
	 */
	private void handleBackOrOffWork() {
		UserInfo userInfo = App.getInstance().getUserInfo();
		if (workMode == 0 && userInfo.getStatus() == 3) {
			Intent intent = new Intent(this, Wait4VerifyActivity.class);
			startActivity(intent);
			// 通知下班
			Intent brdIntent = new Intent().setAction("OFF_WORK");
			brdIntent.putExtra("AppCode", App.getInstance().hashCode());
			sendBroadcast(brdIntent);
		} else {
			finish();
		}
	}

	/**
	 * 下班
	 */
	private void offWork() {
		// The dialog shown here is closed by the shared handler when the off-work response
		// arrives.
		showProgressDialog(getString(R.string.settingactivity_operating));
		ApiClient.getInstance().offWork(App.getInstance().getSession().getUserId(),
				App.getInstance().getUserInfo().getDriverInfo().getLastCarNo(), handler);
	}

	/**
	 * Tapping the positive button opens the dialer through an ACTION_VIEW tel: URI. The negative
	 * button only closes the dialog.
	 */
	private void showCallServiceDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.title_external_storage_unmounted)
				.setMessage(R.string.settingactivity_dial_kuaidi_service)
				.setPositiveButton(R.string.settingactivity_dial, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000"));
						startActivity(intent);
					}
				}).setNegativeButton(R.string.label_button_commented, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				}).create().show();
	}

	/**
	 * 登出
	 */
	private void logout() {
		// The callback opens the login screen and finishes this one whatever response or error
		// code comes back.
		App.getInstance().logout(handler, new App.LogoutCallback() {

			@Override
			public void onLogout(ResponseBean response, int errorCode) {
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Shows a fixed text when no SIM is present. Otherwise it shows the phone number only when one
	 * can be read, and an empty number leaves the old text.
	 */
	private void refreshPhoneState() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyMgr.getSimState();

		// apn提示信息
		if (TelephonyManager.SIM_STATE_ABSENT == simState) {
			apnStateText.setText(getString(R.string.cant_get));
		} else {
			String phoneNumber = DeviceUtil.getPhoneNumber(this);
			if (!TextUtils.isEmpty(phoneNumber)) {
				apnStateText.setText(phoneNumber);
			}
		}
	}

	private void refreshGpsState() {
		if (GeoUtil2.isGpsEnabled(this)) {
			gpsStateText.setText(getString(R.string.gps_state_open));
		} else {
			gpsStateText.setText(getString(R.string.gps_state_closed));
		}
	}

	/**
	 * Builds the three dialog actions. They read selectedCity and offlineMap when clicked, not
	 * when built, so they act on whichever city is selected at that moment.
	 */
	public void initDialogListeners() {
		confirmListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int cityId = selectedCity.cityID;
				MKOLUpdateElement element = offlineMap.getUpdateInfo(cityId);
				boolean started;
				// A city with no update element has never been added to the SDK, so it is started.
				// An existing one goes through update.
				if (null == element) {
					started = offlineMap.start(cityId);
				} else {
					started = offlineMap.update(cityId);
				}
				if (started) {// 更新开始
					// The element is read again after starting, because only status 1 means the
					// download is running. Any other status shows the waiting text.
					element = offlineMap.getUpdateInfo(cityId);
					if (null != element && 1 == element.status) {// 正在下载
						String progress = String.format(getString(R.string.downloading_progress), element.ratio + "%");
						progressText.setText(progress);
						offlineMapRow.setLongClickable(false);
						downloading = true;
					} else {// 正在等待
						String waiting = getString(R.string.waiting_progress);
						progressText.setText(waiting);
						offlineMapRow.setLongClickable(false);
					}
				} else {// 更新失败
					ToastUtil.showText(SettingActivity.this, "下载失败，请稍候再试");
				}
				dialog.dismiss();
			}
		};

		cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		deleteListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int cityId = selectedCity.cityID;
				MKOLUpdateElement element = offlineMap.getUpdateInfo(cityId);
				if (null != element) {
					// The city's download is paused before removal so a running download stops
					// first. The row then returns to the not-downloaded state with the search
					// record size.
					offlineMap.pause(cityId);
					offlineMap.remove(cityId);
					String size = formatSize(selectedCity.size);
					String text = String.format(getString(R.string.download_please), size);
					progressText.setText(text);
					offlineMapRow.setLongClickable(false);
					offlineStatus = -1;
				}
				dialog.dismiss();
			}
		};
	}

	@Override
	public void onAvatarViewReady(ImageView avatarView) {
		editHintText.setVisibility(View.GONE);
		headIconView.setBackgroundResource(R.drawable.user_pic_gray);
		UserInfo info = App.getInstance().getUserInfo();
		if (info != null && info.getDriverInfo() != null && TextUtils.isEmpty(info.getDriverInfo().getAvatar())) {
			editHintText.setVisibility(View.VISIBLE);
		} else {
			editHintText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAvatarPicked(ImageView avatarView, String picturePath) {
		editHintText.setVisibility(View.GONE);
		uploadHeadIcon(picturePath);
	}

	@Override
	public void onUploadDone(ResponseBean responseBean, int code) {

		hideDialog();
		if (null != responseBean) {
			if (responseBean.getCode() == 0) {
				ToastUtil.show(this, R.string.registactivity_upload_success);
				DriverHeadIconUploadResponse data = (DriverHeadIconUploadResponse) responseBean;
				String iconUrl = data.getResult().getUrl();

				// 更新userInfo
				UserInfo info = App.getInstance().getUserInfo();
				info.getDriverInfo().setAvatar(iconUrl);
				App.getInstance().saveUserInfo(info);
				App.getInstance().getHeadIconManager().setListener(avatarUploader);
				App.getInstance().getHeadIconManager().downloadAvatar(iconUrl);

			} else {
				ToastUtil.show(this, R.string.registactivity_upload_failed);
			}
		} else {
			ToastUtil.show(this, R.string.registactivity_upload_failed);
		}
	}

	/**
	 * Uses a strict greater-than on the interval. For example, with an interval of 1000 ms and a
	 * last prompt at 5000, the check passes only after 6000, and only while the counter is below
	 * 3.
	 */
	public boolean shouldRetryDownload(int counter, long startTime) {
		return (System.currentTimeMillis() - startTime) > DeviceUtil.getNotifyInterval() && counter < 3;
	}

	/**
	 * Returns false when there is no city or the city already appears in the SDK's update list.
	 * Otherwise it needs counter below 3 and at least the notify interval since startTime. With no
	 * saved record the counter starts at -1, so prompts can be allowed at counters -1, 0, 1 and 2
	 * before the saved value reaches 3.
	 */
	public boolean shouldShowDownloadPrompt(MKOLSearchRecord city, ArrayList<MKOLUpdateElement> list, long startTime,
											int counter) {

		boolean canDownload = true;
		if (city != null) {
			if (list != null) {
				for (MKOLUpdateElement element : list) {
					if (element != null) {
						if (city.cityID == element.cityID) {
							canDownload = false;
							break;
						}
					}
				}
			}
		} else {
			canDownload = false;
		}

		canDownload = canDownload && (counter < 3) && (System.currentTimeMillis() - startTime >= DeviceUtil.getNotifyInterval());

		return canDownload;
	}

	/**
	 * Sizes below 1048576 bytes print as whole kilobytes, and larger ones print in megabytes with
	 * one decimal. For example, 524288 gives "512K" and 1572864 gives "1.5M".
	 */
	public String formatSize(int size) {

		if (size < (1048576)) {// 小于1m
			return String.format("%dK", size / 1024);
		} else {
			double megabytes = size / 1048576d;
			return String.format("%.1fM", megabytes);
		}

	}

	/**
	 * Produces "millis_counter". For example, counter 2 at time 7000 gives "7000_2", the format
	 * that parseNotifyKey reads back.
	 */
	public String buildNotifyKey(int counter) {
		return new StringBuilder(String.valueOf(System.currentTimeMillis())).append("_").append(counter).toString();
	}

	/**
	 * Returns {millis, counter} only for a non-empty string with exactly two parts. Otherwise it
	 * returns null, and the callers keep their defaults. Long.parseLong throws on parts that are
	 * not numbers.
	 */
	public long[] parseNotifyKey(String tail) {
		long[] result = null;
		if (!TextUtils.isEmpty(tail)) {
			String[] parts = tail.split("_");
			if (parts.length == 2) {
				result = new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
			}
		}
		return result;
	}

	@Override
	public void onUploadStart() {
		showProgressDialog(getString(R.string.registactivity_uploading));
	}

	@Override
	public void onUploadTimeout() {
		ToastUtil.show(this, R.string.registactivity_upload_overtime);
	}

	/**
	 * Only RESULT_OK results are handled. Code 101 logs out and 1000 requests the driver config
	 * again. Codes 1 and 2 send the picked image to the crop activity, code 2 taking the URI from
	 * the returned intent and code 1 from the picker. Code 10 uploads the cropped bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {// 登出
				logout();
			} else if (requestCode == 1000) {
				ApiClient.getInstance().requestDriverConfig(App.getInstance().getSession().getUserId(), DeviceUtil.getDeviceId(this),
						getString(R.string.app_version_name), App.getInstance().getChannel(), handler);
			} else if (requestCode == 1 || requestCode == 2) {
				Uri imgUri = null;
				if (requestCode == 2) {
					imgUri = data.getData();
				} else if (requestCode == 1) {
					imgUri = avatarPicker.getImageUri();
				}
				cropAvatarImage(imgUri);
			} else if (requestCode == 10 && data != null) {
				final Bitmap image = data.getParcelableExtra("data");
				if (image != null) {
					uploadAvatar(image);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBackOrOffWork();
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched on view id, and ids with no branch are ignored.
		if (v.getId() == R.id.title_left_btn1) {
			handleBackOrOffWork();
		} else if (v.getId() == R.id.setting_version) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (v.getId() == R.id.setting_check_update) {
			// TaxiApp's flag that UpdateService holds set while it downloads the new version.
			if (App.getInstance().isLoggedIn()) {
				ToastUtil.show(this, R.string.settingactivity_downloading_new_version);
			} else {
				if (!DeviceUtil.isNetworkAvailable(this)) {
					ToastUtil.showText(this, getString(R.string.network_error_check));
					return;
				}
				ImageView iv = (ImageView) findViewById(R.id.setting_version_newflag);
				// A confirm-install dialog appears only when a version result exists and the
				// new-version flag is showing. Otherwise the screen asks the server and waits
				// behind a progress dialog.
				if (App.getInstance().getVersionResult() != null && iv.getVisibility() == View.VISIBLE) {
					showChooseDialog(getString(R.string.title_external_storage_unmounted),
							getString(R.string.settingactivity_install_new_version) + App.getInstance().getVersionResult().getVer(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (App.getInstance().getVersionResult() != null) {
										UpdateManager.create(SettingActivity.this).startUpdateService(App.getInstance().getVersionResult().getUrl());
									}
								}
							});
				} else {
					showProgressDialog(getString(R.string.settingactivity_getting_new_version));
					ApiClient.getInstance().checkNewVersion(10008, DeviceUtil.getDeviceId(this),
							getString(R.string.app_version_name), App.getInstance().getChannel(),
							App.getInstance().getUserInfo().getDid(), handler);
				}
			}
		} else if (v.getId() == R.id.off_work) {
			// ClickLimitButton.canClick guards against repeated taps, and the title button reaches
			// the same offWork call.
			if (offWorkButton.canClick()) {
				offWork();
			}
		} else if (v.getId() == R.id.logout) {
			if (logoutButton.canClick()) {
				logout();
			}
		} else if (v.getId() == R.id.call_me) {
			showCallServiceDialog();
		} else if (v.getId() == R.id.title_right_btn1) {
			if (titleRightButton.canClick()) {
				offWork();
			}
		} else if (v.getId() == R.id.rcrr_tts) {
			ttsToggle.setChecked(!ttsToggle.isChecked());
		} else if (v.getId() == R.id.rcrr_night_mode) {
			nightModeToggle.setChecked(!nightModeToggle.isChecked());
			// The night mode row flips the toggle, which saves the setting, and also tells
			// EventManager so other listeners learn the new mode.
			EventManager.getInstance().notifyNightMode(nightModeToggle.isChecked() ? 1 : 0);
		} else if (v.getId() == R.id.rcrr_poporder) {
			popOrderToggle.setChecked(!popOrderToggle.isChecked());
		} else if (v.getId() == R.id.bindBankCard) {
			startActivity(new Intent(this, BindBankCardActivity.class));
		} else if (v.getId() == R.id.modify_my_level) {
			Intent intent = new Intent(this, LevelActivity.class);
			intent.putExtra("title", getResources().getString(R.string.tv_level_info));
			intent.putExtra("url", App.getInstance().getWebUrl("level.htm"));
			intent.putExtra("contentview", R.layout.driver_level);
			startActivity(intent);
		} else if (v.getId() == R.id.modify_my_coin) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.tv_coin_info));
			intent.putExtra("url", App.getInstance().getWebUrl("gold.htm"));
			startActivity(intent);
		} else if (v.getId() == R.id.modify_account_layout) {
			startActivity(new Intent(this, ProfileSetActivity.class));
		} else if (v.getId() == R.id.modify_head_layout) {
			avatarPicker.pickImage(this);
		} else if (v.getId() == R.id.rcrr_offline_map) {
			// Taps are ignored while a download runs or before a city is selected. A downloaded
			// map offers deletion. Otherwise a download dialog is offered only when the SD card is
			// available.
			if (null != selectedCity && offlineStatus != 1) {
				if (offlineStatus == 2) {
					String title = getString(R.string.offmap_notify);
					String message = getString(R.string.offmap_delete);
					String positive = getString(R.string.confirm);
					String negative = getString(R.string.label_button_commented);

					showChoiceDialog(title, message, positive, deleteListener, negative, cancelListener);
				} else {
					if (!sdCardAvailable) {// SD不存在
						ToastUtil.showText(this, getString(R.string.sdcard_first));
					} else {
						String message = String.format(getString(R.string.youwill_down_offmap), selectedCity.cityName);
						String title = getString(R.string.offmap_notify);
						String positive = getString(R.string.confirm_download);
						String negative = getString(R.string.next_time);
						showChoiceDialog(title, message, positive, confirmListener, negative, cancelListener);
					}
				}
			}
		} else if (v.getId() == R.id.rcrr_gps_state) {
			// Devices without a location settings screen throw here, and the exception is turned
			// into a toast.
			try {
				Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showText(this, "检测到您的手机没有Gps模块");
			}
		} else if (v.getId() == R.id.rcrr_apn_state) {
			try {
				Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
				// The intent targets a named settings component directly. A device that lacks it
				// throws, and the toast reports the failure.
				ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.ApnSettings");
				intent.setComponent(componentName);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showText(this, getResources().getString(R.string.set_net_mode_failed));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// While the app is exiting, the screen finishes before any view is set up, so the other
		// lifecycle methods must tolerate uninitialized fields.
		if (App.getInstance().isExiting()) {
			finish();
			return;
		}

		setContentView(R.layout.setting2);

		userInfo = App.getInstance().getUserInfo();
		loadCityFromUser(userInfo);

		// The bind rows are set up before the other rows. initToggles below needs the row fields
		// assigned in the lines that follow, so it runs after them.
		initBindRows();
		checkWifiState();
		checkSdCard();
		avatarPicker = new ImagePicker(this);

		ttsRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_tts);
		popOrderRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_poporder);
		nightModeRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_night_mode);
		levelRow = (RoundCornerRelativeRow) findViewById(R.id.modify_my_level);
		levelIconView = (ImageView) findViewById(R.id.img_level_icon);
		levelSubText = (TextView) findViewById(R.id.tv_level_sub);
		coinRow = (RoundCornerRelativeRow) findViewById(R.id.modify_my_coin);
		coinSubText = (TextView) findViewById(R.id.tv_coin_sub);
		accountRow = (RoundCornerRelativeRow) findViewById(R.id.modify_account_layout);
		headRow = (RoundCornerRelativeRow) findViewById(R.id.modify_head_layout);
		offlineMapRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_offline_map);

		gpsStateRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_gps_state);
		gpsStateRow.setOnClickListener(this);
		apnStateRow = (RoundCornerRelativeRow) findViewById(R.id.rcrr_apn_state);
		apnStateRow.setOnClickListener(this);
		gpsStateText = (TextView) findViewById(R.id.tv_gps_state);
		apnStateText = (TextView) findViewById(R.id.tv_apn_state);

		offlineMapRow.setOnClickListener(this);
		cityNameText = (TextView) findViewById(R.id.tv_cityname);
		progressText = (TextView) findViewById(R.id.tv_progress);
		headIconView = (ImageView) findViewById(R.id.img_head_icon);

		titleRightButton = (ClickLimitButton) findViewById(R.id.title_right_btn1);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setBackgroundResource(R.drawable.next_bg_selector);
		titleRightButton.setText(R.string.settingactivity_off_work);
		titleRightButton.setOnClickListener(this);
		alipayStateText = (TextView) findViewById(R.id.bind_alipay_text);
		Button leftButton = (Button) findViewById(R.id.title_left_btn1);
		offWorkButton = (ClickLimitButton) findViewById(R.id.off_work);
		logoutButton = (ClickLimitButton) findViewById(R.id.logout);
		editHintText = (TextView) findViewById(R.id.tv_edit);

		Button btnVersion = (Button) findViewById(R.id.setting_version);
		btnVersion.setOnClickListener(this);
		leftButton.setText(R.string.back);
		leftButton.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText(R.string.setting);
		
		ImageView iv = (ImageView) findViewById(R.id.setting_version_newflag);
		btnVersion.setText(Html.fromHtml("<u>V" + getString(R.string.app_version_name) + "</u>"));
		String newVer = null;
		if (App.getInstance().getVersionResult() != null) {
			newVer = App.getInstance().getVersionResult().getVer();
		}
		if (newVer == null) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setVisibility(View.VISIBLE);
		}
		
		leftButton.setOnClickListener(this);
		// Loads the update-notify record before refreshOfflineMapStatus runs, because
		// shouldShowDownloadPrompt uses these values.
		long[] counterInfo = parseNotifyKey(DriverSettings.getInstance().getUpdateNotifyRecord());
		if (counterInfo != null && counterInfo.length == 2) {
			notifyCounter = (int) counterInfo[1];
			startTime = counterInfo[0];
		}

		// A driver whose work value is 1 gets the off-work buttons. Any other value shows logout
		// and hides both off-work buttons.
		if (null != userInfo && userInfo.getDriverInfo().getWork() == 1) {// 工作中

			offWorkButton.setOnClickListener(this);
			logoutButton.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.VISIBLE);
		} else {
			offWorkButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.GONE);
		}

		logoutButton.setOnClickListener(this);
		initToggles();
		// The progress dialog stays up until the shared handler receives the config response.
		showProgressDialog(getString(R.string.tv_loading_hardly));
		ApiClient.getInstance().requestDriverConfig(App.getInstance().getSession().getUserId(), DeviceUtil.getDeviceId(this),
				getString(R.string.app_version_name), App.getInstance().getChannel(), handler);
		// When an avatar URL is stored, this starts a fresh download whose display is wired to
		// this listener.
		loadHeadIcon(headIconView, this, handler);
		if (userInfo != null && userInfo.getDriverInfo() != null) {
			coinSubText.setText(String.valueOf(userInfo.getDriverInfo().getDcoin()));
			levelSubText.setText(String.valueOf(userInfo.getDriverInfo().getSublevel()));
			if (TextUtils.isEmpty(userInfo.getDriverInfo().getAvatar())) {
				editHintText.setVisibility(View.VISIBLE);
			} else {
				editHintText.setVisibility(View.GONE);
			}
			App.getInstance().showLevelIcon(userInfo.getDriverInfo().getMainlevel(), levelIconView);
		}

		// The receiver refreshes the bank and pay rows when their bind state changes, and the GPS
		// and phone rows when the network comes back.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bindBankcardState");
		intentFilter.addAction("action_alipay_bind_state");
		intentFilter.addAction("broadcast_network_enabled");
		registerReceiver(networkReceiver, intentFilter);

		// Must run before HeadIconDisplay is built, because it assigns avatarContainer, which the
		// constructor below receives.
		initHeadIcon(this);
		avatarUploader = new HeadIconDisplay(headIconView, avatarContainer);
		avatarUploader.setListener(this);
		// The map SDK reports to onGetOfflineMapState on this activity. The first status refresh
		// needs offlineMap to be set.
		offlineMap = App.getInstance().getOfflineMap(this, this);
		refreshOfflineMapStatus();
	}

	@Override
	protected void onDestroy() {

		// An active download keeps the shared offline map alive after this screen closes.
		if (!downloading) {
			App.getInstance().releaseOfflineMap();
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, which happens when onCreate finished early during exit.
		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, final int state) {
		switch (type) {
			case 0: // 下载进度更新
				final MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
				if (null != update) {
					// A ratio of 0 is ignored. Values 1 to 99 show progress, or waiting when the
					// status is not 1, and block the long press. 100 or more marks the map
					// downloaded and allows deletion.
					if (update.ratio > 0 && update.ratio < 100) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (1 == update.status) {// 正在下载
									String progress = String.format(getString(R.string.downloading_progress), update.ratio + "%");
									progressText.setText(progress);
								} else {// 等待
									String progress = String.format(getString(R.string.waiting_progress), update.ratio + "%");
									progressText.setText(progress);
								}
								offlineMapRow.setLongClickable(false);
								downloading = true;
							}
						});

					} else if (update.ratio >= 100) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressText.setText(getString(R.string.downloaded));
								offlineMapRow.setLongClickable(true);
								downloading = false;
								offlineStatus = 2;
							}
						});
					}
				}
				break;
			case 6:
				// 有新离线地图安装
				Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
				break;
			case 4:
				// 版本更新提示
				final MKOLUpdateElement element = offlineMap.getUpdateInfo(state);
				// Matches by containment, so an SDK city name that includes cityName counts as the
				// current city. The prompt also needs hasPendingDownload from the last refresh.
				if (null != element && !TextUtils.isEmpty(cityName) && element.cityName.contains(cityName)) {
					// 当前城市的离线地图需要更新
					if (hasPendingDownload) {// 允许提示时，提示使用wifi去更新
						handler.post(new Runnable() {
							@Override
							public void run() {
								promptUpdateDownload(element);
							}
						});
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onLongClick(View v) {

		// Offers deletion whenever a city is selected, whatever offlineStatus is. Returning false
		// leaves the long press unconsumed, so the row's click handler may also run when the
		// finger lifts.
		if (v.getId() == R.id.rcrr_offline_map) {
			if (null != selectedCity) {
				String title = getString(R.string.offmap_notify);
				String message = getString(R.string.offmap_delete);
				String positive = getString(R.string.confirm);
				String negative = getString(R.string.label_button_commented);
				showChoiceDialog(title, message, positive, deleteListener, negative, cancelListener);
			}
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (App.getInstance().isExiting()) {
			finish();
		} else {
			UserInfo user = App.getInstance().getUserInfo();
			if (user != null && workMode == 0) {
				if (user.getStatus() == 3) {
					user.getDriverInfo().setWork(2);
					App.getInstance().saveUserInfo(user);
					offWorkButton.setVisibility(View.GONE);
					titleRightButton.setVisibility(View.GONE);
					App.getInstance().stopWork();
					logoutButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		avatarPicker.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBankCardState();
		refreshGpsState();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		avatarPicker.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshAlipayState();
		refreshPhoneState();
	}

	/**
	 * Container view handed to avatarUploader. It is set to the head row by initHeadIcon.
	 */
	View avatarContainer;

	/** The head row holds the avatar; the icon the app already holds shows at once. */
	private void initHeadIcon(HeadIconDisplay.HeadIconListener listener) {
		avatarContainer = headRow;
		Bitmap held = App.getInstance().getHeadIconManager().getHeadIconBitmap();
		if (held != null) {
			headIconView.setImageBitmap(held);
		}
		listener.onAvatarViewReady(headIconView);
	}

	/** Fetches the driver's avatar again, when there is one; the view shows it once it is in. */
	private void loadHeadIcon(ImageView imageView, HeadIconDisplay.HeadIconListener listener, Handler handler) {
		UserInfo info = App.getInstance().getUserInfo();
		if (info != null && info.getDriverInfo() != null && !TextUtils.isEmpty(info.getDriverInfo().getAvatar())) {
			// The image view is passed as both the view and its container. The manager's listener
			// is replaced by this display until an upload sets avatarUploader instead.
			HeadIconDisplay display = new HeadIconDisplay(imageView, imageView);
			display.setListener(listener);
			App.getInstance().getHeadIconManager().setListener(display);
			App.getInstance().getHeadIconManager().downloadAvatar(info.getDriverInfo().getAvatar());
		}
	}

	private void uploadHeadIcon(String picturePath) {
		Bitmap picture = BitmapFactory.decodeFile(picturePath);
		if (picture != null) {
			uploadAvatar(picture);
		}
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches each action string registered in onCreate, and any other action is ignored.
			String action = intent.getAction();
			if ("bindBankcardState".equals(action)) {
				refreshBankCardState();
			} else if ("action_alipay_bind_state".equals(action)) {
				refreshAlipayState();
			} else if ("broadcast_network_enabled".equals(action)) {
				refreshGpsState();
				refreshPhoneState();
			}
		}
	};

}

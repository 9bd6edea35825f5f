/*
 * Drives one settings row that offers the driver's city offline map: it finds the city, shows its
 * download state, prompts to download, update, resume or delete, and reacts to download progress
 * and network changes. register must run first: it takes the city from the saved user info, hooks
 * up the network receiver and the download listener, and starts CityLoadThread, whose posted
 * refreshState fills the row and the listener fields. The dialog buttons are small listener
 * classes that read this object's package-private fields, and download callbacks reach the views
 * through posted runnables. unregister detaches both the receiver and the download listener.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BaseActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.OfflineMapController;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

public class OfflineMapItemController implements View.OnClickListener, View.OnLongClickListener, OfflineMapManager.OfflineMapDownloadListener, OfflineMapController.CityUpdateListener {
    BaseActivity activity;
    private boolean autoDownload;
    /**
     * This field and the other listener fields stay null until initListeners runs from
     * refreshState.
     */
    DialogInterface.OnClickListener cancelDownloadListener;
    /**
     * Set by CityLoadThread from a name lookup; null means the city was not found, and
     * handleTagClick and the removal listeners then do nothing.
     */
    OfflineMapCity city = null;
    /**
     * Starts empty; register fills it from the user info, and CityLoadThread and refreshState
     * replace it with the name the map data reports.
     */
    String cityName = "";
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener deleteListener;
    private DialogInterface.OnClickListener resumeListener;
    boolean sdcardReady = true;
    /**
     * Created on the constructing thread, so the controller must be built on the UI thread for
     * posted runnables to be able to touch views.
     */
    Handler handler = new Handler();
    DialogInterface.OnClickListener dismissListener;
    DialogInterface.OnClickListener wifiResumeListener;
    DialogInterface.OnClickListener wifiConfirmListener;
    private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
    OfflineMapController.ResultCallback downloadCallback = new DownloadStateCallback(this);
    OfflineMapController offlineMapManager = null;
    SettingLineItem lineItem = null;

    /** Tag stored on the line item: whether it may be long-clicked for deletion and its download state. */
    class ItemTag {
        /**
         * Only a clickable tag lets onLongClick offer deletion.
         */
        protected boolean clickable = false;
        /**
         * The shown code sets 0, 1 or -1; handleTagClick acts only on 1, where it shows the paused
         * prompt.
         */
        protected int state = 0;

        ItemTag() {
        }
    }

    public OfflineMapItemController(BaseActivity baseActivity, SettingLineItem settingLineItem) {
        this.activity = baseActivity;
        this.lineItem = settingLineItem;
    }

    String getStringRes(int resId) {
        return this.activity.getString(resId);
    }

    /**
     * Offers the first download with the city name and size, then stores the current time with the
     * next notify level; for example, a stored level of 2 writes "<now millis>_3". city must be
     * non-null here.
     */
    private void showBaseWifiDialog() {
        this.autoDownload = false;
        if (this.sdcardReady && DeviceUtils.isNetworkAvailable(this.activity)) {
            showChoiceDialog(getStringRes(R.string.offmap_notify), String.format(getStringRes(R.string.offmap_messagebase_wifi), this.cityName, DeviceUtils.formatFileSize(this.city.getSize())), getStringRes(R.string.confirm_download), this.confirmListener, getStringRes(R.string.next_time), this.dismissListener);
            AppPreferences.getInstance().setOfflineMapNotifyTime(buildTaskId(AppPreferences.getInstance().getOfflineMapNotifyLevel() + 1));
        }
    }

    /**
     * Works like showBaseWifiDialog for a paused download: Confirm runs resumeListener, and the
     * continue preference gets the current time with the continue level plus one.
     */
    private void showPausedDialog() {
        this.autoDownload = false;
        if (this.sdcardReady && DeviceUtils.isNetworkAvailable(this.activity)) {
            showChoiceDialog(getStringRes(R.string.offmap_notify), String.format(getStringRes(R.string.offmap_message_paused), this.city.getCity()), getStringRes(R.string.confirm_download), this.resumeListener, getStringRes(R.string.next_time), this.dismissListener);
            String buildTaskId = buildTaskId(AppPreferences.getInstance().getOfflineMapContinueLevel() + 1);
            AppPreferences.getInstance().setOfflineMapContinueDown(buildTaskId);
        }
    }

    /**
     * Builds fresh listeners on every refresh. The pairs are wifiConfirmListener with
     * StartDownloadListener, confirmListener with WifiCheckDownloadListener, wifiResumeListener
     * with DeleteCityListener, resumeListener with ConfirmWifiDownloadListener,
     * cancelDownloadListener with ResumeDownloadListener and deleteListener with
     * ConfirmDownloadListener; the last two remove the city's data.
     */
    private void initListeners() {
        this.wifiConfirmListener = new StartDownloadListener(this);
        this.confirmListener = new WifiCheckDownloadListener(this);
        this.wifiResumeListener = new DeleteCityListener(this);
        this.resumeListener = new ConfirmWifiDownloadListener(this);
        this.dismissListener = new DismissListener(this);
        this.cancelDownloadListener = new ResumeDownloadListener(this);
        this.deleteListener = new ConfirmDownloadListener(this);
    }

    /**
     * Returns null for null user info and keeps an empty city unchanged; a city that contains the
     * marker string is cut down to exactly that string, so a longer stored name still matches the
     * map data. Driver info must be non-null.
     */
    private String extractCity(UserInfo userInfo) {
        String driverCity = null;
        if (userInfo != null) {
            driverCity = userInfo.getDriverInfo().getCity();
            // "Hong Kong"
            if (!TextUtils.isEmpty(driverCity) && driverCity.contains("\u9999\u6e2f")) {
                driverCity = "\u9999\u6e2f";
            }
        }
        return driverCity;
    }

    public String getCityName() {
        return this.cityName;
    }

    /**
     * Asks the controller for the city's state and hides the row when there is none. Otherwise it
     * adopts the state's city name, sets the title and progress text, rebuilds the listeners, and
     * branches on the status: -2 gives tag state 0 and may offer the first download; 0 with
     * nothing downloading restarts at once on Wi-Fi, or else gives tag state 1 and may show the
     * paused prompt; -3 gives tag state -1.
     */
    public void refreshState(boolean allowPrompt) {
        OfflineMapController.CityDownloadState cityState = this.offlineMapManager.getCityState(this.cityName);
        if (cityState != null) {
            this.cityName = cityState.getCityName();
            this.lineItem.setVisibility(View.VISIBLE);
            boolean isEnabled = cityState.isEnabled();
            // The tag is attached only inside the branches below, so for other statuses, and for
            // the Wi-Fi restart, the row keeps its previous tag.
            ItemTag itemTag = new ItemTag();
            itemTag.clickable = isEnabled;
            this.lineItem.setTitle(cityState.getStatusText());
            this.lineItem.setRightValue(cityState.getProgressText());
            initListeners();
            // Example: RefreshRunnable passes true, and with isCompleted true autoDownload becomes
            // true; DownloadStateCallback passes false, so no prompt appears.
            this.autoDownload = cityState.isCompleted() && allowPrompt;
            int status = cityState.getStatus();
            if (status == -2) {
                if (this.autoDownload) {
                    showBaseWifiDialog();
                }
                itemTag.state = 0;
                this.lineItem.setTag(itemTag);
            } else if (!this.offlineMapManager.isDownloading() && status == 0) {
                if (isWifiEnabled()) {
                    this.offlineMapManager.restartDownload(cityState.getCityName());
                } else {
                    itemTag.state = 1;
                    this.lineItem.setTag(itemTag);
                    if (this.autoDownload) {
                        showPausedDialog();
                    }
                }
            } else if (status == -3) {
                itemTag.state = -1;
                this.lineItem.setTag(itemTag);
            }
        } else {
            this.lineItem.setVisibility(View.GONE);
        }
    }

    /**
     * Offers an update showing the new size, whatever the updated flag says. The notify preference
     * gets the current time and the second element of the continue range plus one, or 1 when the
     * range is missing or does not have two elements; for example, {x, 2} writes "<now>_3".
     */
    @Override // com.selnoren.taxi.driver.util.OfflineMapController.CityUpdateListener
    public void onCityUpdated(OfflineMapCity offlineMapCity, boolean updated) {
        if (this.sdcardReady && DeviceUtils.isNetworkAvailable(this.activity)) {
            showChoiceDialog(getStringRes(R.string.offmap_notify), String.format(getStringRes(R.string.offmap_messageupdate_wifi), this.cityName, DeviceUtils.formatFileSize(offlineMapCity.getSize())), getStringRes(R.string.confirm_update), this.confirmListener, getStringRes(R.string.next_time), this.dismissListener);
            long[] offlineMapContinueRange = AppPreferences.getInstance().getOfflineMapContinueRange();
            AppPreferences.getInstance().setOfflineMapNotifyTime(buildTaskId(((offlineMapContinueRange == null || offlineMapContinueRange.length != 2) ? 0 : (int) offlineMapContinueRange[1]) + 1));
        }
    }

    /**
     * Does nothing without user info, which also means unregister will later find no receiver
     * registered.
     */
    public void register() {
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo != null) {
            this.cityName = extractCity(userInfo);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_network_state");
            this.activity.registerReceiver(this.networkReceiver, intentFilter);
            this.offlineMapManager = App.getInstance().getOfflineMapController();
            DriverUser driverInfo = userInfo.getDriverInfo();
            if (driverInfo != null && !TextUtils.isEmpty(this.cityName) && !driverInfo.getCity().contains(this.cityName)) {
                this.cityName = driverInfo.getCity();
                refreshState(false);
            }
            // The listener is attached before the lookup thread starts, so progress reports that
            // arrive during the lookup already reach onDownload.
            this.offlineMapManager.setDownloadListener(this);
            new CityLoadThread(this).start();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
     * caught here; this happens when register returned early.
     */
    public void unregister() {
        try {
            this.activity.unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.offlineMapManager != null) {
            this.offlineMapManager.clearDownloadListener();
        }
    }

    public void setCityName(String name) {
        this.cityName = name;
    }

    /**
     * Passes the row's current tag, which may be null, to handleTagClick.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        handleTagClick((ItemTag) view.getTag());
        AnalyticsHelper.sendEvent("mnk", null);
    }

    /**
     * Removes any existing data for the name first, then attaches this object as the download
     * listener again before starting; the reattach matters because DownloadStateCallback clears
     * the listener after a removal.
     */
    void startCityDownload(String name) {
        this.offlineMapManager.removeCity(name);
        this.offlineMapManager.setDownloadListener(this);
        this.offlineMapManager.startDownload(name);
    }

    /**
     * Offers deletion only for a clickable tag, and always returns true so the long press is
     * consumed and no plain click follows.
     */
    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        ItemTag itemTag = (ItemTag) view.getTag();
        if (itemTag != null && itemTag.clickable) {
            showChoiceDialog(getStringRes(R.string.offmap_notify), getStringRes(R.string.offmap_delete), getStringRes(R.string.confirm), this.deleteListener, getStringRes(R.string.label_button_commented), this.dismissListener);
        }
        return true;
    }

    final boolean isWifiEnabled() {
        // This checks that the radio is on, not that it is connected.
        return ((WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * Does nothing when the city is unknown or its status is -3, and only shows a toast while a
     * download runs. Status 4 offers deletion, status 0 shows the paused prompt only for a tag in
     * state 1, storage that is not ready shows a toast, and any other status offers the first
     * download.
     */
    private void handleTagClick(ItemTag itemTag) {
        if (this.city != null) {
            if (this.offlineMapManager.isDownloading()) {
                ToastUtil.showToast(this.activity, getStringRes(R.string.off_map_deleting));
            } else if (this.offlineMapManager.getCityDownloadStatus(this.cityName) != -3) {
                if (this.offlineMapManager.getCityDownloadStatus(this.cityName) == 4) {
                    showChoiceDialog(getStringRes(R.string.offmap_notify), getStringRes(R.string.offmap_delete), getStringRes(R.string.confirm), this.deleteListener, getStringRes(R.string.label_button_commented), this.dismissListener);
                } else if (this.offlineMapManager.getCityDownloadStatus(this.cityName) == 0) {
                    if (itemTag != null && itemTag.state == 1) {
                        showPausedDialog();
                    }
                } else if (!this.sdcardReady) {
                    ToastUtil.showToast(this.activity, getStringRes(R.string.sdcard_first));
                } else {
                    showChoiceDialog(getStringRes(R.string.offmap_notify), String.format(getStringRes(R.string.youwill_down_offmap), this.city.getCity()), getStringRes(R.string.confirm_download), this.confirmListener, getStringRes(R.string.next_time), this.dismissListener);
                }
            }
        }
    }

    /**
     * Joins the current millis and the count with an underscore; count 3 at time 1000 gives
     * "1000_3".
     */
    private String buildTaskId(int count) {
        return String.valueOf(System.currentTimeMillis()) + "_" + count;
    }

    /**
     * Ignores reports for other cities and empty names. Status -1 and unknown statuses route row
     * taps back here at once, and 1, 2, 3 and 5 are dropped. Status 0 posts a
     * DownloadProgressRunnable and status 4 posts a DownloadCompleteRunnable to the handler.
     */
    @Override // com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener
    public void onDownload(int status, int progress, String name) {
        Runnable downloadProgressRunnable;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(this.cityName) && name.equals(this.cityName)) {
            switch (status) {
                case -1:
                    this.lineItem.setOnClickListener(this);
                    return;
                case 0:
                    // A negative progress value is dropped without any update.
                    if (progress >= 0) {
                        downloadProgressRunnable = new DownloadProgressRunnable(this, progress);
                    } else {
                        return;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 5:
                    return;
                case 4:
                    downloadProgressRunnable = new DownloadCompleteRunnable(this);
                    break;
                default:
                    this.lineItem.setOnClickListener(this);
                    return;
            }
            this.handler.post(downloadProgressRunnable);
        }
    }

    /** Resumes a paused download on Wi-Fi, or pauses a running one when no usable network is left. */
    class NetworkStateChecker implements Runnable {
        NetworkStateChecker() {
        }

        /**
         * Runs on a worker thread, from CityLoadThread or NetworkStateReceiver, and skips
         * everything once the activity is finishing.
         */
        @Override // java.lang.Runnable
        public void run() {
            boolean mobileConnected = false;
            if (!OfflineMapItemController.this.activity.isFinishing()) {
                ConnectivityManager connectivityManager = (ConnectivityManager) OfflineMapItemController.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean wifiConnected;
                // With no active network, or with background data turned off, both flags stay
                // false.
                if (activeNetworkInfo != null && connectivityManager.getBackgroundDataSetting()) {
                    int type = activeNetworkInfo.getType();
                    int subtype = activeNetworkInfo.getSubtype();
                    // type 1 is Wi-Fi; type 0 with subtype 3 is mobile UMTS
                    if (type == 1) {
                        wifiConnected = activeNetworkInfo.isConnected();
                    } else if (type == 0 && subtype == 3) {
                        mobileConnected = activeNetworkInfo.isConnected();
                        wifiConnected = false;
                    } else {
                        wifiConnected = false;
                    }
                } else {
                    wifiConnected = false;
                }
                if (OfflineMapItemController.this.offlineMapManager != null) {
                    OfflineMapController.CityDownloadState cityState = OfflineMapItemController.this.offlineMapManager.getCityState(OfflineMapItemController.this.cityName);
                    if (cityState != null) {
                        // A status 0 city with no download running restarts only on Wi-Fi, and its
                        // row is then tagged clickable with state -1; mobile data never restarts
                        // it.
                        if (!OfflineMapItemController.this.offlineMapManager.isDownloading() && cityState.getStatus() == 0) {
                            if (wifiConnected) {
                                OfflineMapItemController.this.offlineMapManager.restartDownload(OfflineMapItemController.this.cityName);
                                ItemTag itemTag = new ItemTag();
                                itemTag.clickable = true;
                                itemTag.state = -1;
                                OfflineMapItemController.this.lineItem.setTag(itemTag);
                            }
                        } else if (cityState.getStatus() == -3 && !wifiConnected && !mobileConnected) {
                            // Reached for status -3 with neither Wi-Fi nor a counted mobile link:
                            // the download is paused, the suspended label is posted, and the tag
                            // gets state 1.
                            OfflineMapItemController.this.offlineMapManager.pauseDownload();
                            OfflineMapItemController.this.handler.post(new SuspendedRunnable(this, OfflineMapItemController.this));
                            ItemTag itemTag2 = new ItemTag();
                            itemTag2.clickable = true;
                            itemTag2.state = 1;
                            OfflineMapItemController.this.lineItem.setTag(itemTag2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards to the activity's dialog helper; every choice dialog in this package goes through
     * this method.
     */
    final void showChoiceDialog(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        this.activity.showChoiceDialog(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }
}

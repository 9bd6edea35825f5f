/*
 * Quick settings screen bound to a QuickSettingView, covering the order filter kind, a TTS switch,
 * night mode and a carpooling address. Filter and TTS choices wait in fields until
 * applyQuickSettings writes them; night mode is saved at once. onViewCreated opens a network
 * session, loads saved preferences into the view and takes a snapshot of the carpooling store. On
 * a filter click, a changed carpooling POI id sends a packet, and its outcome arrives in
 * onCarpoolingResult. With no change, the settings are applied and MainActivity hides the
 * fragment. onDestroyView dismisses progress, closes the session and resets the activity callback.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.selnoren.taxi.util2.EventBus;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.SetCarpoolingAddressActivity;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.carpool.CarpoolingStore;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.CarpoolingDataPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder.FilterKind;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.driver.view.QuickSettingView;
import com.selnoren.taxi.driver.view.GpsNoticeOverLay;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.util.ToastUtil;

public class QuickSetDialogFragment extends BaseFragment implements QuickSettingView.QuickSettingListener {

    QuickSettingView quickSettingView;
    /**
     * POI id captured from carpoolingStore when the view loads. isCarpoolingChanged compares the
     * store's current id against it.
     */
    String carpoolingOriginalId;
    String carpoolingStartAddress;
    String carpoolingEndAddress;
    /**
     * When empty or null, sendCarpoolingUpdate sends the packet variant without addresses.
     */
    String carpoolingTaxiId;
    private ProgressDialog progressDialog;
    private BusyCounter busyCounter = null;
    /**
     * Pending filter choice, set by the three filter-button callbacks. It reaches preferences only
     * through applyQuickSettings.
     */
    private FilterKind filterKind;
    /**
     * Pending TTS state, saved to preferences only when applyQuickSettings runs.
     */
    private boolean ttsEnabled;
    /**
     * Handler bound to the looper of the thread that creates the fragment; it is handed to
     * GpsNoticeOverLay when a notice is shown.
     */
    private Handler handler = new Handler();
    /**
     * Set on MainActivity in onViewCreated and reset to null in onDestroyView, so the activity
     * holds it only while this view exists.
     */
    private IntentResultCallback activityResultListener = new QuickSetActivityResultListener(this);
    CarpoolingStore carpoolingStore;
    /**
     * Receives the response to the carpooling packet that sendCarpoolingUpdate sends.
     */
    private TransactionListener packetResponseCallback = new CarPoolingResponseListener(this);
    /**
     * Created from the SessionManager in onViewCreated and closed in onDestroyView. A send before
     * onViewCreated would find it null.
     */
    protected Session2 sessionClient;

    /**
     * Copies the store values into the fields and updates the carpooling UI from carpoolingTaxiId.
     * The captured POI id becomes the baseline for isCarpoolingChanged.
     */
    private void loadCarpoolingInfo() {
        carpoolingOriginalId = carpoolingStore.getPoiId();
        carpoolingTaxiId = carpoolingStore.getAddress();
        carpoolingStartAddress = carpoolingStore.getLatitude();
        carpoolingEndAddress = carpoolingStore.getLongitude();
        quickSettingView.setCarPoolingUI(carpoolingTaxiId);
    }

    private void sendCarpoolingUpdate() {
        CarpoolingDataPacket item = null;
        // An empty taxi id sends the packet with a second argument of 1 and no addresses.
        // Otherwise it sends 0 together with both addresses and the taxi id.
        if (TextUtils.isEmpty(carpoolingTaxiId)) {
            item = new CarpoolingDataPacket(32002, 1, null, null, null, 0);
        } else {
            item = new CarpoolingDataPacket(32002, 0, carpoolingStartAddress, carpoolingEndAddress, carpoolingTaxiId, 0);
        }
        showProgress(getString(R.string.carpooling_update));
        sessionClient.sendWithOptions(item, packetResponseCallback);
    }

    /**
     * Treats null and empty ids alike. Both empty returns false, exactly one empty returns true,
     * and two non-empty ids return true only when they differ. For example, a captured empty id
     * and a current id "A" returns true.
     */
    private boolean isCarpoolingChanged() {
        boolean changed = false;
        if (TextUtils.isEmpty(carpoolingOriginalId)) {
            if (!TextUtils.isEmpty(carpoolingStore.getPoiId())) {
                changed = true;
            }
        } else {
            if (TextUtils.isEmpty(carpoolingStore.getPoiId())) {
                changed = true;
            } else if (!carpoolingOriginalId.equals(carpoolingStore.getPoiId())) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Receives the carpooling response code. Code 7494 clears every store field except the
     * timestamp, shows a success toast, applies the filter and TTS settings and hides the
     * fragment. Any other code only shows a failure toast, so the fragment stays open.
     */
    protected void onCarpoolingResult(int resultCode) {
        if (resultCode == 7494) {
            carpoolingStore.save(null, null, null, null, carpoolingStore.getTimestamp(), null);
            ToastUtil.showToast(getActivity(), R.string.carpooling_quit_success);
            applyQuickSettings();
            ((MainActivity) getHostActivity()).hideQuickSetFragment();
        } else {
            ToastUtil.showToast(getActivity(), R.string.carpooling_update_fail);
        }
    }

    /**
     * The dialog is created once, using the first message; later calls reuse it without changing
     * its text. It is dismissed first when already showing and then shown again.
     */
    @Override
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = DialogUtil.createProgressDialog(getActivity(), message);
        }
        dismissProgress();
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_setting;
    }

    /**
     * Reads the stored order mode, treating an index at or past the end of FilterKind.values() as
     * ALL. It writes filterKind to PlayCenterMultiOrder and preferences only when the two differ,
     * and writes TTS only when it changed. For example, with ALL stored and ALL chosen, nothing is
     * written.
     */
    final void applyQuickSettings() {
        int mode = AppPreferences.getInstance().getOrderMode(FilterKind.ALL.ordinal());
        FilterKind[] kinds = FilterKind.values();
        FilterKind currentFilterKind = mode < kinds.length ? kinds[mode] : FilterKind.ALL;
        if (filterKind != currentFilterKind) {
            PlayCenterMultiOrder.getInstance().setFilterKind(filterKind);
            AppPreferences.getInstance().setOrderMode(filterKind.ordinal());
        }
        if (ttsEnabled != AppPreferences.getInstance().isTtsEnabled()) {
            AppPreferences.getInstance().setTtsEnabled(ttsEnabled);
        }
    }

    @Override
    public void onFilterClick(View v) {
        if (isCarpoolingChanged()) {
            sendCarpoolingUpdate();
        } else {
            applyQuickSettings();
            ((MainActivity) getHostActivity()).hideQuickSetFragment();
        }
    }

    @Override
    public void onCarpoolingClick(View v) {
        // Each of the three filter callbacks records its FilterKind and plays its own sound
        // number. Each also sends an analytics event picked by DriverStatus.isWorking. Nothing is
        // saved until applyQuickSettings.
        filterKind = FilterKind.IMMEDIATE;
        SoundPlayer.getInstance().play(10);
        if (DriverStatus.isWorking()) {
            AnalyticsHelper.sendEvent("obd", null);
        } else {
            AnalyticsHelper.sendEvent("obg", null);
        }
    }

    @Override
    public void onClearClick(View v) {
        filterKind = FilterKind.RESERVE;
        SoundPlayer.getInstance().play(9);
        if (DriverStatus.isWorking()) {
            AnalyticsHelper.sendEvent("obe", null);
        } else {
            AnalyticsHelper.sendEvent("obh", null);
        }
    }

    @Override
    public void onConfirmClick(View v) {
        filterKind = FilterKind.ALL;
        SoundPlayer.getInstance().play(8);
        if (DriverStatus.isWorking()) {
            AnalyticsHelper.sendEvent("obc", null);
        } else {
            AnalyticsHelper.sendEvent("obf", null);
        }
    }

    @Override
    public void onReset() {
        Intent intent = new Intent(getActivity(), SetCarpoolingAddressActivity.class);
        // startActivityForResult is called on the host activity, so request 1777's result goes to
        // that activity, not to this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 1777);
        getActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        AnalyticsHelper.sendEvent("obb");
    }

    @Override
    public void onClose() {
        // Clears only the local copies and leaves the store untouched. With the original id null,
        // isCarpoolingChanged reports a change whenever the store still holds a POI id.
        // sendCarpoolingUpdate then sends the no-address variant because the taxi id is null.
        carpoolingOriginalId = null;
        carpoolingTaxiId = null;
        carpoolingStartAddress = null;
        carpoolingEndAddress = null;
        DebugLog.logDebugWithTag("Al9", "Cl9");
    }

    @Override
    public void onTtsPlayChecked(CompoundButton buttonView, boolean isChecked) {
        // Only the pending flag changes here; applyQuickSettings writes the preference. The
        // overlay icon, message and sound differ for on and off.
        ttsEnabled = isChecked;
        if (!ttsEnabled) {
            if (DriverStatus.isWorking()) {
                AnalyticsHelper.sendEvent("obj");
            } else {
                AnalyticsHelper.sendEvent("obl");
            }
            SoundPlayer.getInstance().play(7);
            GpsNoticeOverLay.create(getHostActivity()).show(handler, R.drawable.toast_icon_voice_close, getString(R.string.quickset_close_tts));
        } else {
            if (DriverStatus.isWorking()) {
                AnalyticsHelper.sendEvent("obi");
            } else {
                AnalyticsHelper.sendEvent("obk");
            }
            GpsNoticeOverLay.create(getHostActivity()).show(handler, R.drawable.toast_icon_voice_open, getString(R.string.quickset_open_tts));
            SoundPlayer.getInstance().play(6);
        }
    }

    @Override
    public void onNightModeChecked(CompoundButton buttonView,
                                   boolean isChecked) {
        // Toggles from the stored value and ignores isChecked. A stored 1 becomes 0 and dispatches
        // level 0; any other value becomes 1 and dispatches level 1. The change is saved
        // immediately, unlike filter and TTS.
        int currNightMode = AppPreferences.getInstance().getNightMode();
        boolean open = (currNightMode == 1);
        AppPreferences.getInstance().setNightMode(!open ? 1 : 0);
        EventBus.getInstance().dispatchLevel(open ? 0 : 1);
        if (DriverStatus.isWorking()) {
            DebugLog.logDebug(open ? "Cl7" : "Cl6");
        } else {
            DebugLog.logDebug(open ? "Al7" : "Al6");
        }
    }

    @Override
    public void initTitleBar() {
        titleBar.setOnRightBtnClickListener(new QuickSetHelpClickListener(this));
        titleBar.setTitleStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes what onViewCreated set up: progress is dismissed, the session is closed, and the
        // callback registered with MainActivity is reset to null.
        dismissProgress();
        sessionClient.close();
        ((MainActivity) getActivity()).setQuickSetCallback(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registry entry under SessionManager is cast to NetworkManager2, and each view
        // creation opens a new session from it.
        NetworkManager2 networkMgr = (NetworkManager2) ManagerRegistry.getInstance().get(
                "SessionManager");
        sessionClient = networkMgr.createSession();
        quickSettingView = (QuickSettingView) view.findViewById(R.id.quick_setting_view);
        // Uses the same mapping as applyQuickSettings: an index at or past the end of
        // FilterKind.values() falls back to ALL.
        int mode = AppPreferences.getInstance().getOrderMode(FilterKind.ALL.ordinal());
        FilterKind[] kinds = FilterKind.values();
        filterKind = mode < kinds.length ? kinds[mode] : FilterKind.ALL;
        ttsEnabled = AppPreferences.getInstance().isTtsEnabled();
        quickSettingView.setSettings(filterKind, ttsEnabled, AppPreferences.getInstance()
                .getNightMode());
        quickSettingView.setOnQuickSetListener(this);
        carpoolingStore = App.getInstance().getSharePreferenceManager().getCarpoolingStore();
        // A pending store text is shown once as a toast and then cleared, so reopening the screen
        // does not show it again.
        String ret = carpoolingStore.getText();
        if (!TextUtils.isEmpty(ret)) {
            ToastUtil.showToast(getActivity(), ret);
            carpoolingStore.clearText();
        }
        // Must run after carpoolingStore is assigned, because it reads from the store.
        loadCarpoolingInfo();
        ((MainActivity) getActivity()).setQuickSetCallback(activityResultListener);
    }

    /**
     * QuickSetActivityResultListener implements this, and the instance is handed to MainActivity
     * while the view exists.
     */
    public interface IntentResultCallback {
        void onResult(Intent intent);
    }

}

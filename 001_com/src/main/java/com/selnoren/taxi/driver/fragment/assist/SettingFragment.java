/*
 * Settings screen. onCreateView finds the rows and builds an OfflineMapItemController.
 * refreshSettings (run again in onResume) fills the rows from AppPreferences, server config,
 * device state and cached user info. It then binds listeners, starts a version check and a
 * CheckTokenThread, and registers the map controller. Version results come back through
 * handleVersionResponse. onDestroyView releases the Bluetooth view, and onDestroy unregisters the
 * map controller.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.station.ServiceStationManager;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.view.BluetoothConnectView;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.UpdateManager;
import com.selnoren.taxi.view.ClickLimitButton;

/**
 * 设置栏.
 * 
 * 
 */
public class SettingFragment extends BaseFragment {

	
	/**
	 * Read from the registry under config_manager. Its DIREC_BROAD_OPEN value decides whether the
	 * passenger-route row is shown.
	 */
	private ServerConfigManager configManager;

	SettingLineItem autoPopItem;//自动弹单
	SettingLineItem psgDirectionItem; //播报乘客路线
	SettingLineItem autoGuideItem;//自动导航
	private SettingLineItem mapDownloadItem;//离线地图
	private SettingLineItem gpsStatusItem;//GPS状态
	private SettingLineItem accessPointItem;
	private SettingLineItem servicePhoneItem;
	SettingLineItem softwareVersionItem;
	// 拼车
	private SettingLineItem hitchhikingItem;
	private SettingLineItem helpItem;// 使用帮助
	SettingLineItem naviModeItem;// 导航模式
	private View stationLine;
	private SettingLineItem serviceStationItem;// 服务网点

	private SettingLineItem recommendItem;//推荐设置
	private View recommendLine;

	private BluetoothConnectView bluetoothView;
	ClickLimitButton logoutButton;
	

	/**
	 * Becomes true only when a version response has code 0.
	 */
	boolean hasNewVersion = false;
	/**
	 * Recomputed from preferences whenever user info exists, and also set by onActivityResult.
	 */
	boolean hitchhikingSet = false;

	OfflineMapItemController offlineMapController;
	final CityCache cityCache = new CityCache();
	DriverService driverService;
	DialogInterface.OnClickListener positiveListener = new ToggleFirstDialogListener(this);
	DialogInterface.OnClickListener negativeListener = new ToggleSecondDialogListener(this);


	@Override
	public int getLayoutId() {
		return R.layout.t_fragment_setting;
	}

	@Override
	public void initTitleBar() {
		titleBar.setTitleStyle();
		titleBar.setOnLeftBtnClickListener(new SettingBackClickListener(this));
	}

	/**
	 * Only request 1 with result code 2 marks carpooling as set; every other result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拼车
		if (requestCode == 1 && resultCode == 2) {
			hitchhikingItem.setRightValue(getString(R.string.setting_hitchhiking_setted));
			hitchhikingSet = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
		driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
		logoutButton = (ClickLimitButton) findViewById(R.id.logout);
		autoPopItem = (SettingLineItem) findViewById(R.id.setting_auto_pop);
		psgDirectionItem = (SettingLineItem) findViewById(R.id.setting_psg_direction);
		mapDownloadItem = (SettingLineItem) findViewById(R.id.setting_map_download);
		gpsStatusItem = (SettingLineItem) findViewById(R.id.setting_gps_status);
		accessPointItem = (SettingLineItem) findViewById(R.id.access_point_status);
		servicePhoneItem = (SettingLineItem) findViewById(R.id.service_phone);
		softwareVersionItem = (SettingLineItem) findViewById(R.id.software_version);
		serviceStationItem = (SettingLineItem) findViewById(R.id.service_station);// 服务网点
		hitchhikingItem = (SettingLineItem) findViewById(R.id.setting_hitchhiking);
		recommendItem = (SettingLineItem) findViewById(R.id.setting_recommend);
		// The recommend row and its divider are always hidden here, though a listener is still
		// bound to the row.
		recommendItem.setVisibility(View.GONE);
		recommendLine = findViewById(R.id.line_recommend);
		recommendLine.setVisibility(View.GONE);
		autoGuideItem = (SettingLineItem) findViewById(R.id.setting_auto_guide);
		naviModeItem = (SettingLineItem) findViewById(R.id.setting_navi_mode);
		helpItem = (SettingLineItem) findViewById(R.id.settting_help);
		stationLine = findViewById(R.id.station_line);
		bluetoothView = (BluetoothConnectView) findViewById(R.id.setting_bluetooth);
		// Needs mapDownloadItem, so it is created after the lookups. The steps that follow need
		// every row assigned.
		offlineMapController = new OfflineMapItemController(getBaseActivity(), mapDownloadItem);
		refreshSettings();
		bindClickListeners();
		// Checks for updates each time the view is created.
		checkVersion(true);
		refreshMapDownload();
		fetchSettingsData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Paired with the register call in refreshMapDownload.
		offlineMapController.unregister();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		bluetoothView.release();
		super.onDestroyView();
	}


	/**
	 * Refreshes on each resume, so changes made elsewhere, such as turning GPS on, show up on
	 * return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshSettings();
	}

	/**
	 * Ignored once the fragment is detached. Code 0 stores the result, hands it to UpdateManager
	 * and marks the row NEW. Code 100 toasts that this is the latest version. Other codes just
	 * clear the mark. A null response clears the mark and toasts a failure.
	 */
	void handleVersionResponse(CheckVersionResponse checkVersionResponse) {
		if (null != getActivity()) {
			dismissProgressDialog();
			if (null != checkVersionResponse) {
				if (checkVersionResponse.getCode() == 0) {
					App.getInstance2().setVersionResult(checkVersionResponse.getResult());
					UpdateManager.create(getActivity()).handleVersionResponse(checkVersionResponse);
					softwareVersionItem.setStringNotice("NEW");
					hasNewVersion = true;
				} else if (checkVersionResponse.getCode() == 100) {
					softwareVersionItem.setStringNotice("");
					ToastUtil.showToast(getActivity(), R.string.settingactivity_latest_version);
				} else {
					softwareVersionItem.setStringNotice("");
				}
			} else {
				softwareVersionItem.setStringNotice("");
				ToastUtil.showToast(getActivity(), R.string.settingactivity_failed_get_new_version);
			}
		}

	}

	void checkVersion(boolean showProgress) {
		// Skips the check and closes any progress dialog when TaxiApp.isLoggedIn() is true or
		// there is no network.
		if (TaxiApp.getInstance().isLoggedIn() || !DeviceUtils.isNetworkAvailable(getActivity())) {
			dismissProgressDialog();
			return;
		}

		new CheckVersionThread(this, showProgress).start();
	}

	private void refreshMapDownload() {
		offlineMapController.register();
	}
	
	
	private void refreshSettings() {
		UserInfo info = App.getInstance2().getUserInfo();
		autoPopItem.setToggleChecked(AppPreferences.getInstance().isPopOrder());
		autoGuideItem.setToggleChecked(AppPreferences.getInstance().isAutoGuide());
		// The navigation-mode toggle is checked exactly when the guide mode is 0.
		naviModeItem.setToggleChecked(AppPreferences.getInstance().getGuideMode() == 0 ? true : false);
		psgDirectionItem.setToggleChecked(AppPreferences.getInstance().isPsgDirection());
	     // A config value of 0 hides the passenger-route row; any other value shows it.
	     if(configManager.getInt(ServerConfig.DIREC_BROAD_OPEN) == 0){
	            psgDirectionItem.setVisibility(View.GONE);
	     }else{
	            psgDirectionItem.setVisibility(View.VISIBLE);
	     }
		// Shows the version name underlined with a V prefix, so a version name of 2.1 is shown as
		// an underlined V2.1.
		softwareVersionItem.setRightValue(Html.fromHtml("<u>V" + getString(R.string.app_version_name)
				+ "</u>"));
		if (GeoUtil2.isGpsEnabled(getActivity())) {
			gpsStatusItem.setRightValue(getString(R.string.gps_state_open));
		} else {
			gpsStatusItem.setRightValue(getString(R.string.gps_state_closed));
		}
		TelephonyManager telmanager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		// With no SIM, the access point row shows the cant_get string. Otherwise an empty APN
		// leaves the row's previous value in place.
		if (TelephonyManager.SIM_STATE_ABSENT == telmanager.getSimState()) {
			accessPointItem.setRightValue(getString(R.string.cant_get));
		} else {
			String apn = DeviceUtils.getApn(getActivity());
			if (!TextUtils.isEmpty(apn)) {
				accessPointItem.setRightValue(apn);
			}
		}
		// The service station row and its divider appear only when both the station name and the
		// station id are non-empty.
		if (TextUtils.isEmpty(ServiceStationManager.getInstance().getStationName())||TextUtils.isEmpty(ServiceStationManager.getInstance().getStationId())) {
			serviceStationItem.setVisibility(View.GONE);// 服务网点
			stationLine.setVisibility(View.GONE);// 服务网点
		} else {
			stationLine.setVisibility(View.VISIBLE);
			serviceStationItem.setVisibility(View.VISIBLE);
			serviceStationItem.setTitle(ServiceStationManager.getInstance().getStationName());
		}
		// 拼车
		hitchhikingItem.setTitle(getString(R.string.hitchhiking_title));
		// With no user info, the flag keeps its last value, for example one set by
		// onActivityResult.
		if (info != null) {
			hitchhikingSet = AppPreferences.getInstance().getHitchHikingInfo(info.getDid()) == null ? false : true;
		}
		if (!hitchhikingSet) {
			hitchhikingItem.setRightValue(getString(R.string.tv_not_set_yet));
		} else {
			hitchhikingItem.setRightValue(getString(R.string.setting_hitchhiking_setted));
		}
	}
	
	
	/** The session token given up by logging out. */
	String getLogoutToken() {
		return App.getInstance2().getSession().getToken();
	}

	/**
	 * Runs the token check on a background thread.
	 */
	private void fetchSettingsData() {
		new CheckTokenThread(this).start();
	}

	private void bindClickListeners() {
		autoPopItem.setOnClickListener(new ScreenServiceToggleClickListener(this));
		autoGuideItem.setOnClickListener(new AutoGuideClickListener(this));
		naviModeItem.setOnClickListener(new ToggleClickListener(this));
		psgDirectionItem.setOnClickListener(new PassengerDirectionClickListener(this));
		gpsStatusItem.setOnClickListener(new LocationSettingsClickListener(this));
		accessPointItem.setOnClickListener(new NetworkModeClickListener(this));
		serviceStationItem.setOnClickListener(new ServiceStationClickListener(this));
		hitchhikingItem.setOnClickListener(new HitchHikingClickListener(this));
		servicePhoneItem.setOnClickListener(new ServiceHotlineClickListener(this));
		recommendItem.setOnClickListener(new RecommendClickListener(this));// 推荐设置
		helpItem.setOnClickListener(new UseHelpClickListener(this));
		// The row has two click targets: its right part opens About, and the rest of the row
		// checks for updates.
		softwareVersionItem.setRightOnClickListener(new AboutClickListener(this));
		softwareVersionItem.setOnClickListener(new CheckUpdateClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		// The offline map controller handles both taps and long presses on the map row.
		mapDownloadItem.setOnClickListener(offlineMapController);
		mapDownloadItem.setOnLongClickListener(offlineMapController);

	}

}

/*
 * Shows the driver's own position on an AMap map and lets the driver share it, either as a
 * group-chat packet or by starting a separate share activity. Opened with the chat-share action,
 * it also shows one group member's shared position. Markers carry an index in their title: "-1"
 * for the driver's own marker and a non-negative index into memberPositions for members; the click
 * listener and the info-window adapter both parse that title. The location broadcast receiver
 * moves the camera and starts reverse geocoding. onRegeocodeSearched then stores the address and
 * enables the share button. The paused flag, set by onPause and onResume, stops marker and
 * info-window updates while the screen is hidden.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.domain.GroupChatMemberGPS;
import com.selnoren.taxi.driver.ipc.StringPacket;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.AvatarLoader.TextCallback;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.util.IntervalTimer;
import com.selnoren.taxi.driver.view.InterceptTouchView;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GroupChatMyPositionActivity extends ChannelBaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener, TextCallback {
	protected MapView mapView;
	protected AMap map;
	protected UiSettings uiSettings;
	protected GeocodeSearch geocodeSearch;
	/**
	 * Marker titles index into this list. In the chat-share case onCreate fills it with a single
	 * entry, whose marker gets index 0.
	 */
	List<GroupChatMemberGPS> memberPositions;

	private String myDid;
	private BroadcastReceiver locationReceiver;
	LatLng myLatLng;
	String address;
	View panelView;
	View loadingView;
	private View shareButton;
	InterceptTouchView interceptTouchView;
	private String driverId;
	NinePatchDrawable headIconBackground;
	private Session2  chatConnection = null;
	protected Marker myMarker = null;
	/**
	 * Starts true so nothing is drawn before the first onResume.
	 */
	boolean paused = true;
	boolean mapLoaded = false;
	boolean addressResolved = false;
	private boolean fromChatShare = false;

	GroupChatMemberGPS selectedMember = null;
	Marker selectedMarker = null;
	/**
	 * Built with 1000 ms; the location receiver checks it before applying a new fix, unless
	 * myLatLng is still null.
	 */
	IntervalTimer updateThrottle = new IntervalTimer(1000L);

	private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latlng) {

		}
	};

	/**
	 * Returning true consumes the click so the map shows no info window of its own; returning
	 * false leaves the default handling.
	 */
	private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			if (marker.getTitle() == null)
				return false;
			try {
				// A title that is not a number throws here; the catch hides any open window and
				// returns false.
				int index = Integer.parseInt(marker.getTitle());
				if (selectedMarker != null) {
					selectedMarker.hideInfoWindow();
				}
				// Negative titles belong to the driver's own marker ("-1"); its window is opened
				// without any member lookup.
				if (index < 0) {
					selectedMember = null;
					selectedMarker = marker;
					marker.showInfoWindow();
					return true;
				}
				// A member with no position data only gets a toast. The click is consumed for
				// every marker except myMarker, so no empty info window appears.
				if (memberPositions == null || index >= memberPositions.size() || memberPositions.get(index).isEmpty()) {
					ToastUtil.showToast(GroupChatMyPositionActivity.this, getString(R.string.group_chat_no_gps));
					return (marker != myMarker);
				}
				selectedMarker = marker;
				selectedMember = memberPositions.get(index);
				marker.showInfoWindow();
				return true;
			} catch (Exception e) {
				if (selectedMarker != null)
					selectedMarker.hideInfoWindow();
				return false;
			}
		}
	};

	private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			try {
				int index = Integer.parseInt(marker.getTitle());
				View infoContent;
				if (index >= 0) {
					infoContent = getLayoutInflater().inflate(R.layout.group_chat_teammember_info_window, null);
					LinearLayout infoLayout = (LinearLayout) infoContent.findViewById(R.id.layout_group_chat_member_info_window);
					// Measuring at the exact screen width, with height at most the screen height,
					// and then laying out gives the view a size before the map draws it.
					infoLayout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST));
					infoLayout.layout(0, 0, infoLayout.getMeasuredWidth(), infoLayout.getMeasuredHeight());
					if (memberPositions != null && index < memberPositions.size()) {
						// Recording selectedMember here lets onResult redraw this window when that
						// member's avatar finishes loading.
						final GroupChatMemberGPS memberGPS = selectedMember = memberPositions.get(index);
						if (!memberGPS.isEmpty()) {
							// Shows "name|carno" when both are present, for example "Li|A1234";
							// otherwise it shows the raw did.
							if (!TextUtils.isEmpty(memberGPS.getDname()) && !TextUtils.isEmpty(memberGPS.getCarno())) {
								((TextView) infoContent.findViewById(R.id.txt_member_name)).setText(memberGPS.getDname() + "|" + memberGPS.getCarno());
							} else {
								((TextView) infoContent.findViewById(R.id.txt_member_name)).setText(memberGPS.getDid());
							}
							long workStatus = memberGPS.getWork();
							int iconRes;
							// Only work 1 gets the busy icon; 2 and every other value, 0 for
							// example, fall through to idle.
							switch ((int) workStatus) {
								case 1 :
									iconRes = R.drawable.position_icon_status_busy;
									break;
								case 2 :
								default :
									iconRes = R.drawable.position_icon_status_idle;
									break;
							}
							((ImageView) infoContent.findViewById(R.id.img_member_status)).setImageResource(iconRes);
							((TextView) infoContent.findViewById(R.id.txt_member_info_address)).setText(memberGPS.getAddress());
						}
					}

					return infoContent;

				} else {
					infoContent = getLayoutInflater().inflate(R.layout.group_chat_myposition_info_window, null);
					LinearLayout infoLayout = (LinearLayout) infoContent.findViewById(R.id.layout_group_chat_my_position_window);
					infoLayout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST));
					infoLayout.layout(0, 0, infoLayout.getMeasuredWidth(), infoLayout.getMeasuredHeight());
					// The own marker shows the resolved address (or the "getting address" text
					// until then); any other negative-titled marker shows driverId.
					if (marker == myMarker) {
						((TextView) infoContent.findViewById(R.id.txt_my_position_info_address)).setText(address);
					} else {
						((TextView) infoContent.findViewById(R.id.txt_my_position_info_address)).setText(driverId);
					}
					// This only creates myMarker if it does not exist yet, so a repeat call
					// changes nothing.
					showOwnMarker(marker.getPosition());
				}
				return infoContent;

			} catch (Exception e) {
				return null;
			}
		}
	};

	private Handler handler = new Handler();
	private Handler responseHandler = new MyPositionGpsHandler(this);

	/**
	 * The index is stored as the title text, so index 3 becomes "3" and the click listener parses
	 * it back. Anchor (0.5, 1) puts the icon's bottom centre on the coordinate.
	 */
	private void addPositionMarker(int index, LatLng position) {
		final MarkerOptions memberMarkerOptions = new MarkerOptions();
		memberMarkerOptions.position(position);
		memberMarkerOptions.draggable(false);
		BitmapDescriptor memberIcon = BitmapDescriptorFactory.fromResource(R.drawable.order_icon_car_other);
		memberMarkerOptions.anchor(0.5f, 1f);
		memberMarkerOptions.icon(memberIcon);
		memberMarkerOptions.title("" + index);
		map.addMarker(memberMarkerOptions);
	}

	/**
	 * Creates the own marker once, titled "-1". Once myMarker exists this does nothing, so later
	 * fixes do not move it.
	 */
	void showOwnMarker(LatLng position) {
		if (myMarker == null) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(position);
			markerOptions.draggable(false);
			BitmapDescriptor memberIcon = BitmapDescriptorFactory.fromResource(R.drawable.order_icon_car);
			markerOptions.anchor(0.5f, 1f);
			markerOptions.icon(memberIcon);
			myMarker = map.addMarker(markerOptions);
			myMarker.setTitle("-1");
			myMarker.setPosition(position);
		}
	}

	@Override
	public void onResult(String url, String did) {
		if (!paused && selectedMember != null && selectedMember.getDid().equals(did) && selectedMarker != null) {
			selectedMarker.hideInfoWindow();
			selectedMarker.showInfoWindow();
		}
	}

	/**
	 * Adds one new marker per entry on each call, titled with its list index i. The list itself is
	 * not stored in memberPositions.
	 */
	public void updateMemberMarkers(List<GroupChatMemberGPS> posList) {
		if (paused)
			return;
		if (posList != null && posList.size() > 0) {
			for (int i = 0; i < posList.size(); i++) {
				double lat = posList.get(i).getLat();
				double lot = posList.get(i).getLng();
				// own position and missing positions are moved off the visible map
				if (posList.get(i).getDid().equals(myDid) || (lat <= 3.0 && lot <= 3.0)) {
					lat = 91;
					lot = 0;
				}
				// For example, an entry at (0.0, 0.0) passes both ≤ 3.0 tests and is placed at
				// (91, 0).
				addPositionMarker(i, new LatLng(lat, lot));
			}
		}
	}

	private void shareMyPosition() {
		// A null or (0, 0) position is refused, so a fix that was never obtained cannot be shared.
		if (myLatLng == null || (myLatLng.latitude == 0 && myLatLng.longitude == 0)) {
			ToastUtil.showToast(this, getResources().getString(R.string.share_position_failed));
		} else {
			// With the channel plugin enabled, the position goes to the group and the screen
			// closes. Otherwise the share activity gets lat, lng and the current address text.
			if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE)) {
				shareLocationToGroup();
			} else {
				Intent intent = new Intent("com.selnoren.taxi.driver.action.SHARE_POSITION_INFO");
				intent.putExtra("lat", myLatLng.latitude);
				intent.putExtra("lng", myLatLng.longitude);
				intent.putExtra("location", address);
				startActivity(intent);
			}
		}
	}

	// 发送位置信息
	private void shareLocationToGroup() {
		// A new session is opened from the registry's "SessionManager" and kept in chatConnection
		// so onDestroy can close it. The payload is "lat:lng:address", for example
		// "30.5:114.3:Some Road".
		NetworkManager2 mNewworkManager = (NetworkManager2) ManagerRegistry.getInstance().get("SessionManager");
		chatConnection = mNewworkManager.createSession();
		String locationMessage = myLatLng.latitude + ":" + myLatLng.longitude + ":" + address;
		StringPacket locationPacket = new StringPacket("com.selnoren.groupchat", "location", locationMessage);
		locationPacket.addTag(String.valueOf(TaxiApp.getInstance().hashCode()));
		chatConnection.post(locationPacket);
		// Closing right after posting returns the driver to the chat.
		finish();
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		titlebar.setTitleStyle();
		// Matches the back key: finish with the same slide-out animation.
		titlebar.setOnLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				GroupChatMyPositionActivity.this.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The share button is disabled in onCreate until reverse geocoding succeeds, so this runs
		// only after an address exists.
		case R.id.button_share_my_position :
			shareMyPosition();
			DebugLog.logDebug("Th1");
			AnalyticsHelper.sendEvent("tdk",null);
			break;
		}
	}

	private void fetchDriverId() {
		// Sends command 60008 with this driver's did and the channel cid; the reply goes to
		// MyPositionGpsHandler. myDid is what updateMemberMarkers compares against to hide the
		// driver's own entry.
		DriverApi.getInstance().sendCidCode(60008, App.getInstance2().getUserInfo().getDid(), App.getInstance2().getChannelInfo().getCid(), responseHandler);
		myDid = App.getInstance2().getUserInfo().getDid();
	}

	private void initGeocoder() {
		geocodeSearch = new GeocodeSearch(this);
		// Geocoding results come back to onGeocodeSearched and onRegeocodeSearched on this
		// activity.
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	private void initMap() {
		// The map is obtained and its listeners attached only once. mapView.onCreate must already
		// have run.
		if (map == null) {
			map = mapView.getMap();
			map.setOnMapClickListener(mapClickListener);
			map.setOnMarkerClickListener(markerClickListener);
			map.setOnMapLoadedListener(this);
			map.setInfoWindowAdapter(infoWindowAdapter);
			uiSettings = map.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
		}
	}

	public void showTouchHint() {
		interceptTouchView = (InterceptTouchView) findViewById(R.id.mInterceptTouchView);
		interceptTouchView.setVisibility(View.VISIBLE);
		// The touch-hint overlay stays visible for 2500 ms, then the handler hides it.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				interceptTouchView.setVisibility(View.GONE);
			}
		}, 2500L);
	}

	public void convertCoordinates(List<GroupChatMemberGPS> list) {
		if (list != null) {
			for (GroupChatMemberGPS gps : list) {
				if (gps != null) {
					// GeoUtil.convert takes longitude before latitude. Each entry is converted
					// from BD09 to GCJ02 in place, and null entries or a null list are skipped.
					GeoUtil.LatLng2 result = GeoUtil.convert(GeoUtil.GeoType.BD09, GeoUtil.GeoType.GCJ02, gps.getLng(), gps.getLat());
					// Rounds half-up to 6 decimals, so 30.1234565 becomes 30.123457.
					double lat = DeviceUtils.round(result.getLat(), 6, BigDecimal.ROUND_HALF_UP);
					double lng = DeviceUtils.round(result.getLng(), 6, BigDecimal.ROUND_HALF_UP);
					gps.setLat(lat);
					gps.setLng(lng);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_my_position);
		initTitlebar();
		showTouchHint();
		Intent intent = getIntent();
		shareButton = findViewById(R.id.button_share_my_position);
		shareButton.setOnClickListener(this);
		shareButton.setEnabled(false);
		mapView = (MapView) findViewById(R.id.mapview);
		// MapView needs its lifecycle forwarded, and onCreate must come before initMap's getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		// This placeholder stays shown as the address until a reverse-geocode result replaces it.
		address = getResources().getString(R.string.getting_address);
		AMapLocation location = App.getInstance2().getLocation();
		// The last fix held by App seeds the camera position until the receiver delivers a new
		// one.
		myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		RelativeLayout panel_share_groupchat = (RelativeLayout) findViewById(R.id.panel_share_groupchat);
		// The chat-share action shows another member's position, not the driver's own, and hides
		// the share panel.
		if (intent != null && "com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare".equals(intent.getAction())) {
			fromChatShare = true;
			double lat = intent.getDoubleExtra("lat", 0.0);
			double lng = intent.getDoubleExtra("lng", 0.0);
			driverId = intent.getStringExtra("driver_id");
			// When the shared position is the driver's own, no member marker is added.
			if (!driverId.equals(App.getInstance2().getUserInfo().getDid())) {
				LatLng position = new LatLng(lat, lng);
				// The extras default to 0.0, so a missing position (0, 0) adds no marker.
				if (lat > 0 || lng > 0) {
					GroupChatMember member = GroupChatUtil.findMember(driverId);

					final GroupChatMemberGPS memberGPS = new GroupChatMemberGPS();
					memberGPS.setAvatar(member.getAvatar());
					memberGPS.setCarno(member.getCarno());
					memberGPS.setDid(member.getDid());
					memberGPS.setDname(member.getDname());
					memberGPS.setLat(lat);
					memberGPS.setLng(lng);
					memberGPS.setWork(member.getWork());
					titlebar.setTitle(member.getDname() + getResources().getString(R.string.title_position));
					memberPositions = new ArrayList<GroupChatMemberGPS>();
					memberPositions.add(memberGPS);
					addPositionMarker(0, position);
				}
			}
			panel_share_groupchat.setVisibility(View.GONE);
		} else {
			fetchDriverId();
			panel_share_groupchat.setVisibility(View.VISIBLE);
		}
		initGeocoder();
		// The broadcast carries an AMapLocation under its class name as the key. Every failure,
		// including a missing extra, is swallowed.
		locationReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					AMapLocation amapLocation = (AMapLocation) intent.getParcelableExtra(AMapLocation.class.getName());
					final LatLng updated = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
					if (map != null) {
						// A fix is applied only while the screen is visible, and then only on the
						// first update or once the throttle allows it.
						if ((myLatLng == null || updateThrottle.isIntervalElapsed()) && !paused && updated != null) {
							showOwnMarker(updated);
							myLatLng = updated;
							if (mapLoaded) {
								map.animateCamera(CameraUpdateFactory.newLatLngZoom(updated, 14.0f));
								// The reverse geocode uses a 50 m radius; its result enables the
								// share button.
								geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(updated.latitude, updated.longitude), 50.0f, GeocodeSearch.AMAP));
							} else {
								// Before the map loads, this replaces the activity's own
								// onMapLoaded listener, so the first load centres on this fix at
								// zoom 14.
								map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

									@Override
									public void onMapLoaded() {
										mapLoaded = true;
										map.moveCamera(CameraUpdateFactory.newLatLngZoom(updated, 14.0f));
										geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(updated.latitude, updated.longitude), 50.0f, GeocodeSearch.AMAP));

									}
								});
							}
						}
					} else {
						// If map was still null, this fetches it but does not apply the fix.
						map = mapView.getMap();
					}

				} catch (Exception ignored) {

				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_LOCATION_CHANGED");
		registerReceiver(locationReceiver, intentFilter);
		UserInfo userInfo = App.getInstance2().getUserInfo();
		// Location updates are started unless the driver's work state is 1; onDestroy stops them
		// only for state 2.
		if (userInfo != null && userInfo.getDriverInfo().getWork() != 1)
			App.getInstance2().startLocation();
		headIconBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.head_icon_bg);
	}

	@Override
	protected void onDestroy() {
		// The receiver must be unregistered because onCreate registered it. The chat session
		// exists only if shareLocationToGroup ran.
		unregisterReceiver(locationReceiver);
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null && userInfo.getDriverInfo() != null && userInfo.getDriverInfo().getWork() == 2)
			App.getInstance2().stopLocation();
		if (chatConnection != null) {
			chatConnection.close();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed and closes with the same animation as the title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			GroupChatMyPositionActivity.this.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		// The camera moves only when both coordinates are positive. For example, a fix with
		// latitude 0 leaves the camera where it is.
		if (map != null && myLatLng != null && myLatLng.latitude > 0 && myLatLng.longitude > 0)
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15.0f));
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Setting paused stops the receiver, updateMemberMarkers and onResult from touching the
		// map.
		paused = true;
		super.onPause();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int errorCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
		// Error code 0 means success. An empty address keeps the placeholder, but the share button
		// is still enabled.
		if (errorCode == 0 && result != null) {
			String addr = DeviceUtils.getFullAddress(result.getRegeocodeAddress(), this);
			if(!TextUtils.isEmpty(addr)){
				address = addr;
			}
			myMarker.showInfoWindow();
			// Marking the own marker as selected lets the click listener close its window when
			// another marker is tapped.
			selectedMarker = myMarker;
			addressResolved = true;
			shareButton.setEnabled(true);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// paused is cleared here, so location fixes and marker updates apply only while the screen
		// is in the foreground.
		mapView.onResume();
		paused = false;
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state in the same bundle.
		mapView.onSaveInstanceState(outState);
	}

}

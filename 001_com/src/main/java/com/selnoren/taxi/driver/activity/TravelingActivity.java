/*
 * Shows the driver's current order on a map while heading to the passenger, with call, chat,
 * navigation and reservation details. onCreate reads the order's content URI from saved state or
 * from the intent extras, builds the map and its MapController, then starts OrderLoadTask. When
 * the row arrives on the main thread, initView fills the screen, and MapController.showOrder
 * places markers and starts passenger-location reporting. The order URI and currentOrder are
 * shared by the listeners, receivers and tasks. Resources taken in onCreate are handed back in
 * onDestroy, and the notice layer, reporter, map and dispatcher are paused and resumed together
 * with the activity.
 */
package com.selnoren.taxi.driver.activity;


import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.brige.VefriyHandler;
import com.selnoren.taxi.driver.business.UnreceivedOrderController;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.registry.EntryPoint;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.filter.StringTopicFilter;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager.NaviTrafficController;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.order.FinalOrderPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AmapLocationListener;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CallHelper;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.util.PassengerLocationReporter;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;
import com.selnoren.taxi.driver.view.lines.KDDotLineView;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 出行
 * 
 * 
 */
@Policy(id = "ordertravel", priority = 2)
public class TravelingActivity extends WorkingActivity {

	public static final java.lang.String TAG = "TravelingActivity";
	/**
	 * Busy counter acquired from PlayCenterMultiOrder in onCreate and released in onDestroy.
	 */
	private BusyCounter locker = null;
	private NaviTrafficController mTmcManager;

	/**
	 * Content URI of the order row. It is read from KEY_URI in onCreate, written back in
	 * onSaveInstanceState, and used by every reload of the order.
	 */
	Uri uri = null;
	UnreceivedOrderController commentAssitor = null;
	/**
	 * Null until OrderLoadTask delivers a row on the main thread; it is set before initView and
	 * the map controller read it.
	 */
	OrderInfo currentOrder = null;
	CallHelper mPhoneCallUtils = null;

	private TextView unReadView = null;
	private LinearLayout mLinearReserveTime = null;
	private RelativeLayout mContainerReserveInfo = null;
	private Button mBtnGuide = null;
	CurrentTimeThrottle clickThrottle = new CurrentTimeThrottle(200L);

	VefriyHandler vefriyHandler = new VefriyHandler();

	/**
	 * Set in initView: true when OrderTimeUtil reports the order's start time within its lock
	 * window relative to the creation time.
	 */
	boolean inOneDay = false;

	private boolean initOk = false;// 界面初始化

	private EventDispatcher dispatcher = null;

	/**
	 * A navigation result whose action matches this value, compared case-insensitively, closes the
	 * screen instead of reloading the order.
	 */
	public static String ACTION_CLOSE_ABLE = "KEY_CLOSE_ABLE";
	/**
	 * Finishes with the slide-right exit animation, mirroring the slide-in used when the screen is
	 * opened.
	 */
	final void exit() {
		finish();
		overridePendingTransition(R.anim.fragment_no_anim,
				R.anim.fragment_custom_right_out);
	}

	int mscreenMarker = 0;
	private NoticeLayer noticeLayer = null;
	private PassengerLocationReporter mPsgLocationHelper = new PassengerLocationReporter();

	/**
	 * Fills the screen from the loaded order. It is called from onOrderLoaded on the main thread,
	 * after commentAssitor, the dispatcher and mMapControler exist. The route search runs from the
	 * driver's last known location to the order's pickup coordinates.
	 */
	private void initView(OrderInfo info) {
		((TextView) this.findViewById(R.id.userPosition)).setText(currentOrder
				.getFrom());
		inOneDay = OrderTimeUtil.isWithinLockWindow(
				currentOrder.getStime(),
				currentOrder.getCreateTime());
		commentAssitor.bind(
				(ViewGroup) findViewById(R.id.navigate_bottom_bar), uri);
		commentAssitor.setCallback(onComfirmListener);

		findViewById(R.id.messageBtn).setOnClickListener(messageBtn);
		View callbtn = findViewById(R.id.callBtn);
		dispatcher.setTouchTargets(new EventDispatcher.TouchTarget(callbtn,
				2));
		callbtn.setOnClickListener(callBtn);

		LatLonPoint latlngPassenger = new LatLonPoint(
				currentOrder.getFlat(),currentOrder.getFlng());
		com.selnoren.taxi.util.Logger.info("TravelingActivity",
				"latlngPassenger:  " + latlngPassenger);
		mMapControler.searchRouteFromCurrent(latlngPassenger);
		mBtnGuide = (Button) findViewById(R.id.btn_guide);
		mBtnGuide.setOnClickListener(onGuideClickListener);
		initTitlebar();
		titlebar.setTitleStyle();
		// When the controller reports a saved record, the left button's text is cleared and no
		// listener is attached. Otherwise the button exits like the back key.
		if (commentAssitor.isRecordSaved()) {
			titlebar.setLeftButton("");
		} else {
			titlebar.setOnLeftBtnClickListener(backBtn);
		}
		// Cleared first so that a reload after a navigation result does not stack rows left from
		// the previous pass.
		viewList.clear();
		// Only order type 1 shows the reservation block. Each row is shown and counted only when
		// its value is set: nonzero points and coins, positive price and bonus, non-empty remarks.
		if (currentOrder.getOrderType() == 1) {
			mLinearReserveTime.setVisibility(View.VISIBLE);
			KDDotLineView listKDpoint = (KDDotLineView) findViewById(R.id.list_dot);
			if (currentOrder.getKdpoint() != 0) {
				listKDpoint.setRightText(String.valueOf(currentOrder.getKdpoint()));
				viewList.add(listKDpoint);
			} else {
				listKDpoint.setVisibility(View.GONE);
			}

			KDDotLineView listFee = (KDDotLineView) findViewById(R.id.list_fee);
			if (currentOrder.getPrice() > 0) {
				listFee.setRightText(String.valueOf(currentOrder.getPrice()));
				viewList.add(listFee);
			} else {
				listFee.setVisibility(View.GONE);
			}

			KDDotLineView listBonus = (KDDotLineView) findViewById(R.id.list_bouns);
			if (currentOrder.getPromote() > 0) {
				listBonus.setRightText(String.valueOf(currentOrder.getPromote()));
				viewList.add(listBonus);
			} else {
				listBonus.setVisibility(View.GONE);
			}
			
			KDDotLineView listCoins = (KDDotLineView) findViewById(R.id.list_coins);
			if (currentOrder.getCoin() != 0) {
				listCoins.setRightText(String.valueOf(currentOrder.getCoin()));
				viewList.add(listCoins);
			} else {
				listCoins.setVisibility(View.GONE);
			}

			KDDotLineView listRemarks = (KDDotLineView) findViewById(R.id.list_remarks);
			if (!TextUtils.isEmpty(currentOrder.getRemarks())) {
				listRemarks.setTitleText(currentOrder.getRemarks());
				viewList.add(listRemarks);
			} else {
				listRemarks.setVisibility(View.GONE);
			}

			// The row count sets the toggle. Price and remarks both set gives 2 rows, so the block
			// starts expanded and the hide/show bar is visible. One row shows the block without
			// the bar, and none hides the block.
			if (viewList.isEmpty()) {
				mContainerReserveInfo.setVisibility(View.GONE);
			} else {
				if (viewList.size() > 1) {
					expends = true;
					mContainerReserveInfo.setVisibility(View.VISIBLE);
					img_hideshow_bar.setVisibility(View.VISIBLE);
				} else {
					expends = false;
					mContainerReserveInfo.setVisibility(View.VISIBLE);
					img_hideshow_bar.setVisibility(View.GONE);
				}
				
				// Moves the guide button down by its own current height whenever the reservation
				// block is showing.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnGuide.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, mBtnGuide.getHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
				mBtnGuide.setLayoutParams(layoutParams);
			}
				
			TextView tvCreateDate = (TextView) this.findViewById(R.id.tv_date);
			SimpleDateFormat sdf = new SimpleDateFormat(
					getString(R.string.traveling_date_format));
			// The start time is passed to Date as milliseconds since the epoch and formatted with
			// the localized pattern resource.
			tvCreateDate.setText(sdf.format(new Date(info.getStime())));

		} else {
			mLinearReserveTime.setVisibility(View.GONE);
			mContainerReserveInfo.setVisibility(View.GONE);
		}

		new UnreadCountTask().execute(new String[]{currentOrder.getOid()});
	}

	/**
	 * Opens the navigation screen for this order's URI. Its result comes back to onActivityResult
	 * under REQUEST_CODE_AUTONAV.
	 */
	final void startTBTNavigate(OrderInfo info) {
		// 转到navigate activity
		Intent intent = NavigateMapActivity.buildNavigateIntent(this,
				uri.toString(), 0, false);
		startActivityForResult(intent, REQUEST_CODE_AUTONAV);
		overridePendingTransition(R.anim.fragment_custom_right_in,
				R.anim.fragment_no_anim);
	}

	/**
	 * Puts only the order URI into the extras, under KEY_URI, which onCreate requires. The context
	 * must be an Activity because of the cast and the transition call.
	 */
	@EntryPoint
	public static void startTraveling(Context context, String oid, String uri) {

		Activity a = (Activity) context;
		Intent intent = new Intent(context, TravelingActivity.class);
		Bundle b = new Bundle();
		b.putString(TravelingActivity.KEY_URI, uri);
		intent.putExtras(b);
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.fragment_custom_right_in,
				R.anim.fragment_no_anim);

	}

	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_NAV = "KEY_NAV";
	public static final String KEY_URI = "KEY_URI";
	public static final int NAV_MAIN = 1;
	/**
	 * Evaluates to 2.
	 */
	public static final int NAV_CURRENT = NAV_MAIN + 1;
	public static final int REQUEST_CODE_AUTONAV = 10086;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {

			switch (requestCode) {

			case 1009:
				commentAssitor.updateRecord();
				exit();
				break;
			case REQUEST_CODE_AUTONAV:
				if(data != null && ACTION_CLOSE_ABLE.equalsIgnoreCase(data.getAction())){
					exit();
				}else{
					new OrderLoadTask().execute(new Uri[]{uri});
				}
				break;
			default:
				new OrderLoadTask().execute(new Uri[]{uri});
				break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.traveling_activity);

		// Saved state takes precedence over the launch extras, so a recreated screen reopens the
		// same order. In either case, a bundle without KEY_URI closes the screen before any
		// resource is taken.
		Bundle state = savedInstanceState;
		if (state == null) {
			Intent intent = getIntent();
			if (intent == null) {
				exit();
				return;
			}

			state = intent.getExtras();
		}

		if (state == null
				|| !state.containsKey(KEY_URI)) {
			exit();
			return;
		}
		
		mPsgLocationHelper.start();
		dispatcher = new EventDispatcher();
		dispatcher.bindActivity(this);

		//导航路况
		mTmcManager = ((TbtNaviManager) ManagerRegistry.getInstance().get(
				"TBTExplorerManager")).getTmcController();
		// Paired with unregisterActivity in onDestroy.
		mTmcManager.registerActivity(TravelingActivity.class);
		mMapView = (MapView) this.findViewById(R.id.mapview_intravel);
		// The same bundle goes to the map view, which restores its own saved values from it.
		mMapView.onCreate(state);
		mMapControler = new MapController(mMapView.getMap(), this);
		// Needs the controller's map. It registers the location listener and places the car marker
		// at the last known location.
		mMapControler.startLocationTracking(state);
		uri = Uri.parse(state.getString(KEY_URI));
		unReadView = (TextView) findViewById(R.id.unread);

		mPhoneCallUtils = new CallHelper(this);
		commentAssitor = new UnreceivedOrderController(this);

		// The task's result is delivered on the main thread only after onCreate returns. The views
		// assigned below are therefore in place before initView uses them.
		new OrderLoadTask().execute(new Uri[]{uri});
		IntentFilter filter = new IntentFilter();
		filter.addAction("RECORDS_UNREAD_CHANGED");
		filter.addAction("PUSH_TALK");
		// Either action refreshes the unread badge through talkReceiver.
		registerReceiver(talkReceiver, filter);

		locker = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
		img_hideshow_bar = ((ImageView) findViewById(R.id.img_hidebar));
		img_hideshow_bar.setOnClickListener(btnShow);
		mLinearReserveTime = (LinearLayout) findViewById(R.id.ll_reserve_time);
		mContainerReserveInfo = (RelativeLayout) findViewById(R.id.container_reverse_info);
		DisplayGate displayGate = new DisplayGate(this,
				1);
		displayGate.register();
		
		noticeLayer = (NoticeLayer) findViewById(R.id.noticelayer);
		// 显示悬浮栏
		noticeLayer.showNotice();
		noticeLayer.getController().addFilter(new ServerTriggerFilter(
				"work"));
		// Subscribes handler to the order-final topic on the current session; the session is
		// closed in onDestroy.
		session = Session2.current();
		session.subscribe(new StringTopicFilter("com.driver.order.final"),handler);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		PlayCenterMultiOrder.getInstance().releaseCounter(locker);
		
		if (noticeLayer != null) {
			noticeLayer.dismissNotice();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// Removes the listener added in startLocationTracking, so location updates stop reaching
		// this controller.
		if (mMapControler != null) {
			mMapControler.locationProvider.removeLocationListener(mMapControler.locationListener);
		}
		if (null != session) {
			session.close();
		}
		if (commentAssitor != null) {
			commentAssitor.unregisterReceiver();
		}
		// mTmcManager is assigned before talkReceiver is registered in onCreate. A null value
		// means onCreate returned before that registration, so there is no receiver to remove.
		if (mTmcManager != null) {
			unregisterReceiver(talkReceiver);
			this.mTmcManager.unregisterActivity(TravelingActivity.class);
		}
		// Drops any pending screen-marker message posted by showOrder, so it is not handled after
		// the activity is gone.
		mHandler.removeMessages(MSG_SHOWINSCREEN);
		mPsgLocationHelper.shutdown();
	}

	
	
	public static final int MSG_SHOWINSCREEN = 0xb;
	private static final float DEFAULT_MAP_ZOOM = 17.0f;

	/**
	 * The back key is always consumed here. An active notice swallows it, a saved record shows a
	 * lock dialog and keeps the screen open, and otherwise the screen closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(noticeLayer != null && noticeLayer.isNoticeActive()){
				return true;
			}else if(commentAssitor!= null && commentAssitor.isRecordSaved()){
				showAlertDialog(getString(R.string.navigate_gps_closed_title),
						getString(R.string.order_detial_lock_message), null, true,null);
				return true;
			}else{
				exit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (noticeLayer != null) {
			noticeLayer.stopNotice();
		}
		this.mPsgLocationHelper.pauseReporting();

		mMapView.onPause();

		if (dispatcher != null) {
			dispatcher.unregister();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-runs the route search from the current location, but only once an order has been
		// shown.
		this.mMapControler.refreshRoute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (noticeLayer != null) {
			noticeLayer.startNotice();
		}

		
		this.mPsgLocationHelper.resumeReporting();
		mMapView.onResume();
		
		NoticeManager.getInstance().stopTimer();
		if (dispatcher != null) {
			dispatcher.register();
		}

		vefriyHandler.stop();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the order URI so that onCreate finds KEY_URI after recreation.
		outState.putString(KEY_URI, uri.toString());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Refreshes the unread badge on either registered action. It is ignored until the order has
	 * loaded, because the count is looked up by order id.
	 */
	private BroadcastReceiver talkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (currentOrder == null) {
				return;
			}
			new UnreadCountTask().execute(new String[]{currentOrder.getOid()});
		}

	};

	
	private View.OnClickListener messageBtn = new ChatClickListener(this);

	private View.OnClickListener callBtn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mPhoneCallUtils.call(currentOrder.getMob());
		}
	};

	private View.OnClickListener backBtn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			exit();
		}
	};

	private View.OnClickListener onGuideClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startTBTNavigate(currentOrder);
		}
	};

	boolean expends = false;

	private ImageView img_hideshow_bar = null;
	List<View> viewList = new ArrayList<View>();
	private View.OnClickListener btnShow = new ExpandToggleListener(this);

	@Override
	protected void utBack() {
		super.utBack();
		AnalyticsHelper.sendEvent("ofa");
	}

	/**
	 * Draws the map for this screen. It places a car marker at the driver's last location, and a
	 * user marker and an initially hidden order marker at the pickup point. It runs driving-route
	 * searches whose results go to routeSearchListener, and receives passenger positions from
	 * PassengerLocationReporter.
	 */
	public class MapController implements PassengerLocationReporter.LocationCallback {
		private OrderInfo orderInfo;
		Context context;
		AMap map;
		
		private Marker orderMarker;
		private Marker userMarker;
		Marker carMarker;
		private LocationManager2 locationProvider;

		public MapController(AMap map , Context context) {
			this.map = map;
			this.context = context;
			this.map.setOnMapLoadedListener(mapLoadedListener);
		}
		
		private AMap.OnMapLoadedListener mapLoadedListener = new MapLoadedListener2(this);

		private AmapLocationListener locationListener = new LocationListener(this);
		

		/**
		 * Creates the car marker on first call, anchored bottom-centre at the given location.
		 * Later calls return the same marker without moving it.
		 */
		private Marker createCarMarker(AMapLocation amapLocation) {
		
			if (carMarker == null) {
				MarkerOptions markerOptions = new MarkerOptions();

				markerOptions.position(new LatLng(amapLocation
						.getLatitude(), amapLocation.getLongitude()));
				markerOptions.draggable(false);

				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.map_car);
				markerOptions.anchor(0.5f, 1.0f);
				markerOptions.icon(descriptor);
				carMarker = map.addMarker(markerOptions);
			}

			return carMarker;
		}
		
		/**
		 * Fits the camera to the driver's last location and the given point. The padding is a
		 * quarter of the screen width, e.g. 270 px on a 1080 px wide display.
		 */
		void moveCameraToBounds(LatLng to){
			AMapLocation location = locationProvider.getLastLocation();
			LatLng from = new LatLng(location.getLatitude(), location.getLongitude()); 
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			boundsBuilder.include(from);
			boundsBuilder.include(to);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), dm.widthPixels/4));
		}

		/**
		 * Created hidden at the pickup point; it becomes visible only when onLocation receives
		 * status 0.
		 */
		private Marker createOrderMarker(LatLng latlng) {

			if (orderMarker == null) {
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latlng);

				markerOptions.draggable(false);

				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.order_icon_locstion);
				markerOptions.anchor(0.5f, 0.5f);
				markerOptions.icon(descriptor);
				orderMarker = map.addMarker(markerOptions);
				orderMarker.setVisible(false);
			}

			return orderMarker;
		}

		/**
		 * Same create-once pattern as the car marker, anchored bottom-centre at the pickup point.
		 */
		private Marker createUserMarker(LatLng latlng) {

			if (userMarker == null) {
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latlng);

				markerOptions.draggable(false);

				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.map_user);
				markerOptions.anchor(0.5f, 1.0f);
				markerOptions.icon(descriptor);
				userMarker = map.addMarker(markerOptions);
			}

			return userMarker;
		}

		Polyline routeLine;


		public void refreshRoute() {
			if (orderInfo != null) {
				searchRouteFromCurrent(new LatLonPoint(
						orderInfo.getFlat(), orderInfo.getFlng()));
			}
		}

		private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearchListener(this);

		@Override
		public void onLocation(int status, LatLng latLng) {
			if (status == 0) {
				com.selnoren.taxi.util.Logger.info(TAG,
						"onPassLocChanged:  " + latLng + " code: " + status);
				orderMarker.setVisible(true);
				orderMarker.setPosition(latLng);
			}
		}

		/**
		 * Looks up the shared location manager, which searchRouteFromCurrent and
		 * moveCameraToBounds later read, so this must run before either of them.
		 */
		public void startLocationTracking(Bundle savedInstanceState) {

			locationProvider = (LocationManager2) ManagerRegistry
					.getInstance().get("LocationManager");


			this.locationProvider.addLocationListener(this.locationListener);
			
			AMapLocation amapLocation = this.locationProvider.getLastLocation();

			carMarker = createCarMarker(amapLocation);
			
		}

		/**
		 * Uses the location manager's last known location as the start point.
		 */
		public void searchRouteFromCurrent(LatLonPoint to) {

			LatLonPoint from = new LatLonPoint(locationProvider.getLastLocation()
					.getLatitude(), locationProvider.getLastLocation().getLongitude()); 
			this.searchDriveRoute(from, to);
		}

		/**
		 * Builds a new RouteSearch on each call. The result arrives asynchronously at
		 * routeSearchListener.
		 */
		public void searchDriveRoute(LatLonPoint from , LatLonPoint to) {
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null , null, "");
			RouteSearch routeSearch = new RouteSearch(context);
			routeSearch.setRouteSearchListener(routeSearchListener);
			routeSearch.calculateDriveRouteAsyn(query);
		}

		/**
		 * Stores the order for refreshRoute and places both markers at the pickup coordinates. It
		 * then posts MSG_SHOWINSCREEN to mHandler and starts passenger-location reporting with
		 * this controller as the callback.
		 */
		public void showOrder(OrderInfo orderInfo) {

			this.orderInfo = orderInfo;

			LatLng latlng = new LatLng(orderInfo.getFlat(),
					orderInfo.getFlng());

			orderMarker = createOrderMarker(latlng);
			userMarker = this.createUserMarker(latlng);
			com.selnoren.taxi.util.Logger.info("req_loc", "orderInfo: " + orderInfo.getOid() + " pid:  " + orderInfo.getPid());
			mHandler.sendEmptyMessage(MSG_SHOWINSCREEN);
			mPsgLocationHelper.startForOrder(orderInfo);
			mPsgLocationHelper.setCallback(this);

		}
	}
	
	private UnreceivedOrderController.StateCallback onComfirmListener = new OrderDetailCallback2(this);
	
	
	/**
	 * Receives MSG_SHOWINSCREEN posted by showOrder; pending messages are removed in onDestroy.
	 */
	Handler mHandler = new ScreenMarkerHandler(this);

	MapController mMapControler;
	private MapView mMapView;
	private Session2 session = null;

	
	/**
	 * Listener for the order-final topic subscribed in onCreate.
	 */
	private TransactionListener handler = new OrderCancelCallback(this);

	/**
	 * Raw AsyncTask. execute is given a Uri[] directly, so doInBackground receives that same array
	 * and the cast back to Uri[] succeeds.
	 */
	private class OrderLoadTask extends AsyncTask {
		/**
		 * Reads only the first row at the URI; a null cursor or an empty result gives null. The
		 * cursor is closed in both non-null branches.
		 */
		protected OrderInfo queryOrder(Uri... params) {
			OrderInfo orderInfo = null;
			Cursor cursor = getContentResolver().query(params[0],
					null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					orderInfo = new OrderInfo(cursor);
					cursor.close();
				} else {
					cursor.close();
				}

			}
			return orderInfo;

		}

		/**
		 * Runs on the main thread. A missing row closes the screen. An order id found in
		 * FinalOrderPacket is removed from it and also closes the screen, so that mark is used
		 * only once. Otherwise the view and the map are filled.
		 */
		protected void onOrderLoaded(OrderInfo orderInfo) {
			super.onPostExecute(orderInfo);
			if (orderInfo == null) {
				exit();
			} else {
				currentOrder = orderInfo;
				if(FinalOrderPacket.containsOrderId(currentOrder.getOid())){
					FinalOrderPacket.removeOrderId(currentOrder.getOid());
					exit();
				}else{
					initOk = true;
					initView(currentOrder);
					new UnreadCountTask().execute(new String[]{currentOrder.getOid()});
					mMapControler.showOrder(currentOrder);
				}
				
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryOrder((Uri[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onOrderLoaded((OrderInfo) result);
		}
	}

	/**
	 * Uses the same raw-array pattern as OrderLoadTask, with a String[] holding the order id.
	 */
	class UnreadCountTask extends AsyncTask {
		/**
		 * Runs on the background thread, so the database count does not block the UI.
		 */
		protected Integer queryUnreadCount(String... params) {
			int unreadCount = RecordsDao.getUnreadCountForOrder(
					TravelingActivity.this, params[0]);
			return unreadCount;

		}

		protected void onUnreadCountLoaded(Integer unreadCount) {
			super.onPostExecute(unreadCount);
			// Caps the badge at 99: 150 unread messages show "99", and 0 hides the badge.
			unreadCount = Math.min(unreadCount, 99);
			if (unreadCount < 1) {
				unReadView.setVisibility(View.GONE);
			} else {
				unReadView.setVisibility(View.VISIBLE);
				unReadView.setText(String.valueOf(unreadCount));
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryUnreadCount((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onUnreadCountLoaded((Integer) result);
		}
	}
}

/*
 * Shows one order's passenger pickup point and the driver's own position on a Baidu map, and lets
 * the driver grab the order or notify the passenger. onCreate looks up the order's countdown and
 * binds the order card. It also places both map overlays and registers a broadcast receiver and an
 * OrderManager callback; onDestroy undoes these registrations. While resumed, accelerometer and
 * magnetometer readings turn the driver marker through onSensorChanged. OrderManager callbacks
 * mark the order as taken or canceled, or note that it appeared in a freshly loaded list, and
 * refreshUI then rebinds the countdown. Handler, receiver and listener helpers are each built with
 * this activity.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.ApiClient;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.ScreenAdapter;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;
import com.selnoren.taxi.driver.view.InterceptTouchView;
import com.selnoren.taxi.driver.view.order.OrderItemBinder;
import com.selnoren.taxi.util.FileLogger;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public class PassengerPositionActivity extends BaseActivity implements
	SensorEventListener, View.OnClickListener, PlayCenterMultiOrder.OrderCallback {

    /**
     * Message code for refreshHandler: onResume sends it at once, and onPause removes any pending
     * copy so it is not handled while paused.
     */
    private final int enmManualSettingPosHandlerFlag = 1;

    private com.selnoren.taxi.driver.view.LocationOverlay passengerOverlay = null;
    /**
     * Set by onOrdersLoaded when a loaded list holds this order's oid. refreshUI consumes it by
     * fetching the current countdown and clearing it again.
     */
    private boolean orderInList = false; // flag: whether if the order is in the
					 // new orders
    private boolean orderTaken = false;

    MapView mapView;
    private View informButton;

    OrderInfo order;
    LinkedHashMap<String, OrderInfoCountDown> orderCountDowns;

    /**
     * Both points are in E6 units (degrees × 1e6). myPoint stays null when App had no location at
     * creation, and then the driver marker gets no position data.
     */
    GeoPoint orderPoint,
    // 定位图层
    myPoint;
    LocationData locationData;
    private OrderInfoCountDown orderCountDown;

    /**
     * Built once in onCreate. It is empty for order sources "2" and "4", whose cards show no
     * distance.
     */
    private String distanceText;

    /**
     * Starts true, set false in onResume and true again in onPause.
     */
    boolean paused = true;
    // 用于存放加速度感应器参数的数组
    float[] accelerometerValues = new float[3];
    // 用于存放地磁场感应器参数的数组
    float[] magneticValues = new float[3];
    // 用于存放方向感应器参数的数组
    float[] orientationValues = new float[3];
    // 用于底层代码返回的方向数据的数组
    float[] rotationMatrix = new float[9];

    /**
     * Created in showLocationOverlay; onSensorChanged pushes new heading data into it.
     */
    MyLocationOverlay locationOverlay;

    private SensorManager sensorManager;

    private Sensor accelerometer, // 加速感应器
	    magnetometer; // 地磁感应器

    InterceptTouchView interceptTouchView;

    /**
     * Starts false; while false, both the title back button and the hardware back key leave the
     * activity open.
     */
    boolean canFinish = false;
    private Timer timer;
    /**
     * Time of the last grab request that went through; grab taps within 1000 ms of it are dropped.
     */
    private long lastGrabTime;

    com.selnoren.taxi.driver.adapter.DriverOrderAdapter.OrderViewHolder orderHolder;

    /**
     * Ten drawables, indexed 0 to 9.
     */
    public int[] orderNumberIcons = { R.drawable.order_number_0,
	    R.drawable.order_number_1, R.drawable.order_number_2,
	    R.drawable.order_number_3, R.drawable.order_number_4,
	    R.drawable.order_number_5, R.drawable.order_number_6,
	    R.drawable.order_number_7, R.drawable.order_number_8,
	    R.drawable.order_number_9, };

    /**
     * Six drawables, indexed 0 to 5; index 0 is the same drawable as in orderNumberIcons.
     */
    public int[] orderNumber2Icons = { R.drawable.order_number_0,
	    R.drawable.order_number2_1, R.drawable.order_number2_2,
	    R.drawable.order_number2_3, R.drawable.order_number2_4,
	    R.drawable.order_number2_5, };

    /**
     * Receives the results of grabOrder and informPassenger, and also runs the delayed runnables
     * posted in onCreate and onResume.
     */
    private Handler grabHandler = new GrabHandler(this);

    /**
     * Registered in onCreate for four actions and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new NewOrderReceiver(this);

    private Handler refreshHandler = new RefreshHandler(this);

    /**
     * Flattens an order into a ContentValues row with a fixed type of 1, plus the given consume
     * and balance amounts and the session user id. country_code falls back to "86" when the
     * order's code is null or empty.
     */
    final ContentValues buildOrderValues(OrderInfo info, int consume, int balance) {
	ContentValues values = new ContentValues();
	values.put("type", Integer.valueOf(1));
	values.put("order_type", Integer.valueOf(info.getOrderType()));
	values.put("order_id", info.getOid());
	values.put("user_id", App.getInstance().getSession().getUserId());
	values.put("target_uid", info.getPid());
	values.put("consume", Integer.valueOf(consume));
	values.put("balance", Integer.valueOf(balance));
	values.put("promote", Integer.valueOf(info.getPromote()));
	values.put("name", info.getName());
	values.put("level", Integer.valueOf(info.getLevel()));
	values.put("mobileStr", info.getMob());
	values.put("from_loc", info.getFrom());
	values.put("to_loc", info.getTo());
	values.put("lat", Double.valueOf(info.getFlat()));
	values.put("lng", Double.valueOf(info.getFlng()));
	values.put("car_polling", Integer.valueOf(info.getCarpool()));
	values.put("tip", Integer.valueOf(info.getPrice()));
	values.put("lbr", Integer.valueOf(info.getIntegrity()));
	// Time the row is built, kept apart from the order's own stime below.
	values.put("created", Long.valueOf(System.currentTimeMillis()));
	values.put("stime", Long.valueOf(info.getStime()));
	values.put("source", info.getSource());
	values.put("sndurl", info.getSndurl());
	values.put("ecp", Integer.valueOf(info.getEcp()));
	values.put("plevel", Integer.valueOf(info.getPlevel()));
	values.put("ptype", Integer.valueOf(info.getPtype()));
	values.put("ptaxicount", Integer.valueOf(info.getPtaxicount()));
	values.put("coin", Integer.valueOf(info.getCoin()));
	// 没有国家代码时默认使用 86
	if (TextUtils.isEmpty(info.getCountrycode())) {
	    values.put("country_code", "86");
	} else {
	    values.put("country_code", info.getCountrycode());
	}
	return values;
    }

    /**
     * When myPoint is set, its E6 integers are converted back to degrees here; otherwise no
     * location data is set. The marker icon depends on whether compass sensors exist. The heading
     * starts at 0 until sensor data arrives.
     */
    private void showLocationOverlay(boolean hasSensor) {
	locationOverlay = new MyLocationOverlay(mapView);
	LocationData data = new LocationData();

	if (myPoint != null) {
	    // Integer division by 1e6 restores degrees, e.g. 31234567 becomes 31.234567.
	    data.latitude = myPoint.getLatitudeE6() / 1e6;
	    data.longitude = myPoint.getLongitudeE6() / 1e6;

	    // 设置定位数据
	    data.direction = 0.0F;
	    locationOverlay.setData(data);
	}

	if (hasSensor) {
	    locationOverlay
		    .setMarker(getResources().getDrawable(R.drawable.icon_location_map_gps));
	} else {
	    locationOverlay
		    .setMarker(getResources().getDrawable(R.drawable.icon_taxi_end));
	}
	locationOverlay.enableCompass();

	mapView.getOverlays().add(locationOverlay);
	mapView.refresh();

    }

    /**
     * The play or pause icon depends on whether OrderManager reports this order as playing under
     * the intent's viewType, which falls back to DEFAULT_VIEW when the extra is missing.
     * orderHolder must already exist.
     */
    void setupVoiceButton() {
	int orderType = getIntent()
		.getIntExtra("viewType", OrderTypeCodes.DEFAULT_VIEW);
	if (OrderManager.getInstance().isPlaying(orderType, order)) {
	    orderHolder.voiceButton
		    .setBackgroundResource(R.drawable.button_voice_pause);
	} else {
	    orderHolder.voiceButton
		    .setBackgroundResource(R.drawable.button_voice_play);
	}

	orderHolder.voiceButton.setOnClickListener(new VoiceClickListener(this));

    }

    /**
     * Show inform user keep calm dialog
     */
    final void showInformDialog() {
	// The only button has a null listener, so tapping it just closes the dialog.
	AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.title_inform_dialog)
		.setMessage(R.string.message_inform_dialog)
		.setPositiveButton(R.string.label_inform_pos_btn, null)
		.create();

	alertDialog.show();
    }

    /**
     * Acts only when the update is for the order on screen (same oid). It locks the card: the grab
     * button stops taking clicks and turns gray, and the indicator and distance are hidden. Status
     * 1 shows the car number; any other status shows the canceled text. Setting orderTaken stops
     * refreshUI from rebinding the countdown later.
     */
    @Override
    public void updateOrderStatus(OrderInfo orderInfo) {
	if (orderInfo != null && order != null
		&& orderInfo.getOid().equals(order.getOid())) {
	    orderTaken = true;

	    orderHolder.grabButton.setClickable(false);
	    orderHolder.indicatorView.setVisibility(View.INVISIBLE);
	    orderHolder.distanceView.setVisibility(View.INVISIBLE);

	    if (orderInfo.getStatus() == 1) {
		orderHolder.grabTextView.setText(orderInfo.getCarno());
	    }

	    else {
		orderHolder.grabTextView
			.setText(R.string.passengerpositionactivity_canceled);
	    }

	    orderHolder.grabTextView.setGravity(Gravity.CENTER);

	    orderHolder.grabButton
		    .setBackgroundResource(R.drawable.rab_btn_gray);
	}
    }

    /**
     * The dialog is skipped when the activity is already finishing, so none is shown over a window
     * being torn down.
     */
    public void showAlert(String title, String msg) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(msg);

	builder.setTitle(title);
	builder.setPositiveButton(R.string.workingactivity_ok,
		new OkDialogListener(this));

	if (!isFinishing()) {
	    builder.show();
	}
    }

    /**
     * Does nothing once the order is taken. If onOrdersLoaded flagged the order, the countdown is
     * swapped for OrderManager's current entry before binding. That entry is null when the map no
     * longer holds the oid.
     */
    @Override
    public void refreshUI() {
	FileLogger.getInstance().log("PassengerPositionActivity -> refereshUI");
	if (!orderTaken) {
	    if (orderInList) {
		orderCountDown = OrderManager.getInstance().getCountdowns()
			.get(order.getOid());
		orderInList = false;
	    }
	    OrderItemBinder.bindCountDown(orderHolder, orderCountDown, this, null);
	}
    }

    /**
     * Both buttons share one ServiceDialogListener, which is told which button was pressed.
     */
    public void showServiceDialog(String title, String msg) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(msg);

	builder.setTitle(title);
	ServiceDialogListener listener = new ServiceDialogListener(this);
	builder.setPositiveButton(R.string.label_customer_service, listener);
	builder.setNegativeButton(R.string.label_button_commented, listener);

	if (!isFinishing()) {
	    builder.show();
	}
    }

    /**
     * Accuracy changes are ignored; the heading uses raw readings only.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles three views: the title back button, the grab button and the inform button.
     */
    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.title_left_btn1) {
	    if (canFinish)
		finish();
	}
	// 车主抢单
	else if (v.getId() == R.id.rl_rab_btn) {
	    // 未通过验证之前不允许抢单
	    if (App.getInstance().getUserInfo().getStatus() == 6) {
		showAlert(getString(R.string.passengerpositionactivity_wait_for_verify),
			getString(R.string.passengerpositionactivity_no_verify_pic));
		return;
	    }
	    // Debounce, e.g. a grab at 5000 ms and another tap at 5600 ms gives 600 < 1000, so the
	    // second tap is dropped. lastGrabTime only moves when a request is actually sent.
	    if (System.currentTimeMillis() - lastGrabTime < 1000)
		return;
	    lastGrabTime = System.currentTimeMillis();
	    // The progress dialog is shown before the asynchronous request; grabHandler receives its
	    // result.
	    showProgressDialog(getString(R.string.passengerpositionactivity_graping));
	    ApiClient.getInstance().grabOrder(App.getInstance().getSession().getUserId(), order.getPid(),
		    order.getOid(), order, grabHandler);
	}

	else if (v == informButton) {
	    // The button is disabled before the request, so more taps cannot send further
	    // informPassenger calls. A runnable that is handed the view is posted 2000 ms later.
	    v.setEnabled(false);
	    v.postDelayed(new InformDelayRunnable(this, v), 2000);
	    ApiClient.getInstance().informPassenger(order.getOid(), grabHandler);
	}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	DisplayMetrics dm = App.getInstance().getDisplayMetrics();
	// With no cached metrics, a 480×800, density 1.5 default is built and then overwritten with
	// the real display metrics. If that read throws, the defaults remain. The result is cached in
	// App for later screens.
	if (dm == null) {
	    dm = new DisplayMetrics();
	    dm.density = 1.5f;
	    dm.heightPixels = 800;
	    dm.widthPixels = 480;
	    dm.densityDpi = 240;
	    dm.xdpi = 217.7f;
	    dm.ydpi = 218.4f;
	    dm.scaledDensity = 1.5f;
	    try {
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    App.getInstance().setDisplayMetrics(dm);
	}

	ScreenAdapter adapter = ScreenAdapter.from(this, dm);

	// The intent's countdown only supplies an oid when OrderManager has a countdown map; the live
	// entry replaces it. A map that lacks the oid gives null, and the activity finishes.
	orderCountDown = (OrderInfoCountDown) getIntent().getSerializableExtra(
		"data");

	orderCountDowns = OrderManager.getInstance().getCountdowns();
	if (orderCountDowns != null) {
	    orderCountDown = orderCountDowns.get(orderCountDown.getOrderInfo()
		    .getOid());
	}

	// Finishing here returns before any view or registration is set up. The null check on mapView
	// and the try around unregisterReceiver in onDestroy cover this early exit.
	if (orderCountDown == null) {
	    finish();
	    return;
	}

	order = orderCountDown.getOrderInfo();

	// 召车需求，不显示距离
	if (!"2".equals(order.getSource()) && !"4".equals(order.getSource())) {
	    // Distance is in meters: 850 gives 0.85 < 1, so it shows "850" plus the meter label. 2360
	    // gives 2.36, formatted "0.0" as "2.4" plus the kilometer label.
	    int distance = orderCountDown.getOrderInfo().getDistanceToDriver();
	    double d = distance / 1000.0;

	    if (d < 1f) {
		distanceText = new StringBuilder().append(distance)
			.append(getString(R.string.passengerpositionactivity_meter))
			.toString();
	    } else {
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		distanceText = new StringBuilder()
			.append(decimalFormat.format(d))
			.append(getString(R.string.passengerpositionactivity_kilometer))
			.toString();
	    }

	} else {
	    distanceText = "";
	}

	setContentView(R.layout.passenger_position_view);
	interceptTouchView = (InterceptTouchView) findViewById(R.id.mInterceptTouchView);
	interceptTouchView.setVisibility(View.VISIBLE);

	// Runs DelayedRefreshRunnable on grabHandler three seconds after creation.
	grabHandler.postDelayed(new DelayedRefreshRunnable(this), 3000);

	View layout = findViewById(R.id.order_layout);

	Button backButton = (Button) findViewById(R.id.title_left_btn1);
	backButton.setText(R.string.back);
	backButton.setVisibility(View.VISIBLE);

	TextView titleTxt = (TextView) findViewById(R.id.title);
	titleTxt.setText(R.string.mapreviewactivity_find_passenger);

	backButton.setOnClickListener(this);
	// The card is bound in POSITION_VIEW mode first; the lines after it then override the grab
	// text, the distance and their visibility.
	orderHolder = OrderItemBinder.createHolder(layout);
	orderHolder.indicatorView.setVisibility(View.INVISIBLE);
	OrderItemBinder.bindOrder(orderHolder, order,
		OrderTypeCodes.POSITION_VIEW, null);
	orderHolder.grabTextView.setText(R.string.passengerpositionactivity_grap_order);

	orderHolder.distanceView.setText(distanceText);
	orderHolder.distanceView.setVisibility(View.VISIBLE);

	orderHolder.grabTextView.setVisibility(View.VISIBLE);

	OrderItemBinder.bindCountDown(orderHolder, orderCountDown,
		this, null);

	RelativeLayout bottomLayout = (RelativeLayout) layout
		.findViewById(R.id.order_item_map_or_voice);
	// INVISIBLE hides the map and voice row but keeps its space in the layout.
	bottomLayout.setVisibility(View.INVISIBLE);

	orderHolder.grabButton.setOnClickListener(this);

	// On large screens the distance and grab texts use the larger dimension values.
	if (adapter.isLargeScreen()) {
	    // The unit is COMPLEX_UNIT_PX, so the adapter's pixel sizes are applied as they are.
	    orderHolder.distanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		    adapter.getPixelSize(R.dimen.text_size_distance_big));
	    orderHolder.grabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		    adapter.getPixelSize(R.dimen.text_size_rab_big));
	}

	// Registered under the class's simple name; onDestroy unregisters with the same key.
	OrderManager.getInstance().registerCallback(getClass().getSimpleName(), this);

	mapView = (MapView) findViewById(R.id.mapview);
	mapView.setBuiltInZoomControls(true);
	// Opens at zoom level 16.
	mapView.getController().setZoom(16.0F);

	// 乘客点坐标
	orderPoint = new GeoPoint((int) (order.getFlat() * 1e6),
		(int) (order.getFlng() * 1e6));
	// 调用地图工具类添加一个覆盖物到地图中

	addLocationMarker();
	// The (int) cast truncates, e.g. latitude 31.2345678 becomes 31234567. addLocationMarker
	// creates the passenger overlay only once, and the map is centered on the pickup point.
	passengerOverlay.setPoint(orderPoint);
	mapView.getController().setCenter(orderPoint);

	// myPoint is only set here when App has a location. Otherwise it stays null, and
	// showLocationOverlay and onSensorChanged then skip the driver position.
	if (App.getInstance().getLocation() != null) {
	    // 当前定位位置坐标点
	    myPoint = new GeoPoint(
		    (int) (App.getInstance().getLocation().getLatitude() * 1e6),
		    (int) (App.getInstance().getLocation().getLongitude() * 1e6));

	} else {

	    // 手动设定位置中心点
	    mapView.getController().setCenter(orderPoint);

	}

	// NewOrderReceiver handles these four actions for the life of the activity.
	IntentFilter filter = new IntentFilter();
	filter.addAction("ACTION_NEW_ORDER");
	filter.addAction("PLAY_SND_START");
	filter.addAction("PLAY_SND_FINISHED");
	filter.addAction("ACTION_LOCATION_CHANGED");
	registerReceiver(receiver, filter);

	setupVoiceButton();

	informButton = findViewById(R.id.button_inform_order);
	informButton.setOnClickListener(this);

	// Heading needs both sensors. With either one missing, onResume registers no listener and the
	// fallback marker is used.
	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	// 初始化加速感应器
	accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	// 初始化地磁场感应器
	magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

	// Heading needs both sensors. With either one missing, onResume registers no listener and the
	// fallback marker is used.
	if (accelerometer != null && magnetometer != null) {
	    // 如果加速度与磁场感应器都已经被支持
	    showLocationOverlay(true);
	} else {
	    showLocationOverlay(false);
	}

	// Asks App for a 3000 location interval while this screen exists; onDestroy sets it back to
	// 13000.
	App.getInstance().setLocationInterval(3000);

    }

    /**
     * Creates the passenger overlay once and adds it to the map; later calls do nothing. Bounds at
     * the intrinsic size make the icon draw at its natural size.
     */
    protected void addLocationMarker() {
	if (passengerOverlay == null) {
	    Drawable mark = getResources().getDrawable(R.drawable.location_icon);
	    mark.setBounds(0, 0, mark.getIntrinsicWidth(),
		    mark.getIntrinsicHeight());
	    passengerOverlay = new com.selnoren.taxi.driver.view.LocationOverlay(mark,
		    mapView);
	    mapView.getOverlays().add(passengerOverlay);
	}
    }

    /**
     * When the changed order has the same oid, the stored order is replaced and the card rebound.
     * The countdown object is left as it is.
     */
    @Override
    public void onOrderChanged(OrderInfo order) {

	if (order.getOid().equals(this.order.getOid())) {

	    this.order = order;

	    OrderItemBinder.bindOrder(orderHolder, this.order,
		    OrderTypeCodes.POSITION_VIEW, null);

	}

    }

    /**
     * mapView is null when onCreate finished early. receiver is always non-null, so unregistering
     * is wrapped to absorb the failure when it was never registered.
     */
    @Override
    protected void onDestroy() {
	if (mapView != null)
	    mapView.destroy();
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}

	if (receiver != null)
	    try {
		unregisterReceiver(receiver);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	OrderManager.getInstance().unregisterCallback(getClass().getSimpleName());

	App.getInstance().setLocationInterval(13000);
	super.onDestroy();
    }

    /**
     * Only raises orderInList and never clears it; refreshUI acts on it and clears it later.
     */
    @Override
    public void onOrdersLoaded(List<OrderInfo> orders, boolean isCache) {

	for (OrderInfo order : orders) {
	    if (this.order.getOid().equals(order.getOid())) {
		orderInList = true;
	    }
	}
    }

    /**
     * The back key is consumed and does nothing while canFinish is false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (!canFinish)
		return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * The sensor listener is dropped so no heading updates arrive while paused. Any pending
     * refresh message is discarded.
     */
    @Override
    protected void onPause() {

	mapView.onPause();

	paused = true;

	super.onPause();

	sensorManager.unregisterListener(this);

	refreshHandler.removeMessages(enmManualSettingPosHandlerFlag);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	mapView.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sensors are registered only when both exist. ResumeRunnable runs 500 ms later, and a refresh
     * message is sent at once.
     */
    @Override
    protected void onResume() {

	super.onResume();

	mapView.onResume();

	paused = false;

	// 注册感应器事件
	if (accelerometer != null && magnetometer != null) {
	    sensorManager.registerListener(this, accelerometer,
		    SensorManager.SENSOR_DELAY_GAME);
	    sensorManager.registerListener(this, magnetometer,
		    SensorManager.SENSOR_DELAY_GAME);
	}

	grabHandler.postDelayed(new ResumeRunnable(this), 500);

	refreshHandler.sendEmptyMessage(enmManualSettingPosHandlerFlag);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	mapView.onSaveInstanceState(outState);
	super.onSaveInstanceState(outState);
    }

    /**
     * Each event updates the array for its own sensor. The rotation matrix is then rebuilt from
     * the latest readings of both.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
	// 判断当前是加速度感应器还是地磁场感应器
	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	    accelerometerValues = event.values;
	}
	if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
	    magneticValues = event.values;
	}
	// 调用getRotaionMatrix获得变换矩阵R[]
	SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues,
		magneticValues);
	SensorManager.getOrientation(rotationMatrix, orientationValues);
	// 经过SensorManager.getOrientation(R, values);得到的values值为弧度
	// 转换为角度
	orientationValues[0] = (float) Math.toDegrees(orientationValues[0]);

	if (myPoint == null)
	    return;

	// The azimuth is now in degrees, e.g. -1.5708 rad becomes -90. It is applied only when a
	// driver position exists; otherwise the early return above skips it.
	locationData = new LocationData();

	locationData.latitude = myPoint.getLatitudeE6() / 1e6;
	locationData.longitude = myPoint.getLongitudeE6() / 1e6;

	// 设置定位数据
	locationData.direction = orientationValues[0];
	locationOverlay.setData(locationData);
	mapView.refresh();

    }

}

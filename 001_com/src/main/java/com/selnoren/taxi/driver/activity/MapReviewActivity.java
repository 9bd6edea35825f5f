/*
 * Shows a passenger's position on a Baidu map, together with the driver's own position and heading
 * when the device allows it. onCreate reads the passenger's coordinates, address, phone and call
 * time from intent extras. It places the passenger marker and chooses between a compass-driven
 * location overlay and a fixed taxi marker, depending on whether an accelerometer and a
 * magnetometer both exist. While the screen is resumed, sensor events turn into an azimuth stored
 * in locationData, and CompassHandler is started with message 1. Map lifecycle calls are forwarded
 * to mapView. The location broadcast receiver and the faster location interval last from onCreate
 * to onDestroy.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.CallHelper;
import com.selnoren.taxi.driver.view.LocationOverlay;
import com.selnoren.taxi.util.DateUtil;

public class MapReviewActivity extends BaseActivity implements
        SensorEventListener, View.OnClickListener {

    protected MapView mapView;
    private ImageButton callButton;
    /**
     * Created once by showPassengerOverlay. The null check keeps it from being added to the map
     * twice.
     */
    private LocationOverlay passengerOverlay = null;
    LocationOverlay taxiOverlay = null;
    private BroadcastReceiver locationReceiver;// 位置广播
    MyLocationOverlay myLocationOverlay;
    /**
     * Built in onCreate from App's current location. It is null when there was no location fix.
     */
    GeoPoint driverPoint;
    GeoPoint passengerPoint;
    Sensor accelerometer;
    Sensor magnetometer;
    private SensorManager sensorManager;
    private CallHelper callHelper;

    /**
     * A single holder that onSensorChanged rewrites on each event.
     */
    LocationData locationData = new LocationData();
    /**
     * False only between onResume and onPause.
     */
    boolean paused = true;
    private Handler handler = new Handler();

    /**
     * Passes the driver's own country code, the normalized passenger code and the number to
     * callHelper.callUnlessSame. The user info and the driver info must both be non-null here.
     */
    final void sendSms(String contryCode, String phonenumber) {
        callHelper.callUnlessSame(App.getInstance().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(contryCode), phonenumber);
    }

    /**
     * 该部分订单的电话功能
     */
    private void setupCallButton(final String phoneNumber,
                                 final String contryCode, long calltime) {
        // With a missing call_time of 0, the difference far exceeds 86,400,000, so the button gets
        // click and long-click listeners. For a call one hour ago, the difference is 3,600,000,
        // which is under the limit, so the button is disabled.
        if (!isWithinValidTime(calltime)) {
            callButton.setOnClickListener(new MapReviewCallClickListener(this, contryCode,
                    phoneNumber));
            callButton.setOnLongClickListener(new CallLongClickListener(this, contryCode, phoneNumber));
        } else {
            callButton.setEnabled(false);
        }
    }

    /**
     * 验证接口的时间
     */
    private boolean isWithinValidTime(long i_callTime) {
        // Local clock plus server offset minus call_time, compared with 24 * 60 * 60 * 1000 =
        // 86,400,000 ms. call_time defaults to 0 when the extra is missing.
        long time = System.currentTimeMillis() + DateUtil.getTimeZoneOffset() - i_callTime;
        return time < 24 * 60 * 60 * 1000;
    }

    private String normalizeCountryCode(String contryCode) {
        // A null or empty code falls back to "86".
        if (TextUtils.isEmpty(contryCode)) {
            contryCode = "86";
        }
        return contryCode;
    }

    /**
     * Takes the same inputs as sendSms but hands them to dialUnlessSame.
     */
    final void sendCallBackSms(String contryCode, String phonenumber) {
        callHelper.dialUnlessSame(App.getInstance().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(contryCode), phonenumber);
    }

    private void registerSensors() {
        // Heading needs both sensors. If either is missing, no listener is registered, which
        // matches the check in onPause.
        if (accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    final void showDriverLocation() {
        // Needs both sensors and a driver fix. onCreate calls it only when the sensors exist, so
        // with sensors but no fix, neither driver overlay is drawn.
        if (accelerometer != null && magnetometer != null && driverPoint != null) {
            myLocationOverlay = new MyLocationOverlay(mapView);
            // 设置定位数据
            LocationData locData = new LocationData();
            // GeoPoint stores microdegrees, so 39,915,000 becomes 39.915 degrees.
            locData.latitude = driverPoint.getLatitudeE6() / 1e6;
            locData.longitude = driverPoint.getLongitudeE6() / 1e6;
            // The heading starts at 0 degrees.
            locData.direction = 0.0f;
            myLocationOverlay.setData(locData);
            // 添加定位图层
            myLocationOverlay.setMarker(getResources().getDrawable(
                    R.drawable.icon_location_map_gps));

            myLocationOverlay.enableCompass();
            // 修改定位数据后刷新图层生效
            mapView.getOverlays().add(myLocationOverlay);
            mapView.refresh();
        }
    }

    protected void showPassengerOverlay() {
        if (passengerOverlay == null) {
            Drawable marker = getResources().getDrawable(R.drawable.location_icon);
            // The bounds are set to the drawable's intrinsic size so the marker draws at its
            // natural size.
            marker.setBounds(0, 0, marker.getIntrinsicWidth(),
                    marker.getIntrinsicHeight());
            passengerOverlay = new LocationOverlay(marker, mapView);
            mapView.getOverlays().add(passengerOverlay);
        }
    }

    protected void showTaxiOverlay() {
        if (taxiOverlay == null) {
            Drawable marker = getResources().getDrawable(R.drawable.icon_taxi_end);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(),
                    marker.getIntrinsicHeight());
            taxiOverlay = new LocationOverlay(marker, mapView);
            mapView.getOverlays().add(taxiOverlay);
            // The taxi marker is placed only if a fix existed when onCreate ran.
            if (driverPoint != null) {
                taxiOverlay.setPoint(driverPoint);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_review);

        final Button leftBtn = (Button) findViewById(R.id.title_left_btn1);
        leftBtn.setText(R.string.back);
        leftBtn.setVisibility(View.VISIBLE);

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.mapreviewactivity_passenger_position);

        leftBtn.setOnClickListener(this);

        callHelper = new CallHelper(this);
        // Missing coordinates default to 0. A latitude of 31.2304 becomes 31,230,400 microdegrees
        // below, and the int cast truncates any finer fraction.
        double latitude = getIntent().getDoubleExtra("lat", 0);
        double longitude = getIntent().getDoubleExtra("lng", 0);
        TextView fromText = (TextView) findViewById(R.id.from_text);
        callButton = (ImageButton) findViewById(R.id.right_call);
        String from = getIntent().getStringExtra("from");
        String mobile = getIntent().getStringExtra("mobile");
        String contryCode = getIntent().getStringExtra("country_code");
        long calltime = getIntent().getLongExtra("call_time", 0);
        fromText.setText(from);
        setupCallButton(mobile, contryCode, calltime);

        mapView = (MapView) findViewById(R.id.mapview);
        // 设置启用内置的缩放控件
        mapView.setBuiltInZoomControls(true);
        passengerPoint = new GeoPoint((int) (latitude * 1e6),
                (int) (1e6 * longitude));
        mapView.getController().setCenter(passengerPoint);
        mapView.getController().setZoom(16.0f);
        showPassengerOverlay();

        if (App.getInstance().getLocation() != null) {
            driverPoint = new GeoPoint(
                    (int) (App.getInstance().getLocation().getLatitude() * 1e6), (int) (App.getInstance()
                    .getLocation().getLongitude() * 1e6));
        }
        passengerOverlay.setPoint(passengerPoint);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // With a compass, the driver gets a location overlay with heading. Without one, a fixed
        // taxi marker is used.
        if (accelerometer != null && magnetometer != null) {
            showDriverLocation();
        } else {
            showTaxiOverlay();
        }

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        locationReceiver = new LocationChangedReceiver(this);
        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction("ACTION_LOCATION_CHANGED");
        registerReceiver(locationReceiver, locationFilter);
        // Location updates are started only when getWork() is not 1. onDestroy uses the same
        // condition to stop them.
        if (App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getDriverInfo() != null
                && App.getInstance().getUserInfo().getDriverInfo().getWork() != 1) {
            App.getInstance().startLocation();
        }
        // Set to 3000 while this screen exists. onDestroy sets it to 13000.
        App.getInstance().setLocationInterval(3000);
    }

    @Override
    protected void onDestroy() {
        mapView.destroy();
        unregisterReceiver(locationReceiver);// 注销位置更新的广播
        App.getInstance().setLocationInterval(13000);
        if (App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getDriverInfo() != null
                && App.getInstance().getUserInfo().getDriverInfo().getWork() != 1) {
            App.getInstance().stopLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Runs only when the sensors exist, matching registerSensors. Removing pending message 1
        // keeps CompassHandler from running while paused.
        if (accelerometer != null && magnetometer != null) {
            sensorManager.unregisterListener(MapReviewActivity.this);
            sensorHandler.removeMessages(1);
        }
        paused = true;
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复地图控件状态
        mapView.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        mapView.onResume();
        mapView.refresh();
        paused = false;
        // The map is refreshed again 500 ms later through MapRefreshRunnable.
        handler.postDelayed(new MapRefreshRunnable(this), 500);
        super.onResume();

        // Listeners are registered after super.onResume. Message 1 then starts sensorHandler, the
        // counterpart of the removal in onPause.
        registerSensors();
        if (accelerometer != null && magnetometer != null) {
            sensorHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Keeps a reference to the event's values array. Each sensor updates its own array,
            // and both are combined on every event of either type.
            accelValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magValues = event.values;
        }

        // Builds the rotation matrix from the latest gravity and magnetic readings. getOrientation
        // then writes azimuth, pitch and roll in radians into orientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues,
                magValues);
        SensorManager.getOrientation(rotationMatrix, orientation);

        // Only the azimuth is converted: pi/2 radians becomes 90 degrees.
        orientation[0] = (float) Math.toDegrees(orientation[0]);

        // Position and direction are written only once a driver fix exists.
        if (locationData != null && driverPoint != null) {
            // 设置定位数据
            locationData.latitude = driverPoint.getLatitudeE6() / 1e6;
            locationData.longitude = driverPoint.getLongitudeE6() / 1e6;
            locationData.direction = orientation[0];
        }
    }

    /**
     * Field initializers run at construction, so these arrays exist before any sensor callback
     * even though they are declared after the methods.
     */
    float orientation[] = new float[3];
    float accelValues[] = new float[3];
    float magValues[] = new float[3];

    /**
     * Receives this activity. Message 1 is sent in onResume and removed in onPause.
     */
    private Handler sensorHandler = new CompassHandler(this);
    float rotationMatrix[] = new float[9];
}

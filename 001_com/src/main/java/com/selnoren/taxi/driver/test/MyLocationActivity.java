/*
 * Shows the device's current position on a Baidu MapView. Because needsLocation returns true,
 * BaseActivity delivers fixes to onLocationUpdated, which moves a single LocationOverlay and
 * recenters the map. onCreate inflates the map layout, wires the title bar's back button to finish
 * and sets zoom 16, and the lifecycle callbacks forward pause, resume, destroy and state saving to
 * the MapView.
 */
package com.selnoren.taxi.driver.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BaseActivity;

public class MyLocationActivity extends BaseActivity implements View.OnClickListener {

	private MapView mapView;
	private BMapManager mapManager;
	private LocationOverlay overlay;

	/**
	 * The overlay is created and added on the first fix only; later fixes move it, so the map
	 * never holds more than one from this method.
	 */
	private void showPoint(GeoPoint point) {
		if(overlay==null){
			overlay = new LocationOverlay(point, mapView);
			mapView.getOverlays().add(overlay);
		}else{
			overlay.setLocation(point);
		}
		mapView.getController().setCenter(point);
		mapView.invalidate();
	}
	
	@Override
	public void onLocationUpdated(double mLatitude, double mLongitude){
		super.onLocationUpdated(mLatitude, mLongitude);
		// Degrees are scaled by 1E6 and truncated to the integer units GeoPoint takes; for example
		// 39.5 becomes 39500000.
		showPoint(new GeoPoint((int) (mLatitude * 1E6),
				(int) (mLongitude * 1E6)));
	}
	
	@Override
	protected boolean needsLocation() {
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn1:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.map_review);
		    Button backBtn = (Button) findViewById(R.id.title_left_btn1);
			backBtn.setText(R.string.back);
			backBtn.setVisibility(View.VISIBLE);
			TextView titleTv = (TextView) findViewById(R.id.title);
			titleTv.setText("我的位置");
			backBtn.setOnClickListener(this);
			mapView = (MapView) findViewById(R.id.mapview);
		    mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(16.0f);
	}
	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy runs.
		mapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
}

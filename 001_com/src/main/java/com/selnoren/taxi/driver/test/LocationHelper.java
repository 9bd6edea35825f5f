/*
 * Renders each location callback as text in a draggable floating window, coloured by provider, and
 * shows a no-callback notice if 1500 ms pass without another. getInstance sets up the shared
 * static handler, location manager, settings observer and the single instance with its view. The
 * two callbacks then update the text, and release tears everything down. The drag and click
 * listeners and the observer read its package-visible fields.
 */
package com.selnoren.taxi.driver.test;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.AmapLocationOption;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug overlay that shows each location callback in a floating window. Callbacks do nothing
 * unless TaxiApp.locationWindowEnabled is true.
 */
public class LocationHelper {

	private static LocationHelper instance = null;
	static Context context;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	LinearLayout layout;
	TextView textView;
	private Date date = new Date(0);
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Starts at 0, so the first betweenTime shown is the full milliseconds since the epoch rather
	 * than a gap.
	 */
	private long lastLocationTime = 0;
	private static Handler handler;
	  static LocationManager locationManager;
	/**
	 * Wall-clock time of the last gps point that followed another gps point; checkLocation treats
	 * lbs points within one minute of it as too early.
	 */
	private long lastGpsTime;
	private NoCallbackTask noCallbackTask = new NoCallbackTask();
	private static ContentObserver gpsObserver;

	/**
	 * When locationWindowEnabled is false the instance gets no view, handler or observer, so every callback
	 * must return early. Otherwise the first call creates each of them once. Later calls reuse
	 * them but replace the stored static context.
	 */
	public static LocationHelper getInstance(Context context) {
		if (!TaxiApp.locationWindowEnabled) {
			if (instance == null) {
				instance = new LocationHelper();
			}
			return instance;
		} else {
			LocationHelper.context = context;
			if (handler == null) {
				handler = new Handler();
			}
			if (instance == null) {
				instance = new LocationHelper();
				instance.createView();
			}
			if (locationManager == null) {
				locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			}
			if (gpsObserver == null) {
				gpsObserver = new GpsStateObserver(handler);
				// Registered once on the static context with no descendant URIs; release must
				// unregister it before the field is cleared.
				LocationHelper.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_providers_allowed"), false, gpsObserver);
			}
			providerVersion = new AmapLocationOption().getProvider()+"版本";
			return instance;
		}
	}

	private static String providerVersion;

	// false when an lbs point follows a gps point too early; such points are shown green
	private boolean checkLocation(AMapLocation laLocation,
			AMapLocation laLocation2) {
		// Example: old gps at time 5000 and new lbs at 4000 gives false. New lbs at 6000 with
		// lastGpsTime still 0 means a minute has passed, so it gives true. A gps point after a gps
		// point refreshes lastGpsTime, and then any lbs point in the next 60 s gives false.
		boolean hasTooFast = true;

		if (laLocation != null
				&& "gps".equals(laLocation.getProvider())) {// 旧点是gps
			if ("lbs".equals(laLocation2.getProvider())) {// 现点是lbs
				
				if (laLocation.getTime() >= laLocation2.getTime() || System.currentTimeMillis()-lastGpsTime<1000*60) {
					hasTooFast = false;
				} else {
					hasTooFast = true;
				}
			} else if ("gps".equals(laLocation2.getProvider())) {
				lastGpsTime = System.currentTimeMillis();
				hasTooFast = true;
			}
		} else {// 旧点是lbs
			hasTooFast = true;
		}
		return hasTooFast;
	}

	private LocationHelper() {
	}

	/**
	 * This is a no-op while no view exists. The color argument is a colour resource id resolved
	 * through the static context, and updateViewLayout lets the wrap-content window resize to fit
	 * the new text.
	 */
	private void updateText(final String text, final int color) {
		if (textView != null) {
			textView.setText( text);
			textView.setBackgroundColor(context.getResources().getColor(
					color));
			windowManager.updateViewLayout(layout, layoutParams);
		}
	}

	private void createView() {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// A system alert window draws over other apps, and FLAG_NOT_FOCUSABLE keeps key input
		// going to whatever window is behind it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layout = new LinearLayout(context);
		layout.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		windowManager.addView(layout, layoutParams);
		textView = new TextView(context);
		textView.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		textView.setPadding(10, 10, 10, 10);
		textView.setTextSize(12);
		textView.setBackgroundColor(Color.GRAY);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);
		// Measuring up front gives the text view a measured size, which DragTouchListener halves
		// to centre the window under the finger.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		textView.setOnTouchListener(new DragTouchListener(this));
		textView.setOnClickListener(new ToastClickListener(this));
	}

	private void removeView() {
		windowManager.removeView(layout);
	}

	/**
	 * With the overlay disabled, only the singleton is dropped. Otherwise the watchdog is
	 * cancelled before the handler is cleared, the window is removed, and the observer is
	 * unregistered while the static context is still set. A later getInstance then rebuilds
	 * everything.
	 */
	public void release() {
		if (!TaxiApp.locationWindowEnabled) {
			instance = null;
		} else {
			if (handler != null) {
				handler.removeCallbacks(noCallbackTask);
				handler = null;
			}
			if (instance != null) {
				instance.removeView();
				instance = null;
			}
			if(locationManager != null){
				locationManager = null;
			}
			if (gpsObserver!=null) {
				context.getContentResolver().unregisterContentObserver(gpsObserver);
				gpsObserver = null;
			}
		}
	}

	// 1500没依次更新检测
	private class NoCallbackTask implements Runnable {

		@Override
		public void run() {
			updateText("没有回调", R.color.gray);

		}

	}

	public enum LocationState {
		STATE_DISABLE, STATE_ENABLE
	}

	public void onLocationChanged(AMapLocation laLocation,
			AMapLocation laLocation2) {
		if (!TaxiApp.locationWindowEnabled) {
			return;
		}
		String text = "";
		int color = R.color.gray;
		// The gap is taken before lastLocationTime is overwritten, so it measures time since the
		// previous enabled onLocationChanged call.
		long between = System.currentTimeMillis() - lastLocationTime;
		lastLocationTime = System.currentTimeMillis();
		if (laLocation2 == null ||TextUtils.isEmpty(laLocation2.getProvider())) {
			color = R.color.gray;
			text = "回调回来Location没有provider";
		} else {
			if ("gps".equals(laLocation2.getProvider())) {
				color = R.color.window_blue;
			} else if ("lbs".equals(laLocation2.getProvider())) {
				color = R.color.red;
			}
			date.setTime(laLocation2.getTime());
			text+=  providerVersion
					+ " onLocationChanged:  \n"
					+ "lat: " + laLocation2.getLatitude() 
					+ "  lng:  " + laLocation2.getLongitude() + "  \n"
					+ "provider: " + laLocation2.getProvider()  +" hasSpeed: "+ laLocation2.hasSpeed()
					+ "  \nspeed:  " + laLocation2.getSpeed() 
					+" "
					+ " accuracy :  " +laLocation2.getAccuracy()
					+ "  \ntime: "
					+ dateFormat.format(date)
					+" \n"
					+"betweenTime: " + between + "  bearing: "
					+ laLocation2.getBearing()  
					+ " \n ";
				
		}
		if (!checkLocation(laLocation, laLocation2)){
			color = R.color.green;
		}
		updateText(text, color);
		text.replace("\n", "");
		 // The single shared task is cancelled before posting, so at most one is pending and each
		 // callback restarts the 1500 ms countdown.
		 handler.removeCallbacks(noCallbackTask);
		 handler.postDelayed(noCallbackTask, 1500);
	}

	public void onStateChanged(LocationState state, String message) {
		if (!TaxiApp.locationWindowEnabled) {
			return;
		}
		String text = "未知状态";
		int color = R.color.gray;
		// Both known states cancel the watchdog so the no-callback notice cannot overwrite the
		// state text. A null state keeps the gray default label and leaves any pending watchdog in
		// place.
		if (state == LocationState.STATE_DISABLE) {
			text = "LocationManagerProxy destoryed";
			color = R.color.black;
			handler.removeCallbacks(noCallbackTask);
		} else if (state == LocationState.STATE_ENABLE) {
			text = "LocationManagerProxy requesting";
			color = R.color.yellow;
			 handler.removeCallbacks(noCallbackTask);
		}
		updateText(text+message, color);
	}
}

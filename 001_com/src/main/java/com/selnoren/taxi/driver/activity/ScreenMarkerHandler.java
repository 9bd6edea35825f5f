package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

class ScreenMarkerHandler extends Handler {

	final TravelingActivity activity;

	ScreenMarkerHandler(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only every second MSG_SHOWINSCREEN message moves the camera to the current order's
		// coordinates, then the counter resets.
		case TravelingActivity.MSG_SHOWINSCREEN:
			activity.mscreenMarker++;
			if (activity.mscreenMarker >= 2) {

				activity.mMapControler.moveCameraToBounds(new LatLng(activity.currentOrder.getFlat(), activity.currentOrder.getFlng()));
				activity.mscreenMarker = 0;
			}
		default:
			break;
		}
	}
}

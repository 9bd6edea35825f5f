/*
 * Runs the navigation screen's UI updates for integer message codes: the GPS-lost banner,
 * north-mode notices, the mask view and readiness counting. Codes 6 and 7 each add to the
 * activity's readyCount, and reaching 2 fits the camera around the route's start and end points.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.protocol.Logger;

class MessageHandler2 extends Handler {
    final NavigateMapActivity activity;

    MessageHandler2(NavigateMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads startPoint and endPoint, which are set only when the order loads.
     */
    private void refreshReadyCount() {
        activity.readyCount++;
        Logger.logInfo("navigate_map", "showInScreen() readyCount: " + activity.readyCount);
        if (activity.readyCount >= 2) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(activity.startPoint.toLatLng());
            builder.include(activity.endPoint.toLatLng());
            // Padding is a third of the map width, for example 360 px on a 1080 px map.
            activity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    builder.build(), activity.mapView.getWidth() / 3));
            // Clearing the count lets a later pair of signals refit the camera.
            activity.readyCount = 0;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Skipping dispatch once the activity is finishing drops queued messages and posted
        // runnables alike, such as the delayed mask hide.
        if (!activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showGpsLost();
                break;
            case 2:
                // A '|' in the string resource becomes a line break in the notice.
                activity.gpsNotice.show(this,
                        R.drawable.icon_car_north,
                        activity.getResources().getString(R.string.navi_carnorth_mode).replace('|', '\n'));
                break;
            case 3:
                activity.gpsNotice.show(this,
                        R.drawable.icon_map_north,
                        activity.getResources().getString(R.string.navi_mapnorth_mode).replace('|', '\n'));
                break;
            case 4:
                activity.hideGpsLost();
                break;
            case 5:
                activity.maskerView.setVisibility(View.GONE);
                break;
            case 6:
                Logger.logInfo("navigate_map", "msg_map_loaded");
                refreshReadyCount();
                break;
            case 7:
                Logger.logInfo("navigate_map", "MSG_ORDER_LOADED");
                refreshReadyCount();
                break;
            default:
                break;
        }
    }
}

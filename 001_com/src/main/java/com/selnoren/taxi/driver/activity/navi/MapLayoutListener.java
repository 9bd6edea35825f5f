/*
 * Runs after the first layout pass and gives the navigator a map offset computed from the map
 * view's bottom edge and the call button's bottom edge.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NavigateMapActivity activity;

    MapLayoutListener(NavigateMapActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing itself first means later layout passes never recompute the offset.
        activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int mapHeight = activity.mapView.getBottom();
        int btnBottom = activity.callButton.getBottom();
        if (btnBottom != 0) {
            // This is integer division: a map bottom of 1600 and a button bottom of 400 give (1600
            // - 400) / 400 = 3.
            activity.navigatorManager.setMapViewOffset((mapHeight - btnBottom) / btnBottom);
        }
    }
}

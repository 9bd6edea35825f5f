/*
 * Feeds the located city into registration: success stores the city and requests its district
 * list, while failure shows a toast and posts message 1000 so RegCityHandler shows the fallback
 * list.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.util.ToastUtil;

class RegLocationListener implements LocationManager2.LocationCallback {

    final RegCityActivity activity;

    RegLocationListener(RegCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(AMapLocation aMapLocation, boolean success) {
        if (success) {
            activity.selectedCity = aMapLocation.getCity();
            App.getInstance2().setSessionParam(activity.selectedCity);
            // The list request uses the session parameter just set from the located city.
            activity.requestCityList(App.getInstance2().getSessionParam());
        } else {
            activity.hideDialog();
            ToastUtil.showToast(activity, activity.getString(R.string.reg_position_error));
            activity.cityHandler.obtainMessage(1000).sendToTarget();
        }
    }
}

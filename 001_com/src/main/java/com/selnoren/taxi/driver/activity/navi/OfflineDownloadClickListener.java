/*
 * Handles a click by taking the driver's country code and the activity's stored country code,
 * passing each through CallHelper.defaultCountryCode, and handing both plus the activity's mobile
 * number to the helper's dialUnlessSame. It then sends the "ofd" analytics event.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.view.View;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CallHelper;

class OfflineDownloadClickListener implements View.OnClickListener {
  final NavigateMapActivity activity;

  OfflineDownloadClickListener(NavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    UserInfo userInfo = App.getInstance2().getUserInfo();
    // "86" is kept only when there is no user or driver info; otherwise the driver info's code
    // replaces it, whatever its value, before both codes go through the defaulting call.
    String defaultCode = "86";
    if (userInfo != null && (userInfo.getDriverInfo() != null)) {
      defaultCode = userInfo.getDriverInfo().getCountrycode();
    }
    defaultCode = CallHelper.defaultCountryCode(defaultCode);
    String countryCode = activity.countryCode;
    countryCode = CallHelper.defaultCountryCode(countryCode);
    activity.helper.dialUnlessSame(defaultCode, countryCode, activity.mobile);
    AnalyticsHelper.sendEvent("ofd");
  }
}

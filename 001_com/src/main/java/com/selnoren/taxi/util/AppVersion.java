/*
 * Reads this app's versionName from the package manager through the TaxiApp singleton, and returns
 * the empty string if the package lookup throws NameNotFoundException.
 */
package com.selnoren.taxi.util;

import android.content.pm.PackageManager;

import com.selnoren.taxi.TaxiApp;

public class AppVersion {

    /**
     * @return 返回当前版本名
     */
    public static final String getVersionName() {
        String versionName = "";
        try {
            TaxiApp app = TaxiApp.getInstance();
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

}

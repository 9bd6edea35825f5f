/*
 * Starts a named plugin through PluginLuancher after adding the driver's session and app details
 * to the caller's Bundle. These are the id, idx, token, country code, city, build and version
 * names, a debug flag and, in dev mode, the server endpoints. Values are written into the given
 * Bundle and replace any entries of the same name that the caller put there.
 */
package com.selnoren.taxi.driver.business.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.tellaza.swing.navigator.PluginLuancher;

public class PluginLauncher {
    private Context context = null;

    public PluginLauncher(Context context) {
        this.context = context;
    }

    public void launch(String name, Bundle params) {
        PluginLuancher launcher = new PluginLuancher(this.context);
        params.putString("debug", TaxiApp.devModeEnabled ? "true" : "false");
        // The user info and its driver info are both dereferenced without checks, so a session
        // must exist before launch.
        UserInfo session = App.getInstance2().getUserInfo();
        params.putString("id", session.getDid());
        params.putString("idx", String.valueOf(session.getIdx()));
        params.putString("token", session.getToken());
        // Falls back to 86 when the driver has no country code.
        params.putString("ccode", TextUtils.isEmpty(session.getDriverInfo().getCountrycode()) ? "86" : session.getDriverInfo().getCountrycode());
        params.putString("city", session.getDriverInfo().getCity());
        params.putString("bver", App.getInstance2().getBuildVersion());
        params.putString("verfiy", "");
        // appCode is the hashCode of the TaxiApp instance, not a version number.
        params.putInt("appCode", TaxiApp.getInstance().hashCode());
        params.putString("ver", App.getInstance2().getString(R.string.app_version_name));
        // Server addresses are passed only when devModeEnabled is set, the same flag that sets
        // "debug".
        if (TaxiApp.devModeEnabled) {
        	params.putString("tcp", ServerConfig2.currentServers().getTcpServer());
        	params.putString("http", ServerConfig2.currentServers().getHttpServer());
        	params.putInt("tcpport", ServerConfig2.currentServers().getTcpPort());
        	params.putInt("httpport", ServerConfig2.currentServers().getHttpPort());
        }
        launcher.luanch(name, params);
    }
}

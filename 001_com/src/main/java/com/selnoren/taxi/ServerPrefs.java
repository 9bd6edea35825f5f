/*
 * Reads and writes small app settings in the private SharedPreferences file named taxi: server
 * addresses, the last account, a per-version flag and the welcome-guide flag. Each write uses
 * commit, which writes synchronously on the calling thread.
 */
package com.selnoren.taxi;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnoren.taxi.util.ServerConfigDialog.ServerInfo2;
import com.selnoren.taxi.util.AppVersion;

public class ServerPrefs {

    private Context context;

    public ServerPrefs(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("taxi", Context.MODE_PRIVATE);
    }

    public void saveServerInfo(ServerInfo2 serverInfo) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // All four address fields go into one editor, so they are committed together.
        editor.putString("tcpip", serverInfo.getTcpIp())
                .putString("tcpport", serverInfo.getTcpPort())
                .putString("httpip", serverInfo.getHttpIp())
                .putString("httpport", serverInfo.getHttpPort()).commit();
    }

    public void saveAccount(String account) {
        getPrefs().edit().putString("account", account).commit();
    }

    /**
     * The key includes the version name, so each app version has its own flag, and a new version
     * reads false until the flag is saved.
     */
    public void saveVersionFlag(boolean flag) {
        getPrefs().edit().putBoolean("version" + AppVersion.getVersionName(), flag).commit();
    }

    public boolean isVersionFlagSet() {
        return getPrefs().getBoolean("version" + AppVersion.getVersionName(), false);
    }

    public String getAccount() {
        // Returns null when no account has been saved.
        return getPrefs().getString("account", null);
    }

    public void setGuideShown(boolean shown) {
        getPrefs().edit().putBoolean("welcome_shown", shown).commit();
    }

    public boolean isWelcomeShown() {
        // False until the guide (WelcomeActivity) has been shown once.
        return getPrefs().getBoolean("welcome_shown", false);
    }
}

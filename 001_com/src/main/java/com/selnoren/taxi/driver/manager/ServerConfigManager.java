/*
 * Holds server-issued settings keyed by ServerConfig enum name, each with a value and its default.
 * updateFromServer rebuilds the whole map from a parameter map, saves entries whose config reports
 * enabled to AppPreferences under the given did, then turns off local plugin flags the server
 * disabled. When the map lacks an entry, getValue falls back to the saved city config for the
 * current did and caches the result; isEnabled and getInt interpret that string. start, init and
 * onLevel refresh the did from the current user, using "" when there is none.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.manager.station.ServiceStationManager;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfigManager implements ManagerLifecycle {

    /**
     * Keyed by the enum constant's name, while preferences use config.getKey().
     */
    private Map<String, ConfigValue> configValues = new ConcurrentHashMap<String, ConfigValue>();

    private String did = null;

    private void loadConfig(String did, ServerConfig config, HashMap<String, Object> params) {
        String key = config.getKey();
        // A key present with a null value is treated as missing and stores the default in both
        // fields.
        if (params.containsKey(key) && params.get(key) != null) {
            String value = params.get(key).toString();
            ConfigValue configValue = new ConfigValue(value, config.getDefaultValue());
            configValues.put(config.name(), configValue);
            // Only configs whose own isEnabled() is true are written to AppPreferences; the rest
            // stay in memory until the next update.
            if (config.isEnabled()) {
                AppPreferences.getInstance().saveCityConfig(did, key, value);
            }
        } else {
            ConfigValue configValue = new ConfigValue(config.getDefaultValue(), config.getDefaultValue());
            configValues.put(config.name(), configValue);
        }
    }

    private void applyPluginDefaults() {
        // This only disables: a local flag switched off here is not switched back on when the
        // server later enables it.
        if (!isEnabled(ServerConfig.CHANNEL_PLUGIN_ENABLE)) {
            LocalConfigStore.getInstance().disable(LocalConfig.CHANNEL_PLUGIN_ENABLE);
        }
        if (!isEnabled(ServerConfig.CHAT_PLUGIN_ENABLE)) {
            LocalConfigStore.getInstance().disable(LocalConfig.CHAT_PLUGIN_ENABLE);
        }
    }

    public int getInt(ServerConfig config) {
        String value = this.getValue(config);
        // Null or empty gives 0 and "15" gives 15; a non-numeric value throws
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    @Override
    public void start() {
        UserInfo user = App.getInstance2().getUserInfo();
        this.did = user == null ? "" : user.getDid();
    }

    @Override
    public void onLevel(int level) {
        UserInfo user = App.getInstance2().getUserInfo();
        this.did = user == null ? "" : user.getDid();
        ServiceStationManager.getInstance().refreshIfNeeded();
    }

    @Override
    public void init(Context context) {
        RpcProxyFactory.getInstance().init();
        UserInfo user = App.getInstance2().getUserInfo();
        this.did = user == null ? "" : user.getDid();
    }

    /**
     * The did argument is used only for persisting and is separate from this.did. A null params
     * leaves the current map untouched.
     */
    public void updateFromServer(HashMap params, String did) {
        if (params != null) {
            configValues = new ConcurrentHashMap<String, ConfigValue>();
            ServerConfig[] configArray = ServerConfig.values();
            for (ServerConfig config : configArray) {
                this.loadConfig(did, config, params);
            }
            applyPluginDefaults();
        }
    }

    @Override
    public void stop() {
        RpcProxyFactory.getInstance().disconnect();
    }

    public boolean isEnabled(ServerConfig config) {
        // Only "1" counts as enabled; "true" or "0" do not.
        return "1".equalsIgnoreCase(getValue(config));
    }

    public String getValue(ServerConfig config) {
        String value = null;
        if (configValues.containsKey(config.name())) {
            ConfigValue configValue = configValues.get(config.name());
            // An empty stored value falls back to the default: value "" with default "0" yields
            // "0".
            if (TextUtils.isEmpty(configValue.value)) {
                value = configValue.defaultValue;
            } else {
                value = configValue.value;
            }
        } else {
            String key = config.getKey();
            // The looked-up value is cached, so later calls skip preferences until
            // updateFromServer replaces the map.
            value = AppPreferences.getInstance().getCityConfig(this.did, key, config.getDefaultValue());
            ConfigValue configValue = new ConfigValue(value, config.getDefaultValue());
            this.configValues.put(config.name(), configValue);
        }
        return value;
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void suspend() {
        // do nothing
    }


    private static class ConfigValue {
        public String value = null;
        public String defaultValue = null;

        public ConfigValue(String value, String defaultValue) {
            this.value = value;
            this.defaultValue = defaultValue;
        }
    }

}

/*
 * Reads and writes LocalConfig switches through AppPreferences, with a concurrent in-memory cache
 * in front of it. Writes go to both the cache and preferences. Reads check the cache first and
 * fall back to preferences, caching only non-empty stored values. The cache is dropped on onLevel
 * and suspend, so the next read goes back to storage; callers obtain the store from
 * ManagerRegistry through getInstance.
 */
package com.selnoren.taxi.driver.manager.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.ManagerRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfigStore implements ManagerLifecycle {

        private final String keyPrefix = "driver.javafx";
        /**
         * Keyed by the bare config key without the user prefix, so a cached per-user value stays
         * until the cache is cleared.
         */
        private Map<String, String> cache = new ConcurrentHashMap<>();

        public static LocalConfigStore getInstance() {
                return ((LocalConfigStore) ManagerRegistry.getInstance().get("MANGAER_LOCAL_CONFIG"));
        }

        /**
         * Returns the current user's did plus "_", or "default_" when no user is set; for did 42
         * the ORDER_LOCKER key becomes driver.javafx42_ORDER_LOCKER.
         */
        private String userKeyPrefix() {
                UserInfo userInfo = App.getInstance2().getUserInfo();
                if (userInfo == null)
                        return "default_";
                return userInfo.getDid() + "_";
        }

        private void clearCache() {
                cache.clear();
        }

        public LocalConfigStore() {

        }

        @Override
        public void init(Context context) {

        }

        @Override
        public void start() {
        }

        @Override
        public void onLevel(int levelCode) {
                clearCache();
        }

        @Override
        public void stop() {

        }

        @Override
        public void release() {

        }

        @Override
        public void suspend() {
                clearCache();
        }

        public LocalConfigStore set(LocalConfig plugin, String status) {
                String key = plugin.getKey();
                cache.put(key, status);
                AppPreferences.getInstance().saveString(keyPrefix + (plugin.isPerUser() ? userKeyPrefix() : "") + key, status);
                return this;
        }

        public void reset(LocalConfig flag) {
                set(flag, flag.getOnValue());
        }

        /**
         * Writes the literal "0", not the flag's offValue.
         */
        public void disable(LocalConfig flag) {
                set(flag, "0");
        }

        public String get(LocalConfig flag) {
                String state;
                String key = flag.getKey();
                if (cache.containsKey(key)) {
                        state = cache.get(key);
                } else {
                        // An empty or missing stored value falls back to offValue and is not
                        // cached, so later reads hit storage again until a value is set.
                        state = AppPreferences.getInstance().getString(keyPrefix + (flag.isPerUser() ? userKeyPrefix() : "") + key);
                        //如果没值，默认为关闭
                        if (TextUtils.isEmpty(state))
                                state = flag.getOffValue();
                        else
                                cache.put(key, state);
                }
                return state;
        }


        /**
         * Case-insensitive match of the current value against onValue.
         */
        public boolean isEnabled(LocalConfig flag) {
                return flag.getOnValue().equalsIgnoreCase(get(flag));
        }
}

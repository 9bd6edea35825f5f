/*
 * Defines locally stored switches, each with a preference key, the value it reads as when nothing
 * is stored and the value that counts as on; LocalConfigStore reads and writes them, adding a
 * per-user key prefix when perUser is true.
 */
package com.selnoren.taxi.driver.manager.prefs;

/**
 * 本地配置
 */
public enum LocalConfig {
    /**
     * Uses the perUser constructor, so onValue keeps its default "1".
     */
    ORDER_LOCKER("ORDER_LOCKER", "0", true),//锁单开关
    /**
     * Off and on are both "1", so while nothing is stored isEnabled reports true.
     */
    CHAT_PLUGIN_ENABLE("CHAT_PLUGIN_ENABLE", "1", "1"), //聊天功能插件开关
    CHANNEL_PLUGIN_ENABLE("CHANNEL_PLUGIN_ENABLE", "1", "1")//频道功能插件开关
    ;

    private String key = "";
    private String offValue = "";
    private String onValue = "1";
    private boolean perUser = false;

    LocalConfig(String key, String offValue, String onValue) {
        this.key = key;
        this.offValue = offValue;
        this.onValue = onValue;

    }

    LocalConfig(String key, String offValue, boolean perUser) {
        this.key = key;
        this.offValue = offValue;
        this.perUser = perUser;
    }

    public String getOnValue() {
        return onValue;
    }

    public String getKey() {
        return key;
    }

    public boolean isPerUser() {
        return perUser;
    }

    public String getOffValue() {
        return offValue;
    }
}

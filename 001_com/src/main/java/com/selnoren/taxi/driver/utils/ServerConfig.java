package com.selnoren.taxi.driver.utils;

/**
 * 服务端配置项（按城市下发）。key 是服务端返回结果中的字段名，defaultValue 在服务端没有下发时使用；
 * enabled 的配置项会按司机 did 保存到本地，下次启动先读本地值。
 */
public enum ServerConfig {
    HB_BUSY_INTERVAL("HB_BUSY_INTERVAL", "10", true), //有预约单时心跳间隔（秒）
    HB_FREE_INTERVAL("HB_FREE_INTERVAL", "45", true), //空闲时心跳间隔（秒）
    ORDER_COUNTDOWN_BUSY("ORDER_COUNTDOWN_BUSY", "15", true), //忙时订单显示总秒数
    ORDER_COUNTDOWN_FREE("ORDER_COUNTDOWN_FREE", "20", true), //闲时订单显示总秒数
    RAB_COUNTDWOWN_TIME("RAB_COUNTDWOWN_TIME", "3", true), //抢单倒计时秒数
    VANISH_COUNTDOWN_TIME("VANISH_COUNTDOWN_TIME", "4", true), //订单消失倒计时秒数
    PASSENGER_LOC_INTERVAL("PASSENGER_LOC_INTERVAL", "30", true), //乘客位置上报间隔（秒）
    DATAPART_RECORD_ENABLE("DATAPART_RECORD_ENABLE", "0", true), //订单数据记录开关
    DATAPART_P2_UPLOAD_INTERVAL("DATAPART_P2_UPLOAD_INTERVAL", "300", true), //订单数据上传间隔（秒）
    DIREC_BROAD_OPEN("DIREC_BROAD_OPEN", "0", true), //乘客方向播报
    DRIVER_TEAM_CTML("DRIVER_TEAM_CTML", "-1", true), //创建车队所需等级
    DRIVER_TEAM_CTSL("DRIVER_TEAM_CTSL", "-1", true), //创建车队所需任务数
    DEST_EDIT_VISIBLE("DEST_EDIT_VISIBLE", "0", true), //顺路目的地设置是否可见
    KEY_BLUETOOTH_VISIBILITY("KEY_BLUETOOTH_VISIBILITY", "0", true), //蓝牙抢单器
    RABBTN_TEXT_CONTROL("RABBTN_TEXT_CONTROL", "0", true), //抢单按钮文案
    SETTING_COIN_MALL("SETTING_COIN_MALL", "0", true), //金币商城入口
    SETTING_SHOW_QRCODE("SETTING_SHOW_QRCODE", "0", true), //二维码入口
    SETTING_KEEPWORK_DURATION("SETTING_KEEPWORK_DURATION", "30", true), //保持上班时长（分钟）
    SIMULATOR_CHECK_ENABLE("SIMULATOR_CHECK_ENABLE", "0", true), //模拟器检测
    SIMULATOR_LOCAL_CHECK_ENABLE("SIMULATOR_LOCAL_CHECK_ENABLE", "0", true), //本地模拟器检测
    CHAT_PLUGIN_ENABLE("CHAT_PLUGIN_ENABLE", "1", false), //聊天功能插件开关
    CHANNEL_PLUGIN_ENABLE("CHANNEL_PLUGIN_ENABLE", "1", false) //频道功能插件开关
    ;

    private String key = "";
    private String defaultValue = "";
    private boolean enabled = false;

    ServerConfig(String key, String defaultValue, boolean enabled) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * true 表示服务端下发的值按 did 保存到本地。
     */
    public boolean isEnabled() {
        return enabled;
    }
}

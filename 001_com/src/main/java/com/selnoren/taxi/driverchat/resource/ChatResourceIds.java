package com.selnoren.taxi.driverchat.resource;

/**
 * 通用底层资源ID
 *
 */
public class ChatResourceIds {

    /** 在线状态图标 */
    public static int statusIconOnline = 2130968584;
    /** 离线状态图标 */
    public static int statusIconOffline = 2130968585;
    /** 忙状态图标 */
    public static int statusIconBusy = 2130968588;

    /** 通知栏图标 */
    public static int notificationIcon = 2131296274;
}

/*
 * Gives each drawable resource an int ID for use wherever Android takes a drawable reference, such
 * as setting an image or a background. Many entries come in groups that share a stem, like a
 * normal image, a pressed image and a combining entry, and the IDs within such a group sit next to
 * each other. Constants are looked up by name, so the order of declarations carries no meaning,
 * and IDs must stay unique.
 */
package com.selnoren.driverchat;

public final class R$drawable {
    public static final int driverchat_ic_launcher=0x7f020024;
    /**
     * Three signal images, numbered 1 to 3, take consecutive IDs from 0x7f02003f to 0x7f020041;
     * code should still refer to each by name, since the numbers can change when resources are
     * added.
     */
    public static final int driverchat_signal_1_=0x7f02003f;
    public static final int driverchat_signal_2_=0x7f020040;
    public static final int driverchat_signal_3_=0x7f020041;
    /**
     * Left and right chat bubbles each have a nor and a press image, the left ones at 0x7f020029
     * and 0x7f02002a, the right ones at 0x7f02002f and 0x7f020030.
     */
    public static final int driverchat_order_chat_left_bubble_nor=0x7f020029;
    public static final int driverchat_order_chat_left_bubble_press=0x7f02002a;
    public static final int driverchat_order_chat_right_bubble_nor=0x7f02002f;
    public static final int driverchat_order_chat_right_bubble_press=0x7f020030;
    public static final int driverchat_sent_label=0x7f02003e;
    public static final int driverchat_gray_corner=0x7f020022;
    public static final int driverchat_understand_left_button=0x7f020046;
    public static final int driverchat_understand_right_button=0x7f020049;
    public static final int driverchat_item_press=0x7f020025;
    /**
     * Each chat_bgN ID is followed by its _normal and _press IDs, for example chat_bg1 at
     * 0x7f020011 with chat_bg1_normal at 0x7f020012 and chat_bg1_press at 0x7f020013, which is why
     * consecutive chat_bgN values step by three.
     */
    public static final int driverchat_chat_bg1=0x7f020011;
    public static final int driverchat_chat_bg2=0x7f020014;
    public static final int driverchat_chat_bg3=0x7f020017;
    public static final int driverchat_chat_bg4=0x7f02001a;
    public static final int driverchat_chat_bg5=0x7f02001d;
    public static final int driverchat_button_text_chat_selector=0x7f02000f;
    public static final int driverchat_button_voice_chat_selector=0x7f020010;
    /**
     * Volume images 1 to 3 for each side are consecutive, and each side's volume_nor follows right
     * after its third, at 0x7f02002e on the left and 0x7f020034 on the right.
     */
    public static final int driverchat_order_chat_left_volume1=0x7f02002b;
    public static final int driverchat_order_chat_left_volume2=0x7f02002c;
    public static final int driverchat_order_chat_left_volume3=0x7f02002d;
    public static final int driverchat_order_chat_right_volume1=0x7f020031;
    public static final int driverchat_order_chat_right_volume2=0x7f020032;
    public static final int driverchat_order_chat_right_volume3=0x7f020033;
    public static final int driverchat_driver_chat_voice_send_selector=0x7f020021;
    public static final int driverchat_red_error=0x7f02003c;
    public static final int driverchat_order_icon_keyboard=0x7f020035;
    public static final int driverchat_voice_unread=0x7f02004c;
    public static final int driverchat_record_end=0x7f02003a;
    public static final int driverchat_record_start=0x7f02003b;
    public static final int driverchat_hold_to_speak=0x7f020023;
    public static final int driverchat_speak_animation=0x7f020042;
    public static final int driverchat_transparent=0x7f020045;
    public static final int driverchat_order_icon_voice1=0x7f020036;
    public static final int driverchat_driver_chat_left_voice_selector=0x7f020020;
    public static final int driverchat_order_chat_left_volume_nor=0x7f02002e;
    public static final int driverchat_order_chat_right_volume_nor=0x7f020034;
    public static final int driverchat_understand_left_button_normal=0x7f020047;
    public static final int driverchat_understand_left_button_press=0x7f020048;
    public static final int driverchat_understand_right_button_normal=0x7f02004a;
    public static final int driverchat_understand_right_button_press=0x7f02004b;
    public static final int driverchat_reorder_icon_arrow_pull_down=0x7f02003d;
    public static final int driverchat_afterorder_icon_microphone=0x7f020000;
    public static final int driverchat_afterorder_icon_written2_nor=0x7f020001;
    public static final int driverchat_afterorder_icon_written2_press=0x7f020002;
    public static final int driverchat_maintop_selector=0x7f020028;
    public static final int driverchat_maintop_normal_shape=0x7f020026;
    public static final int driverchat_maintop_press_shape=0x7f020027;
    public static final int driverchat_bg_item_whiteblack_selector=0x7f02000d;
    /**
     * Both circle button families list normal, press and selector in ID order, 0x7f020007 to
     * 0x7f020009 for gray and 0x7f02000a to 0x7f02000c for green.
     */
    public static final int driverchat_bg_circlebtn_gray_normal=0x7f020007;
    public static final int driverchat_bg_circlebtn_gray_press=0x7f020008;
    public static final int driverchat_bg_circlebtn_gray_selector=0x7f020009;
    public static final int driverchat_bg_circlebtn_green_normal=0x7f02000a;
    public static final int driverchat_bg_circlebtn_green_press=0x7f02000b;
    public static final int driverchat_bg_circlebtn_green_selector=0x7f02000c;
    public static final int driverchat_passenger_loss=0x7f020037;
    public static final int driverchat_passenger_loss_press=0x7f020038;
    public static final int driverchat_passenger_loss_selector=0x7f020039;
    public static final int driverchat_bg_btn_gray_nor=0x7f020003;
    public static final int driverchat_bg_btn_gray_press=0x7f020004;
    public static final int driverchat_bg_btn_gray_selector=0x7f020005;
    public static final int driverchat_bg_btn_speech_shape=0x7f020006;
    public static final int driverchat_bg_redpoint=0x7f02000e;
    /**
     * Title bar backgrounds have one image per mode, unwork and work, matching the unwork and work
     * color IDs in R$color.
     */
    public static final int driverchat_titlebar_bg_unwork=0x7f020043;
    public static final int driverchat_titlebar_bg_work=0x7f020044;
    public static final int driverchat_chat_bg1_normal=0x7f020012;
    public static final int driverchat_chat_bg1_press=0x7f020013;
    public static final int driverchat_chat_bg2_normal=0x7f020015;
    public static final int driverchat_chat_bg2_press=0x7f020016;
    public static final int driverchat_chat_bg3_normal=0x7f020018;
    public static final int driverchat_chat_bg3_press=0x7f020019;
    public static final int driverchat_chat_bg4_normal=0x7f02001b;
    public static final int driverchat_chat_bg4_press=0x7f02001c;
    public static final int driverchat_chat_bg5_normal=0x7f02001e;
    public static final int driverchat_chat_bg5_press=0x7f02001f;
    public static final int driverchat_work_voice_setting_bg=0x7f02004d;
}

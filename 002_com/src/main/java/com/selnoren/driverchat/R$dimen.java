/*
 * Lists dimension resource IDs for sizes, margins, padding and radii; code passes an ID to the
 * resource system, which returns the value scaled for the screen density.
 */
package com.selnoren.driverchat;

public final class R$dimen {
    public static final int header_title_fontsize=0x7f060005;
    
    public static final int icon_button_margin=0x7f060004;
    
    /**
     * These are dimension IDs, not pixel counts; resolving them through getDimension or
     * getDimensionPixelSize yields the device-specific size.
     */
    public static final int title_bar_height=0x7f060002;
    public static final int title_bar_margin_left=0x7f060003;
    public static final int activity_horizontal_margin=0x7f060000;
    public static final int activity_vertical_margin=0x7f060001;
    public static final int bottom_height=0x7f060006;
    public static final int bottom_margin_top_bottom=0x7f060007;
    public static final int bottom_margin_left_right=0x7f060008;
    public static final int bottom_margin_middle=0x7f060009;
    public static final int bottom_button_size=0x7f06000a;
    public static final int gen_radius=0x7f06000b;
    public static final int radius=0x7f06000c;
    public static final int message_alert_margin_top=0x7f06000d;
    public static final int message_alert_margin_bottom=0x7f06000e;
    public static final int message_alert_margin_left=0x7f06000f;
    public static final int message_alert_margin_right=0x7f060010;
    public static final int message_alert_padding_left=0x7f060011;
    public static final int message_alert_padding_right=0x7f060012;
    public static final int common_padding=0x7f060013;
    public static final int left_image_width=0x7f060014;
    public static final int left_image_height=0x7f060015;
}

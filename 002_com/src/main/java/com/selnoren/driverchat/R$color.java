/*
 * Maps each color resource name to the int ID that Android resource lookups expect, such as a call
 * that resolves the ID to an ARGB value at run time. All IDs here share the same upper bits and
 * differ only in the low entry part, so each value must stay unique and match the packaged
 * resource table.
 */
package com.selnoren.driverchat;

public final class R$color {
    public static final int alpha_black=0x7f050003;
    public static final int alpha_white_bg=0x7f050000;
    public static final int under_buttom_bg=0x7f050001;
    public static final int under_interrupt_bg=0x7f050002;
    public static final int rab_disable=0x7f050004;
    public static final int bg_bar=0x7f050005;
    public static final int bg_gray=0x7f050006;
    public static final int white=0x7f050007;
    public static final int title_bg_green=0x7f050008;
    public static final int title_bg_line=0x7f050009;
    public static final int black=0x7f05000a;
    public static final int gray_text=0x7f05000b;
    public static final int bg_green=0x7f05000c;
    public static final int button_position=0x7f05000d;
    public static final int button_negtion=0x7f05000e;
    public static final int button_negtion_press=0x7f05000f;
    public static final int button_position_press=0x7f050010;
    /**
     * The five chat background colors come in normal and press pairs numbered 1 to 5, with IDs
     * running from 0x7f050011 to 0x7f05001a, normal before press in each pair.
     */
    public static final int chat_bg1_normal=0x7f050011;
    public static final int chat_bg1_press=0x7f050012;
    public static final int chat_bg2_normal=0x7f050013;
    public static final int chat_bg2_press=0x7f050014;
    public static final int chat_bg3_normal=0x7f050015;
    public static final int chat_bg3_press=0x7f050016;
    public static final int chat_bg4_normal=0x7f050017;
    public static final int chat_bg4_press=0x7f050018;
    public static final int chat_bg5_normal=0x7f050019;
    public static final int chat_bg5_press=0x7f05001a;
    public static final int bg_color=0x7f05001b;
    public static final int line_border=0x7f05001c;
    public static final int line_gray=0x7f05001d;
    public static final int common_text_color_green=0x7f05001e;
    /**
     * transparent holds a higher value than line_spilt on the next line, so declaration order here
     * does not follow ID order; look colors up by name, never by position.
     */
    public static final int transparent=0x7f050020;
    public static final int line_spilt=0x7f05001f;
    public static final int common_item_press=0x7f050021;
    public static final int alpha_light_bg=0x7f050022;
    public static final int record_view_voice_bg=0x7f050023;
    public static final int chat_time_text=0x7f050024;
    /**
     * The title bar and title text colors split into unwork and work variants, giving one ID per
     * mode to switch between.
     */
    public static final int titlebar_bg_unwork=0x7f050025;
    public static final int titlebar_bg_work=0x7f050026;
    public static final int title_textcolor_unwork=0x7f050027;
    public static final int title_textcolor_work=0x7f050028;
    public static final int title_btn_unwork_line=0x7f050029;
    public static final int title_btn_unwork_textcolor=0x7f05002a;
    public static final int title_btn_unwork_bgnormal=0x7f05002b;
    public static final int title_btn_unwork_bgpress=0x7f05002c;
    public static final int title_btn_work_textcolor=0x7f05002d;
    public static final int title_btn_work_bgnormal=0x7f05002e;
    public static final int title_btn_work_bgpress=0x7f05002f;
    /**
     * red_point_bg is a plain color ID; the red point drawable and style with similar names are
     * separate resources in R$drawable and R$style.
     */
    public static final int red_point_bg=0x7f050030;
    public static final int buttombar_onwork_textcolor=0x7f050031;
    public static final int buttombar_unwork_press=0x7f050032;
    public static final int buttombar_unwork_nor=0x7f050033;
    public static final int carpooling_understand_setaddress_hint=0x7f050034;
}

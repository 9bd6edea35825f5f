/*
 * Holds integer ids for dimension resources under the 0x7f07 type prefix. The 143 fields fill
 * 2131165184 (0x7f070000) to 2131165326 (0x7f07008e) with no gap, but they are listed by name, so
 * neighbours in the list are often not neighbours in value.
 */
package com.selnoren.groupchat;

/**
 * Each int names a dimension entry; Resources.getDimension(int) returns it as a float and
 * getDimensionPixelSize(int) as whole pixels, so a value here is an id and not itself a size.
 */
public final class R$dimen {
    /**
     * activity_horizontal_margin and activity_vertical_margin are entries 0 and 1, with
     * title_bar_height and icon_button_margin next at 2131165186 and 2131165187.
     */
    public static final int activity_horizontal_margin = 2131165184;
    public static final int activity_vertical_margin = 2131165185;
    public static final int alert_text_size_big = 2131165256;
    public static final int alert_text_size_little = 2131165255;
    public static final int alert_text_size_small = 2131165251;
    public static final int alter_msg_textsize = 2131165317;
    public static final int assist_text_size = 2131165262;
    public static final int avatar_font_size = 2131165223;
    public static final int avatar_height = 2131165218;
    public static final int avatar_width = 2131165217;
    /**
     * bottom_bar_height (2131165305) is a separate entry from bottom_height (2131165190), whose
     * margins follow it as top_bottom, left_right and middle at 2131165191 to 2131165193, then
     * bottom_button_size at 2131165194.
     */
    public static final int bottom_bar_height = 2131165305;
    public static final int bottom_button_fontsize = 2131165288;
    public static final int bottom_button_size = 2131165194;
    public static final int bottom_height = 2131165190;
    public static final int bottom_margin_left_right = 2131165192;
    public static final int bottom_margin_middle = 2131165193;
    public static final int bottom_margin_top_bottom = 2131165191;
    public static final int common_item_height = 2131165189;
    public static final int common_padding = 2131165326;
    public static final int discuss_height = 2131165242;
    public static final int discuss_width = 2131165241;
    public static final int driver_loation_offset = 2131165264;
    public static final int gen_button_fontsize = 2131165287;
    public static final int gen_radius = 2131165195;
    public static final int head_bitmap_area = 2131165303;
    public static final int header_title_fontsize = 2131165188;
    public static final int hitchhiking_textsize = 2131165301;
    public static final int icon_button_margin = 2131165187;
    public static final int line_height = 2131165302;
    public static final int loading_height = 2131165322;
    public static final int loading_width = 2131165321;
    public static final int main_title_bar_height = 2131165318;
    public static final int maintitlebar_textsize = 2131165311;
    /**
     * member_tv_margin is 2131165269, while the menber_ fields run text_size, margin_right and
     * margin_right_narrow at 2131165271 to 2131165273; text_size_distance_big holds 2131165270
     * between them.
     */
    public static final int member_tv_margin = 2131165269;
    public static final int menber_margin_right = 2131165272;
    public static final int menber_margin_right_narrow = 2131165273;
    public static final int menber_text_size = 2131165271;
    /**
     * By value the message_alert margins run top, bottom, left and right at 2131165205 to
     * 2131165208, then padding_left and padding_right at 2131165209 and 2131165210.
     */
    public static final int message_alert_margin_bottom = 2131165206;
    public static final int message_alert_margin_left = 2131165207;
    public static final int message_alert_margin_right = 2131165208;
    public static final int message_alert_margin_top = 2131165205;
    public static final int message_alert_padding_left = 2131165209;
    public static final int message_alert_padding_right = 2131165210;
    /**
     * By value the message_item margins run left, right, top, bottom and avatar, from 2131165200
     * to 2131165204.
     */
    public static final int message_item_margin_avatar = 2131165204;
    public static final int message_item_margin_bottom = 2131165203;
    public static final int message_item_margin_left = 2131165200;
    public static final int message_item_margin_right = 2131165201;
    public static final int message_item_margin_top = 2131165202;
    /**
     * The send and receive bubble fields share one layout of five values, padding left, right,
     * top, bottom then margin_top; send holds 2131165229 to 2131165233 and receive 2131165234 to
     * 2131165238, so each receive field is its send partner plus 5.
     */
    public static final int message_item_receive_text_bg_margin_top = 2131165238;
    public static final int message_item_receive_text_bg_padding_bottom = 2131165237;
    public static final int message_item_receive_text_bg_padding_left = 2131165234;
    public static final int message_item_receive_text_bg_padding_right = 2131165235;
    public static final int message_item_receive_text_bg_padding_top = 2131165236;
    public static final int message_item_send_text_bg_margin_top = 2131165233;
    public static final int message_item_send_text_bg_padding_bottom = 2131165232;
    public static final int message_item_send_text_bg_padding_left = 2131165229;
    public static final int message_item_send_text_bg_padding_right = 2131165230;
    public static final int message_item_send_text_bg_padding_top = 2131165231;
    public static final int message_panel_btn_height = 2131165274;
    public static final int message_panel_margin_left = 2131165239;
    public static final int message_panel_margin_right = 2131165240;
    public static final int message_plain_margin_horizontal = 2131165211;
    public static final int message_record_speech_padding_left = 2131165227;
    public static final int message_record_speech_padding_right = 2131165228;
    /**
     * message_speech_margin_horizontal, len_padding, anim_padding, bubble_init_len and
     * bubble_increment_unit hold 2131165212 to 2131165216 in that order.
     */
    public static final int message_speech_anim_padding = 2131165214;
    public static final int message_speech_bubble_increment_unit = 2131165216;
    public static final int message_speech_bubble_init_len = 2131165215;
    public static final int message_speech_len_padding = 2131165213;
    public static final int message_speech_margin_horizontal = 2131165212;
    public static final int navi_bottom_drawable_padding = 2131165286;
    public static final int navi_title_text_size = 2131165319;
    public static final int offwork_margin = 2131165257;
    public static final int offwork_textsize = 2131165258;
    public static final int offwork_textsize_small = 2131165259;
    public static final int offwork_top_name = 2131165312;
    public static final int offwork_top_text = 2131165313;
    /**
     * The online_ fields fill 2131165280 to 2131165285 as send padding left and right, send margin
     * left and right, then take_picture margin left and right.
     */
    public static final int online_send_button_margin_left = 2131165282;
    public static final int online_send_button_margin_right = 2131165283;
    public static final int online_send_button_padding_left = 2131165280;
    public static final int online_send_button_padding_right = 2131165281;
    public static final int online_take_picture_margin_left = 2131165284;
    public static final int online_take_picture_margin_right = 2131165285;
    public static final int order_desc_carno_top = 2131165310;
    public static final int order_desc_downcount_bottom = 2131165309;
    public static final int order_label_disabled_top = 2131165307;
    public static final int order_pickup_desic_fontsize = 2131165306;
    public static final int order_pickup_radius = 2131165308;
    public static final int order_pickup_waitlabel_fontsize = 2131165304;
    public static final int order_task_divider = 2131165315;
    public static final int order_task_raduis = 2131165314;
    public static final int order_task_toper = 2131165316;
    public static final int order_view_content_margin_right = 2131165290;
    /**
     * photo_max_width and photo_max_height (2131165219, 2131165220) come before photo_width and
     * photo_height (2131165221, 2131165222) by value.
     */
    public static final int photo_height = 2131165222;
    public static final int photo_max_height = 2131165220;
    public static final int photo_max_width = 2131165219;
    public static final int photo_width = 2131165221;
    public static final int plain_message_max_width = 2131165197;
    /**
     * pop_width, pop_height, pop_offset_small and pop_offset_big hold 2131165243 to 2131165246,
     * while pop_text_size stands apart at 2131165254.
     */
    public static final int pop_height = 2131165244;
    public static final int pop_offset_big = 2131165246;
    public static final int pop_offset_small = 2131165245;
    public static final int pop_text_size = 2131165254;
    public static final int pop_width = 2131165243;
    public static final int quick_set_bord_height = 2131165320;
    public static final int rab_order_right_small = 2131165253;
    public static final int rab_order_rightmargin = 2131165252;
    /**
     * radius (2131165196) and gen_radius (2131165195) are two entries, distinct from
     * setting_btn_radius, order_pickup_radius and order_task_raduis at 2131165291, 2131165308 and
     * 2131165314.
     */
    public static final int radius = 2131165196;
    /**
     * By value the ranking_share_button margins run right, left, top and bottom from 2131165275 to
     * 2131165278, with the icon margin next at 2131165279.
     */
    public static final int ranking_share_button_margin_bottom = 2131165278;
    public static final int ranking_share_button_margin_left = 2131165276;
    public static final int ranking_share_button_margin_right = 2131165275;
    public static final int ranking_share_button_margin_top = 2131165277;
    public static final int ranking_share_icon_margin_right = 2131165279;
    public static final int red_icon_margin = 2131165263;
    public static final int roundtextview_inside_interval = 2131165247;
    public static final int roundtextview_paint_width = 2131165248;
    public static final int setting_btn_radius = 2131165291;
    public static final int setting_item_height = 2131165292;
    public static final int setting_line_rightsize = 2131165199;
    public static final int setting_line_textsize = 2131165198;
    public static final int setting_padding = 2131165289;
    public static final int shadow_width = 2131165250;
    public static final int slidingmenu_offset = 2131165249;
    /**
     * speech_min_width, speech_second_width and speech_max_width hold 2131165224 to 2131165226 in
     * that order, the order the listing reverses.
     */
    public static final int speech_max_width = 2131165226;
    public static final int speech_min_width = 2131165224;
    public static final int speech_second_width = 2131165225;
    public static final int tab_buttom_text = 2131165261;
    public static final int tab_buttom_text_size = 2131165260;
    /**
     * text_size_rab, text_size_distance and text_size_coin hold 2131165265 to 2131165267, then
     * text_size_rab_big at 2131165268 and text_size_distance_big at 2131165270.
     */
    public static final int text_size_coin = 2131165267;
    public static final int text_size_distance = 2131165266;
    public static final int text_size_distance_big = 2131165270;
    public static final int text_size_rab = 2131165265;
    public static final int text_size_rab_big = 2131165268;
    /**
     * title_bar_height (2131165186), titlebar_height (2131165300) and main_title_bar_height
     * (2131165318) are three different entries despite the similar names.
     */
    public static final int title_bar_height = 2131165186;
    public static final int titlebar_height = 2131165300;
    public static final int titlebar_marign_bottom = 2131165299;
    /**
     * The titlebar_tab fields run margin, fontsize, cn_width, cn_height, icon_width and
     * icon_height at 2131165293 to 2131165298, then titlebar_marign_bottom and titlebar_height at
     * 2131165299 and 2131165300.
     */
    public static final int titlebar_tab_cn_height = 2131165296;
    public static final int titlebar_tab_cn_width = 2131165295;
    public static final int titlebar_tab_fontsize = 2131165294;
    public static final int titlebar_tab_icon_height = 2131165298;
    public static final int titlebar_tab_icon_width = 2131165297;
    public static final int titlebar_tab_margin = 2131165293;
    /**
     * updatebar_height, updatebar_content_height and updatebar_padding hold 2131165323 to
     * 2131165325, and common_padding closes the range at 2131165326.
     */
    public static final int updatebar_content_height = 2131165324;
    public static final int updatebar_height = 2131165323;
    public static final int updatebar_padding = 2131165325;
}

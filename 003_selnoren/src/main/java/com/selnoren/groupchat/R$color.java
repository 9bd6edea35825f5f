/*
 * Holds integer ids for the app's color resources, all under the 0x7f06 type prefix, so bg_color
 * at 2131099648 is 0x7f060000, entry 0. A short hand-placed block at the top keeps its own notes,
 * and from alpha_bg on the fields follow name order, which is not value order, so a field's place
 * in the list says nothing about its number. Every field is a compile-time constant that Java
 * copies into each class that reads it, so a changed value reaches only callers that are
 * recompiled.
 */
package com.selnoren.groupchat;

/**
 * An int here names a color entry and is what Resources.getColor(int) takes; it is not an ARGB
 * value, and handing it straight to a paint call would draw whatever color those bits spell.
 */
public final class R$color {
        /**
         * 2131099741 is 0x7f06005d, entry 93 of the color type; it and the fields down to
         * ad_homepage_text_color sit outside the name-ordered run that starts at alpha_bg.
         */
        public static final int window_blue = 2131099741;

        // 白色
        public static final int white		  		= 2131099819;
        /** 黑色 */
        public static final int black = 2131099821;
        
        /**
         * bg_green, entry 19, falls by value between onwork_bg (2131099666) and title_bg_black
         * (2131099668), not beside bg_gray (2131099664) and bg_bar (2131099665).
         */
        public static final int bg_green = 2131099667;
        
        /**
         * light_green is one above dark_green (2131099839) and one below text_gray (2131099841).
         */
        public static final int light_green   		= 2131099840;
        
        /**
         * color_add_coin_text and color_reduce_coin_text take the adjacent values 2131099873 and
         * 2131099874, right after color_rab_btn_gray at 2131099872.
         */
        public static final int color_add_coin_text = 2131099873;
        
        public static final int color_reduce_coin_text = 2131099874;
        
        //-------------------默认提示色-----------------------------  
        public static final int default_circle_indicator_fill_color = 2131099853;
        /**
         * The page color directly follows the fill color (2131099853), while the stroke color
         * jumps to 2131099860 because alpha_black, alpha_bg, alpha_light_bg, alpha_white_bg and
         * color_gray hold 2131099855 to 2131099859 in between.
         */
        public static final int default_circle_indicator_page_color = 2131099854;
        public static final int default_circle_indicator_stroke_color = 2131099860;
        /**
         * The footer, selected and text colors of the title indicator take 2131099861 to
         * 2131099863 in that order, continuing from the stroke color.
         */
        public static final int default_title_indicator_footer_color = 2131099861;
        public static final int default_title_indicator_selected_color = 2131099862;
        public static final int default_title_indicator_text_color = 2131099863;
        
        /**
         * 2131099870 is entry 222 (0xde), one below color_guide_bg at 2131099871.
         */
        public static final int ad_homepage_text_color = 2131099870;

        /**
         * Name order starts here; alpha_black, listed second, has the smaller value 2131099855,
         * one below alpha_bg.
         */
        public static final int alpha_bg = 2131099856;
        public static final int alpha_black = 2131099855;
        public static final int alpha_light_bg = 2131099857;
        public static final int alpha_white_bg = 2131099858;
        public static final int bg_bar = 2131099665;
        /**
         * bg_color is exactly 0x7f060000, so subtracting 2131099648 from any field here gives its
         * entry index; white, for example, gives 2131099819 minus 2131099648, which is 171.
         */
        public static final int bg_color = 2131099648;
        public static final int bg_gray = 2131099664;
        public static final int black_text = 2131099823;
        public static final int book_btn = 2131099708;
        /**
         * book_normal_night and book_press_night are two apart because rab_disable_night holds
         * 2131099696 between them; book_ready follows at 2131099698.
         */
        public static final int book_normal_night = 2131099695;
        public static final int book_press_night = 2131099697;
        public static final int book_ready = 2131099698;
        public static final int bounus = 2131099692;
        /**
         * By value the three buttombar colors run textcolor 2131099812, unwork_press 2131099813,
         * unwork_nor 2131099814, so the press entry precedes the normal one.
         */
        public static final int buttombar_onwork_textcolor = 2131099812;
        public static final int buttombar_unwork_nor = 2131099814;
        public static final int buttombar_unwork_press = 2131099813;
        /**
         * button_position and its _press partner hold 2131099706 and 2131099707, book_btn holds
         * 2131099708, and button_negtion with its _press partner hold 2131099709 and 2131099710.
         */
        public static final int button_negtion = 2131099709;
        public static final int button_negtion_press = 2131099710;
        public static final int button_position = 2131099706;
        public static final int button_position_press = 2131099707;
        /**
         * car_select_normal and its _press partner take 2131099728 and 2131099729, right after
         * progressbar_setting at 2131099727.
         */
        public static final int car_select_normal = 2131099728;
        public static final int car_select_normal_press = 2131099729;
        public static final int carpooling_understand_setaddress_hint = 2131099815;
        public static final int channel_info = 2131099884;
        /**
         * The ten chat_bg fields run 2131099731 to 2131099740 in the listed order, a normal value
         * then a press value for each of the five numbers, and window_blue follows at 2131099741.
         */
        public static final int chat_bg1_normal = 2131099731;
        public static final int chat_bg1_press = 2131099732;
        public static final int chat_bg2_normal = 2131099733;
        public static final int chat_bg2_press = 2131099734;
        public static final int chat_bg3_normal = 2131099735;
        public static final int chat_bg3_press = 2131099736;
        public static final int chat_bg4_normal = 2131099737;
        public static final int chat_bg4_press = 2131099738;
        public static final int chat_bg5_normal = 2131099739;
        public static final int chat_bg5_press = 2131099740;
        public static final int chat_gray = 2131099818;
        public static final int coffee = 2131099822;
        public static final int coffee_text = 2131099824;
        /**
         * coin_night sits inside a run of night entries: order_play_btn_night at 2131099689 and
         * order_play_border_btn_night at 2131099690 come before it, then bounus at 2131099692 and
         * onwork_night_bg at 2131099693.
         */
        public static final int coin_night = 2131099691;
        public static final int color_gray = 2131099859;
        public static final int color_guide_bg = 2131099871;
        public static final int color_rab_btn_gray = 2131099872;
        /**
         * edge_gray (2131099649), common_hint, common_gray_666, common_text_color_green and
         * common_item_press fill 2131099649 to 2131099653, while common_text_color stands apart at
         * 2131099672.
         */
        public static final int common_gray_666 = 2131099651;
        public static final int common_hint = 2131099650;
        public static final int common_item_press = 2131099653;
        public static final int common_text_color = 2131099672;
        public static final int common_text_color_green = 2131099652;
        public static final int dark_blue = 2131099826;
        public static final int dark_green = 2131099839;
        public static final int dialog_color = 2131099748;
        public static final int dialog_gray_divider = 2131099761;
        /**
         * dialog_green_btn (2131099888) is one above dialog_green_btn_pressed (2131099887), the
         * reverse of the listing order.
         */
        public static final int dialog_green_btn = 2131099888;
        public static final int dialog_green_btn_pressed = 2131099887;
        public static final int dialog_singlechoose_press = 2131099757;
        /**
         * direction_font, direction_font_night, feelabel_font_night and fee_font_night hold
         * 2131099794 to 2131099797 in that order.
         */
        public static final int direction_font = 2131099794;
        public static final int direction_font_night = 2131099795;
        public static final int discuss_select = 2131099864;
        public static final int edge_gray = 2131099649;
        public static final int fee_font_night = 2131099797;
        public static final int fee_red = 2131099705;
        public static final int feelabel_font_night = 2131099796;
        public static final int finish_text = 2131099654;
        /**
         * chat_gray, white, gray and black take 2131099818 to 2131099821 in that order, and coffee
         * continues at 2131099822.
         */
        public static final int gray = 2131099820;
        public static final int gray_shadow_text = 2131099830;
        public static final int gray_text = 2131099828;
        public static final int gray_text_invited = 2131099829;
        public static final int green = 2131099831;
        /**
         * green_btn_normal and green_btn_press hold 2131099744 and 2131099745, followed by
         * time_pick_startcolor and time_pick_endcolor at 2131099746 and 2131099747.
         */
        public static final int green_btn_normal = 2131099744;
        public static final int green_btn_press = 2131099745;
        public static final int icon_desc_black = 2131099670;
        public static final int icon_title_gray = 2131099671;
        public static final int iphoneDivider = 2131099837;
        /**
         * Values 2131099833 to 2131099836 go to lightgrey, semitransparent, lightransparent and
         * transparent in that order, which the name-ordered list splits up; iphoneDivider follows
         * at 2131099837.
         */
        public static final int lightgrey = 2131099833;
        public static final int lightransparent = 2131099835;
        public static final int line = 2131099749;
        public static final int line_border = 2131099816;
        public static final int line_gray = 2131099675;
        public static final int line_spilt = 2131099817;
        public static final int map_marker = 2131099791;
        /**
         * By value the navi_bottom_text_color fields run gray, light_gray, blue, disable and
         * night_disable, from 2131099659 to 2131099663.
         */
        public static final int navi_bottom_text_color_blue = 2131099661;
        public static final int navi_bottom_text_color_disable = 2131099662;
        public static final int navi_bottom_text_color_gray = 2131099659;
        public static final int navi_bottom_text_color_light_gray = 2131099660;
        public static final int navi_bottom_text_color_night_disable = 2131099663;
        public static final int navi_text_gray = 2131099793;
        public static final int navi_white = 2131099792;
        /**
         * night_mode_fg_brown and night_mode_fg_purple (2131099655, 2131099656) come before
         * night_mode_bg_color at 2131099657.
         */
        public static final int night_mode_bg_color = 2131099657;
        public static final int night_mode_fg_brown = 2131099655;
        public static final int night_mode_fg_purple = 2131099656;
        /**
         * The four night_model fields hold 2131099764 to 2131099767, and the order_button group
         * continues directly at 2131099768.
         */
        public static final int night_model_button_normal = 2131099764;
        public static final int night_model_button_press = 2131099765;
        public static final int night_model_split_left = 2131099766;
        public static final int night_model_split_right = 2131099767;
        /**
         * By value the noticecenter fields run title, notice, t2_bg at 2131099676 to 2131099678,
         * with offwork_notice_item_head_bg next at 2131099679.
         */
        public static final int noticecenter_notice = 2131099677;
        public static final int noticecenter_t2_bg = 2131099678;
        public static final int noticecenter_title = 2131099676;
        public static final int offwork_car_selected_color = 2131099722;
        public static final int offwork_head_bg = 2131099750;
        public static final int offwork_notice_item_head_bg = 2131099679;
        public static final int offwork_task_finish_text = 2131099751;
        public static final int one_click_call_taxi_edited = 2131099867;
        public static final int one_click_call_taxi_unedit = 2131099866;
        public static final int onwork_bg = 2131099666;
        public static final int onwork_night_bg = 2131099693;
        /**
         * By value each order_button color comes as base, _wait, _press: green at 2131099768 to
         * 2131099770, grey at 2131099771, yellow at 2131099772 to 2131099774 and red at 2131099775
         * to 2131099777, while the listing puts _press before _wait.
         */
        public static final int order_button_green = 2131099768;
        public static final int order_button_green_press = 2131099770;
        public static final int order_button_green_wait = 2131099769;
        public static final int order_button_grey = 2131099771;
        public static final int order_button_red = 2131099775;
        public static final int order_button_red_press = 2131099777;
        public static final int order_button_red_wait = 2131099776;
        public static final int order_button_yellow = 2131099772;
        public static final int order_button_yellow_press = 2131099774;
        public static final int order_button_yellow_wait = 2131099773;
        public static final int order_detail_coins = 2131099730;
        public static final int order_detail_note = 2131099742;
        public static final int order_item_coin_color = 2131099658;
        public static final int order_item_press = 2131099718;
        /**
         * Ordered by value the order_no_one fields run normal, pressed, pressed_night,
         * normal_night, frame, frame_night, text_color and text_color_night, from 2131099875 to
         * 2131099882.
         */
        public static final int order_no_one_frame = 2131099879;
        public static final int order_no_one_frame_night = 2131099880;
        public static final int order_no_one_normal = 2131099875;
        public static final int order_no_one_normal_night = 2131099878;
        public static final int order_no_one_pressed = 2131099876;
        public static final int order_no_one_pressed_night = 2131099877;
        public static final int order_no_one_text_color = 2131099881;
        public static final int order_no_one_text_color_night = 2131099882;
        /**
         * order_pick_desic (2131099786), setting_settext_color (2131099787), order_task_page, its
         * _press partner and order_task_line fill 2131099786 to 2131099790.
         */
        public static final int order_pick_desic = 2131099786;
        public static final int order_play_border_btn_night = 2131099690;
        public static final int order_play_btn_night = 2131099689;
        public static final int order_task_line = 2131099790;
        public static final int order_task_page = 2131099788;
        public static final int order_task_page_press = 2131099789;
        public static final int order_time_checked = 2131099868;
        public static final int order_time_unchecked = 2131099869;
        /**
         * By value order_window_focus (2131099716) precedes order_window_bg (2131099717),
         * order_item_press takes 2131099718, and the three night entries follow as focus, plain,
         * press at 2131099719 to 2131099721.
         */
        public static final int order_window_bg = 2131099717;
        public static final int order_window_focus = 2131099716;
        public static final int order_window_night = 2131099720;
        public static final int order_window_night_focus = 2131099719;
        public static final int order_window_night_press = 2131099721;
        public static final int progressbar_bg = 2131099726;
        /**
         * progressbar_setting shares its name with a field of R$drawable (2130837777); they are
         * different entries, 0x7f06004f here against 0x7f020111 there, because the type byte
         * differs.
         */
        public static final int progressbar_setting = 2131099727;
        /**
         * The rab_ colors split into two runs: rab_ready, rab_normal_nor, rab_normal_press,
         * rab_label_night and rab_normal_night at 2131099684 to 2131099688, and rab_book_nor
         * through rab_from_end at 2131099699 to 2131099704.
         */
        public static final int rab_book_nor = 2131099699;
        public static final int rab_book_press = 2131099700;
        public static final int rab_disable = 2131099701;
        public static final int rab_disable_night = 2131099696;
        public static final int rab_distance = 2131099702;
        public static final int rab_from_end = 2131099704;
        public static final int rab_from_end_night = 2131099703;
        public static final int rab_label_night = 2131099687;
        public static final int rab_normal_night = 2131099688;
        public static final int rab_normal_nor = 2131099685;
        public static final int rab_normal_press = 2131099686;
        public static final int rab_press_night = 2131099694;
        public static final int rab_ready = 2131099684;
        public static final int red = 2131099827;
        public static final int red_point_bg = 2131099811;
        /**
         * report_text_color, report_btn_nor and report_btn_press hold 2131099711 to 2131099713,
         * then unrevcie_btn and its _press partner hold 2131099714 and 2131099715.
         */
        public static final int report_btn_nor = 2131099712;
        public static final int report_btn_press = 2131099713;
        public static final int report_text_color = 2131099711;
        public static final int round_progress_bar_gray = 2131099784;
        public static final int round_progress_bar_green = 2131099785;
        public static final int semitransparent = 2131099834;
        public static final int setting_common_bg = 2131099743;
        public static final int setting_common_line = 2131099680;
        public static final int setting_common_logout_normal = 2131099673;
        public static final int setting_common_logout_press = 2131099674;
        public static final int setting_common_pressed = 2131099681;
        public static final int setting_settext_color = 2131099787;
        public static final int setting_title = 2131099838;
        /**
         * tabMedium, tabDark and tabTransparent hold 2131099842 to 2131099844 in that order, and
         * the vpi__ colors start at 2131099845.
         */
        public static final int tabDark = 2131099843;
        public static final int tabMedium = 2131099842;
        public static final int tabTransparent = 2131099844;
        /**
         * By value the task_window fields run titlebar_countdown, page_btn, conidition,
         * coniditions and rewards, from 2131099752 to 2131099756.
         */
        public static final int task_window_conidition = 2131099754;
        public static final int task_window_coniditions = 2131099755;
        public static final int task_window_page_btn = 2131099753;
        public static final int task_window_rewards = 2131099756;
        public static final int task_window_titlebar_countdown = 2131099752;
        public static final int text_gray = 2131099841;
        public static final int time_pick_endcolor = 2131099747;
        public static final int time_pick_startcolor = 2131099746;
        /**
         * title_bg_black and its _pressed partner hold 2131099668 and 2131099669, but
         * title_bg_green, title_bg_line and title_bg_ee sit much later at 2131099758 to
         * 2131099760.
         */
        public static final int title_bg_black = 2131099668;
        public static final int title_bg_black_pressed = 2131099669;
        public static final int title_bg_ee = 2131099760;
        public static final int title_bg_green = 2131099758;
        public static final int title_bg_line = 2131099759;
        public static final int title_black_normal = 2131099885;
        public static final int title_black_press = 2131099886;
        /**
         * The title_btn fields fill 2131099804 to 2131099810: the unwork set as line, textcolor,
         * bgnormal, bgpress, then the work set as textcolor, bgnormal, bgpress.
         */
        public static final int title_btn_unwork_bgnormal = 2131099806;
        public static final int title_btn_unwork_bgpress = 2131099807;
        public static final int title_btn_unwork_line = 2131099804;
        public static final int title_btn_unwork_textcolor = 2131099805;
        public static final int title_btn_work_bgnormal = 2131099809;
        public static final int title_btn_work_bgpress = 2131099810;
        public static final int title_btn_work_textcolor = 2131099808;
        public static final int title_split_left = 2131099762;
        public static final int title_split_right = 2131099763;
        public static final int title_textcolor_unwork = 2131099802;
        public static final int title_textcolor_work = 2131099803;
        /**
         * titlebar_bg_unwork and titlebar_bg_work also exist in R$drawable as 2130837819 and
         * 2130837820; here they are the separate color entries 2131099800 and 2131099801.
         */
        public static final int titlebar_bg_unwork = 2131099800;
        public static final int titlebar_bg_work = 2131099801;
        public static final int toasterro = 2131099832;
        public static final int translate = 2131099865;
        public static final int transparent = 2131099836;
        /**
         * tv_color_sublevel is 2131099883 and channel_info 2131099884; a field named channel_info
         * also exists in R$string with the unrelated value 2131230909.
         */
        public static final int tv_color_sublevel = 2131099883;
        public static final int under_buttom_bg = 2131099798;
        public static final int under_interrupt_bg = 2131099799;
        /**
         * By value the unreceived fields run bg, line, black_text, gray_text, gray_hint and
         * btn_cannot, from 2131099778 to 2131099783.
         */
        public static final int unreceived_bg = 2131099778;
        public static final int unreceived_black_text = 2131099780;
        public static final int unreceived_btn_cannot = 2131099783;
        public static final int unreceived_gray_hint = 2131099782;
        public static final int unreceived_gray_text = 2131099781;
        public static final int unreceived_line = 2131099779;
        public static final int unrevcie_btn = 2131099714;
        public static final int unrevcie_btn_press = 2131099715;
        /**
         * The eight vpi__ colors take 2131099845 to 2131099852, a dark value then a light value
         * for each kind, and default_circle_indicator_fill_color continues directly at 2131099853.
         */
        public static final int vpi__background_holo_dark = 2131099845;
        public static final int vpi__background_holo_light = 2131099846;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131099849;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131099850;
        public static final int vpi__bright_foreground_holo_dark = 2131099847;
        public static final int vpi__bright_foreground_holo_light = 2131099848;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131099851;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131099852;
        /**
         * The day entries wait_for_order_accepted_seconds and _progress_bar_bg hold 2131099682 and
         * 2131099683, while their night partners hold 2131099723 and 2131099724.
         */
        public static final int wait_for_order_accepted_progress_bar_bg = 2131099683;
        public static final int wait_for_order_accepted_progress_bar_bg_night = 2131099724;
        public static final int wait_for_order_accepted_seconds = 2131099682;
        public static final int wait_for_order_accepted_seconds_night = 2131099723;
        public static final int web_background = 2131099725;
        public static final int yellow = 2131099825;
}

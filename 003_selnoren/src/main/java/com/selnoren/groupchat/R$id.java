/*
 * Holds integer ids for views under the 0x7f0c type prefix; unwork takes 2131492864, which is
 * 0x7f0c0000, entry 0. Fields follow name order while the values follow another, so views that sit
 * together by value, such as the title bar buttons, are scattered across the list. An int here is
 * what View.findViewById(int) takes; it identifies a view and does not load a resource.
 */
package com.selnoren.groupchat;

/**
 * Several names here also appear in R$string, R$attr or R$color with other numbers: channel_member
 * is 2131492950 here and 2131230913 in R$string, and title is 2131492917 here and 2130771978 in
 * R$attr, so only the class that holds a field tells which kind of id it is.
 */
public final class R$id {
    /**
     * admin_right_tv, channel_private, channel_msg_remind and clear_chat_record hold 2131492971 to
     * 2131492974, and the group_chat team fields continue at 2131492975.
     */
    public static final int admin_right_tv = 2131492971;
    public static final int bg_channel_copy = 2131492886;
    public static final int bottom = 2131492942;
    public static final int bottom_sign = 2131492919;
    public static final int button_channel_speech_record = 2131492995;
    public static final int button_send_text_msg = 2131493026;
    public static final int channelName = 2131492939;
    public static final int channel_copy_menu = 2131492885;
    public static final int channel_member = 2131492950;
    public static final int channel_msg_remind = 2131492973;
    public static final int channel_name = 2131492948;
    public static final int channel_num = 2131492949;
    public static final int channel_privacy = 2131492951;
    public static final int channel_private = 2131492972;
    public static final int channel_root = 2131492873;
    public static final int clear_chat_record = 2131492974;
    public static final int complete = 2131492943;
    public static final int confirm = 2131492962;
    public static final int content = 2131492875;
    public static final int createChannelHint = 2131492947;
    public static final int create_group_chat = 2131492946;
    public static final int edittext_text_msg = 2131493025;
    public static final int errorPage = 2131493035;
    public static final int exit_button = 2131492979;
    /**
     * experssion1 through experssion8 take eight consecutive values, 2131492928 to 2131492935,
     * directly after panel_experssion, panel_experssion_icons and panel_experssion_indicator at
     * 2131492925 to 2131492927.
     */
    public static final int experssion1 = 2131492928;
    public static final int experssion2 = 2131492929;
    public static final int experssion3 = 2131492930;
    public static final int experssion4 = 2131492931;
    public static final int experssion5 = 2131492932;
    public static final int experssion6 = 2131492933;
    public static final int experssion7 = 2131492934;
    public static final int experssion8 = 2131492935;
    /**
     * By value the picker fields run first, second, third, result and forth, from 2131492964 to
     * 2131492968, so result sits between third and forth.
     */
    public static final int first = 2131492964;
    public static final int forth = 2131492968;
    public static final int generate_random = 2131492941;
    public static final int group_chat_all_member_heads = 2131492978;
    public static final int group_chat_manage_button = 2131492977;
    /**
     * By value the manage members fields run head, name, car_number and delete at 2131492954 to
     * 2131492957, then group_chat_member_head and group_chat_member_name at 2131492958 and
     * 2131492959.
     */
    public static final int group_chat_manage_members_car_number = 2131492956;
    public static final int group_chat_manage_members_delete = 2131492957;
    public static final int group_chat_manage_members_head = 2131492954;
    public static final int group_chat_manage_members_name = 2131492955;
    public static final int group_chat_member_head = 2131492958;
    public static final int group_chat_member_name = 2131492959;
    public static final int group_chat_modify_channel_name_et = 2131492961;
    /**
     * group_chat_reset_channel_name, the modify name edit text, confirm and number_picker hold
     * 2131492960 to 2131492963, just before first.
     */
    public static final int group_chat_reset_channel_name = 2131492960;
    /**
     * group_chat_team_title_tv, team_number_tv, manage_button, all_member_heads and exit_button
     * hold 2131492975 to 2131492979 in that order.
     */
    public static final int group_chat_team_number_tv = 2131492976;
    public static final int group_chat_team_title_tv = 2131492975;
    public static final int hint = 2131492940;
    public static final int home_title_bar = 2131492874;
    public static final int imag = 2131492980;
    public static final int image_vgr = 2131492913;
    public static final int imagebutton_options = 2131492997;
    public static final int imagebutton_speech = 2131493024;
    public static final int imagebutton_text = 2131492994;
    /**
     * imageview_avatar (2131492905) and imageview_avator (2131492910) are two separate ids; a
     * lookup with one will not find a view declared with the other.
     */
    public static final int imageview_avatar = 2131492905;
    public static final int imageview_avator = 2131492910;
    public static final int imageview_msg_state = 2131492912;
    public static final int imageview_pic_msg = 2131492911;
    public static final int imageview_speech_anim = 2131492921;
    public static final int imageview_state = 2131492909;
    public static final int input_name_item = 2131492937;
    public static final int interceptview_toast = 2131492881;
    /**
     * item1 and item2 each own seven values in the same order, item, left, left_top_txt,
     * left_bottom_txt, split, to, to_addr; item1 spans 2131492890 to 2131492896 and item2
     * 2131492897 to 2131492903, so each item2 field is its item1 partner plus 7.
     */
    public static final int item1 = 2131492890;
    public static final int item1_left = 2131492891;
    public static final int item1_left_bottom_txt = 2131492893;
    public static final int item1_left_top_txt = 2131492892;
    public static final int item1_split = 2131492894;
    public static final int item1_to = 2131492895;
    public static final int item1_to_addr = 2131492896;
    public static final int item2 = 2131492897;
    public static final int item2_left = 2131492898;
    public static final int item2_left_bottom_txt = 2131492900;
    public static final int item2_left_top_txt = 2131492899;
    public static final int item2_split = 2131492901;
    public static final int item2_to = 2131492902;
    public static final int item2_to_addr = 2131492903;
    public static final int item_hint = 2131492938;
    public static final int join = 2131492952;
    public static final int join_group_chat = 2131492945;
    public static final int left_icon = 2131492918;
    public static final int list_view = 2131492876;
    public static final int ll_icon_redpacket = 2131492986;
    public static final int ll_title_cbtn_1 = 2131493009;
    public static final int membersListView = 2131492953;
    public static final int menuitem_copy = 2131493037;
    public static final int message = 2131492916;
    public static final int msg = 2131492924;
    /**
     * num1Tv to num4Tv hold 2131492869 to 2131492872, after numEt at 2131492867 and
     * num_input_group at 2131492868; num_input is a different id at 2131492936.
     */
    public static final int num1Tv = 2131492869;
    public static final int num2Tv = 2131492870;
    public static final int num3Tv = 2131492871;
    public static final int num4Tv = 2131492872;
    public static final int numEt = 2131492867;
    /**
     * num_input, input_name_item, item_hint, channelName, hint, generate_random, bottom, complete
     * and options fill 2131492936 to 2131492944 in that order.
     */
    public static final int num_input = 2131492936;
    public static final int num_input_group = 2131492868;
    public static final int number_picker = 2131492963;
    public static final int options = 2131492944;
    public static final int panel_bottom_rank_list = 2131492989;
    public static final int panel_channel_speech_msg = 2131492993;
    public static final int panel_channel_text_msg = 2131493023;
    public static final int panel_experssion = 2131492925;
    public static final int panel_experssion_chooser = 2131492988;
    public static final int panel_experssion_icons = 2131492926;
    public static final int panel_experssion_indicator = 2131492927;
    public static final int panel_location = 2131492907;
    public static final int panel_more_options = 2131492981;
    public static final int panel_new_order_alert = 2131492879;
    public static final int panel_plain = 2131492914;
    public static final int panel_share_ranking_info = 2131492990;
    public static final int panel_speech_message = 2131492888;
    public static final int panel_speech_msg = 2131492920;
    public static final int panel_talk_message_panel = 2131492878;
    public static final int panel_text_message = 2131492889;
    public static final int pannel_message_options = 2131492998;
    public static final int progress = 2131493033;
    public static final int progressbar = 2131493022;
    public static final int reLoad = 2131493036;
    public static final int record_animation_view = 2131492882;
    public static final int result = 2131492967;
    public static final int second = 2131492965;
    /**
     * By value the setting_line fields run arrow, switch_button, right_txt, left_icon_left,
     * left_title, new_notice_txt and new_notice_num from 2131492999 to 2131493005.
     */
    public static final int setting_line_arrow = 2131492999;
    public static final int setting_line_left_icon_left = 2131493002;
    public static final int setting_line_left_title = 2131493003;
    public static final int setting_line_new_notice_num = 2131493005;
    public static final int setting_line_new_notice_txt = 2131493004;
    public static final int setting_line_right_txt = 2131493001;
    public static final int setting_line_switch_button = 2131493000;
    public static final int simple_webview = 2131493034;
    public static final int speak_view = 2131492970;
    public static final int speak_wrap_layout = 2131492969;
    public static final int textview_avatar = 2131492906;
    public static final int textview_channel_information = 2131492866;
    public static final int textview_channel_record_left = 2131492996;
    public static final int textview_channel_talk = 2131492991;
    /**
     * By value the more panel icons run expression, picture, records and location at 2131492982 to
     * 2131492985, then ll_icon_redpacket and textview_icon_redpacket at 2131492986 and 2131492987.
     */
    public static final int textview_icon_expression = 2131492982;
    public static final int textview_icon_location = 2131492985;
    public static final int textview_icon_picture = 2131492983;
    public static final int textview_icon_records = 2131492984;
    public static final int textview_icon_redpacket = 2131492987;
    public static final int textview_location = 2131492908;
    public static final int textview_speech_len = 2131492922;
    public static final int textview_text_msg = 2131492915;
    public static final int textview_time = 2131492904;
    public static final int third = 2131492966;
    public static final int time = 2131493027;
    public static final int title = 2131492917;
    /**
     * title_left_btn, title_left_red, title_right_btn and title_right_red hold 2131493028 to
     * 2131493031, apart from the numbered title bar buttons.
     */
    public static final int title_left_btn = 2131493028;
    /**
     * title_text_view is 2131493006, and title_left_btn1, its split and ll_title_cbtn_1 follow at
     * 2131493007 to 2131493009.
     */
    public static final int title_left_btn1 = 2131493007;
    public static final int title_left_btn1_split = 2131493008;
    public static final int title_left_red = 2131493029;
    public static final int title_right_btn = 2131493030;
    /**
     * By value the right buttons run from 3 down to 1 and then the text button, each as split,
     * layout where present, button, red where present: btn3_split 2131493010 and btn3 2131493011,
     * btn2 at 2131493012 to 2131493015, btn1 at 2131493016 to 2131493019, and the txt_btn pair at
     * 2131493020 and 2131493021.
     */
    public static final int title_right_btn1 = 2131493018;
    public static final int title_right_btn1_layout = 2131493017;
    public static final int title_right_btn1_red = 2131493019;
    public static final int title_right_btn1_split = 2131493016;
    public static final int title_right_btn2 = 2131493014;
    public static final int title_right_btn2_layout = 2131493013;
    public static final int title_right_btn2_red = 2131493015;
    public static final int title_right_btn2_split = 2131493012;
    public static final int title_right_btn3 = 2131493011;
    public static final int title_right_btn3_split = 2131493010;
    public static final int title_right_red = 2131493031;
    public static final int title_right_txt_btn = 2131493021;
    public static final int title_right_txt_btn_split = 2131493020;
    public static final int title_text_view = 2131493006;
    public static final int topmessage = 2131492877;
    public static final int tv_channel_copy = 2131492887;
    public static final int understand_cancel = 2131492883;
    public static final int understand_confirm = 2131492884;
    public static final int unread_ic = 2131492923;
    public static final int unwork = 2131492864;
    public static final int voice_input = 2131492880;
    /**
     * webview holds 2131492992, while webview_layout, progress, simple_webview, errorPage, reLoad
     * and menuitem_copy fill 2131493032 to 2131493037.
     */
    public static final int webview = 2131492992;
    public static final int webview_layout = 2131493032;
    public static final int work = 2131492865;
}

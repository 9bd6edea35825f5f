/*
 * Holds integer ids for the app's drawable resources under the 0x7f02 type prefix. The 334 fields
 * fill 2130837504 (0x7f020000) to 2130837837 (0x7f02014d) with no gap, and here name order and
 * value order agree: each field is one above the field before it. Related images, such as state
 * pairs, animation frames and numbered sets, therefore hold consecutive values in the order
 * listed.
 */
package com.selnoren.groupchat;

/**
 * An int here names a drawable entry, the kind Resources.getDrawable(int) takes; to find any
 * field's entry index subtract 2130837504, so ic_launcher at 2130837679 is entry 175, 0xaf.
 */
public final class R$drawable {
    /**
     * The three afterorder fields take entries 0 to 2, 2130837504 to 2130837506.
     */
    public static final int afterorder_icon_microphone = 2130837504;
    public static final int afterorder_icon_written2_nor = 2130837505;
    public static final int afterorder_icon_written2_press = 2130837506;
    public static final int assistant_photo = 2130837507;
    public static final int avatar = 2130837508;
    public static final int background = 2130837509;
    public static final int bg = 2130837510;
    /**
     * Each of the five bg_btn and bg_circlebtn families takes three consecutive values in the
     * order normal, press, selector; bg_btn_gray_nor is 2130837511, its _press 2130837512 and its
     * _selector 2130837513, and the next family starts at 2130837514.
     */
    public static final int bg_btn_gray_nor = 2130837511;
    public static final int bg_btn_gray_press = 2130837512;
    public static final int bg_btn_gray_selector = 2130837513;
    public static final int bg_btn_green_normal = 2130837514;
    public static final int bg_btn_green_press = 2130837515;
    public static final int bg_btn_green_selector = 2130837516;
    public static final int bg_circlebtn_gray_normal = 2130837517;
    public static final int bg_circlebtn_gray_press = 2130837518;
    public static final int bg_circlebtn_gray_selector = 2130837519;
    public static final int bg_circlebtn_green_normal = 2130837520;
    public static final int bg_circlebtn_green_press = 2130837521;
    public static final int bg_circlebtn_green_selector = 2130837522;
    public static final int bg_circlebtn_white_normal = 2130837523;
    public static final int bg_circlebtn_white_press = 2130837524;
    public static final int bg_circlebtn_white_selector = 2130837525;
    public static final int bg_inform = 2130837526;
    public static final int bg_inputbox = 2130837527;
    public static final int bg_item_whiteblack_selector = 2130837528;
    public static final int bg_main_title = 2130837529;
    public static final int bg_red_notice = 2130837530;
    public static final int bg_redpoint = 2130837531;
    /**
     * bottom_bar_all (2130837532) is followed by bottom_btn_all_normal, _pressed and _selector at
     * 2130837533 to 2130837535.
     */
    public static final int bottom_bar_all = 2130837532;
    public static final int bottom_btn_all_normal = 2130837533;
    public static final int bottom_btn_all_pressed = 2130837534;
    public static final int bottom_btn_all_selector = 2130837535;
    /**
     * The bottom_btn_more fields hold back_normal, back_press, normal and press at 2130837536 to
     * 2130837539 in that order.
     */
    public static final int bottom_btn_more_back_normal = 2130837536;
    public static final int bottom_btn_more_back_press = 2130837537;
    public static final int bottom_btn_more_normal = 2130837538;
    public static final int bottom_btn_more_press = 2130837539;
    public static final int bottom_btn_photo = 2130837540;
    public static final int bottom_btn_recording_normal = 2130837541;
    public static final int bottom_btn_recording_press = 2130837542;
    /**
     * btn_management_normal and _press hold 2130837543 and 2130837544; the matching
     * selector_btn_management lies far away at 2130837809 because it sorts under s.
     */
    public static final int btn_management_normal = 2130837543;
    public static final int btn_management_press = 2130837544;
    public static final int btn_recording_normal = 2130837545;
    public static final int btn_recording_pressed = 2130837546;
    public static final int btn_send_text_msg_normal = 2130837547;
    public static final int btn_send_text_msg_pressed = 2130837548;
    public static final int btn_speech_chat_selector = 2130837549;
    public static final int btn_speech_normal = 2130837550;
    public static final int btn_speech_pressed = 2130837551;
    public static final int btn_word_normal = 2130837552;
    public static final int btn_word_pressed = 2130837553;
    /**
     * The twelve button_ selectors fill 2130837554 to 2130837565, so button_close_options_selector
     * and button_voice_chat_selector bound that run.
     */
    public static final int button_close_options_selector = 2130837554;
    public static final int button_create_join_drivergroup_selector = 2130837555;
    public static final int button_more_icon_expression_selector = 2130837556;
    public static final int button_more_icon_location_selector = 2130837557;
    public static final int button_more_icon_picture_selector = 2130837558;
    public static final int button_more_icon_records_selector = 2130837559;
    public static final int button_more_icon_redpacket_selector = 2130837560;
    public static final int button_more_options_selector = 2130837561;
    public static final int button_recording_selector = 2130837562;
    public static final int button_send_text_msg_selector = 2130837563;
    public static final int button_text_chat_selector = 2130837564;
    public static final int button_voice_chat_selector = 2130837565;
    public static final int channel_message_failure_selector = 2130837566;
    public static final int channel_num_input_bg = 2130837567;
    /**
     * channel_speech_left_animation and channel_speech_right_animation are the adjacent values
     * 2130837568 and 2130837569.
     */
    public static final int channel_speech_left_animation = 2130837568;
    public static final int channel_speech_right_animation = 2130837569;
    public static final int channel_talk_new_order_bg = 2130837570;
    public static final int channel_talk_receive_pic_selector = 2130837571;
    public static final int channel_talk_send_pic_selector = 2130837572;
    public static final int channelbtn_word_normal = 2130837573;
    public static final int channelbtn_word_pressed = 2130837574;
    public static final int channelbutton_text_chat_selector = 2130837575;
    /**
     * The channelchat voice bubble fields come as three left values, normal, pressed, selector at
     * 2130837576 to 2130837578, then the same three for the right side at 2130837579 to
     * 2130837581.
     */
    public static final int channelchat_left_voice_bubble_normal = 2130837576;
    public static final int channelchat_left_voice_bubble_pressed = 2130837577;
    public static final int channelchat_left_voice_bubble_selector = 2130837578;
    public static final int channelchat_right_voice_bubble_normal = 2130837579;
    public static final int channelchat_right_voice_bubble_pressed = 2130837580;
    public static final int channelchat_right_voice_bubble_selector = 2130837581;
    public static final int channeltalk_redpacket_normal = 2130837582;
    public static final int channeltalk_redpacket_press = 2130837583;
    /**
     * chat_icon_left_volume1 to 3 hold 2130837584 to 2130837586, chat_icon_news_red sits at
     * 2130837587, and the right volume frames continue at 2130837588 to 2130837590, so each right
     * frame is its left partner plus 4.
     */
    public static final int chat_icon_left_volume1 = 2130837584;
    public static final int chat_icon_left_volume2 = 2130837585;
    public static final int chat_icon_left_volume3 = 2130837586;
    public static final int chat_icon_news_red = 2130837587;
    public static final int chat_icon_right_volume1 = 2130837588;
    public static final int chat_icon_right_volume2 = 2130837589;
    public static final int chat_icon_right_volume3 = 2130837590;
    /**
     * chat_left_bubble_audio_normal (2130837591) is followed by paly1, paly2 and paly3 at
     * 2130837592 to 2130837594; the right side repeats that shape at 2130837611 to 2130837614,
     * twenty above the left.
     */
    public static final int chat_left_bubble_audio_normal = 2130837591;
    public static final int chat_left_bubble_audio_paly1 = 2130837592;
    public static final int chat_left_bubble_audio_paly2 = 2130837593;
    public static final int chat_left_bubble_audio_paly3 = 2130837594;
    /**
     * The left bubble down and up fields hold down_nor, down_press, up_nor, up_press at 2130837595
     * to 2130837598; the right side repeats them at 2130837615 to 2130837618.
     */
    public static final int chat_left_bubble_down_nor = 2130837595;
    public static final int chat_left_bubble_down_press = 2130837596;
    public static final int chat_left_bubble_up_nor = 2130837597;
    public static final int chat_left_bubble_up_press = 2130837598;
    public static final int chat_left_pic_bubble_normal = 2130837599;
    public static final int chat_left_pic_bubble_pressed = 2130837600;
    public static final int chat_left_voice_bubble_normal = 2130837601;
    public static final int chat_left_voice_bubble_pressed = 2130837602;
    public static final int chat_left_word_bubble = 2130837603;
    /**
     * The shared chat_pic fields fill 2130837604 to 2130837610, between the left bubble set and
     * the right bubble set.
     */
    public static final int chat_pic_bubble_bg02 = 2130837604;
    public static final int chat_pic_loading = 2130837605;
    public static final int chat_pic_location = 2130837606;
    public static final int chat_pic_map = 2130837607;
    public static final int chat_pic_map_left = 2130837608;
    public static final int chat_pic_red_envelope = 2130837609;
    public static final int chat_pic_wait = 2130837610;
    public static final int chat_right_bubble_audio_normal = 2130837611;
    public static final int chat_right_bubble_audio_paly1 = 2130837612;
    public static final int chat_right_bubble_audio_paly2 = 2130837613;
    public static final int chat_right_bubble_audio_paly3 = 2130837614;
    public static final int chat_right_bubble_down_nor = 2130837615;
    public static final int chat_right_bubble_down_press = 2130837616;
    public static final int chat_right_bubble_up_nor = 2130837617;
    public static final int chat_right_bubble_up_press = 2130837618;
    public static final int chat_right_pic_bubble_normal = 2130837619;
    public static final int chat_right_pic_bubble_pressed = 2130837620;
    public static final int chat_right_voice_bubble_normal = 2130837621;
    public static final int chat_right_voice_bubble_pressed = 2130837622;
    public static final int chat_right_word_bubble = 2130837623;
    public static final int driver_chat_left_voice_selector = 2130837624;
    public static final int driver_chat_voice_send_selector = 2130837625;
    public static final int driver_pic_photo_regular = 2130837626;
    /**
     * expression_pic01 through expression_pic16 take sixteen consecutive values, 2130837627 to
     * 2130837642, so expression_picNN is 2130837626 plus NN while the list keeps this order.
     */
    public static final int expression_pic01 = 2130837627;
    public static final int expression_pic02 = 2130837628;
    public static final int expression_pic03 = 2130837629;
    public static final int expression_pic04 = 2130837630;
    public static final int expression_pic05 = 2130837631;
    public static final int expression_pic06 = 2130837632;
    public static final int expression_pic07 = 2130837633;
    public static final int expression_pic08 = 2130837634;
    public static final int expression_pic09 = 2130837635;
    public static final int expression_pic10 = 2130837636;
    public static final int expression_pic11 = 2130837637;
    public static final int expression_pic12 = 2130837638;
    public static final int expression_pic13 = 2130837639;
    public static final int expression_pic14 = 2130837640;
    public static final int expression_pic15 = 2130837641;
    public static final int expression_pic16 = 2130837642;
    /**
     * expression_point_normal and expression_point_select follow the numbered set directly at
     * 2130837643 and 2130837644.
     */
    public static final int expression_point_normal = 2130837643;
    public static final int expression_point_select = 2130837644;
    /**
     * frequency_icon_broken_lline and frequency_icon_notification are separate entries from the
     * group_chat_frequency_icon_broken_lline and group_chat_frequency_icon_notification fields at
     * 2130837657 and 2130837660.
     */
    public static final int frequency_icon_broken_lline = 2130837645;
    public static final int frequency_icon_notification = 2130837646;
    /**
     * grade_icon_crown, grade_icon_diamond and grade_icon_star hold 2130837647 to 2130837649.
     */
    public static final int grade_icon_crown = 2130837647;
    public static final int grade_icon_diamond = 2130837648;
    public static final int grade_icon_star = 2130837649;
    public static final int gray_corner = 2130837650;
    /**
     * The group_chat drawables fill 2130837651 to 2130837675 without interruption, from the delete
     * member selector to group_chat_usre_pic.
     */
    public static final int group_chat_delete_member_button_selector = 2130837651;
    public static final int group_chat_frequency_bg_information = 2130837652;
    public static final int group_chat_frequency_bg_title = 2130837653;
    /**
     * group_chat_frequency_btn_normal and _press are 2130837654 and 2130837655, followed by the
     * six frequency icons at 2130837656 to 2130837661.
     */
    public static final int group_chat_frequency_btn_normal = 2130837654;
    public static final int group_chat_frequency_btn_press = 2130837655;
    public static final int group_chat_frequency_icon_add = 2130837656;
    public static final int group_chat_frequency_icon_broken_lline = 2130837657;
    public static final int group_chat_frequency_icon_create = 2130837658;
    public static final int group_chat_frequency_icon_locked = 2130837659;
    public static final int group_chat_frequency_icon_notification = 2130837660;
    public static final int group_chat_frequency_icon_ok = 2130837661;
    /**
     * Reset icon normal and press hold 2130837662 and 2130837663, then the manage delete button
     * normal and press hold 2130837664 and 2130837665.
     */
    public static final int group_chat_icon_reset_normal = 2130837662;
    public static final int group_chat_icon_reset_press = 2130837663;
    public static final int group_chat_manage_btn_delete_normal = 2130837664;
    public static final int group_chat_manage_btn_delete_press = 2130837665;
    /**
     * The picker drawables run from the number picker wheel background at 2130837666 to
     * group_chat_picker_wheels at 2130837673, with the dice button normal and press at 2130837668
     * and 2130837669.
     */
    public static final int group_chat_number_picker_wheel_bg = 2130837666;
    public static final int group_chat_picker_bg = 2130837667;
    public static final int group_chat_picker_btn_dice_normal = 2130837668;
    public static final int group_chat_picker_btn_dice_press = 2130837669;
    public static final int group_chat_picker_glass_overlay = 2130837670;
    public static final int group_chat_picker_icon_dice = 2130837671;
    public static final int group_chat_picker_icon_point = 2130837672;
    public static final int group_chat_picker_wheels = 2130837673;
    public static final int group_chat_reset_channel_name_selector = 2130837674;
    public static final int group_chat_usre_pic = 2130837675;
    public static final int head_icon_bg = 2130837676;
    public static final int hold_to_speak = 2130837677;
    /**
     * home_icon_loading1 is 2130837678, one below ic_launcher at 2130837679.
     */
    public static final int home_icon_loading1 = 2130837678;
    public static final int ic_launcher = 2130837679;
    public static final int icon_message_point = 2130837680;
    public static final int icon_voice = 2130837681;
    public static final int image_progress = 2130837682;
    public static final int important_notice_line = 2130837683;
    public static final int iphone_checkbox = 2130837684;
    public static final int iphone_switchbox = 2130837685;
    public static final int item_press = 2130837686;
    public static final int item_white = 2130837687;
    public static final int main_titlebar_selector = 2130837688;
    public static final int more_bg = 2130837689;
    /**
     * The five more_icon pairs take two consecutive values each, normal or nor then press:
     * expression 2130837690 and 2130837691 up to red_envelope 2130837698 and 2130837699.
     */
    public static final int more_icon_expression_normal = 2130837690;
    public static final int more_icon_expression_press = 2130837691;
    public static final int more_icon_location_normal = 2130837692;
    public static final int more_icon_location_press = 2130837693;
    public static final int more_icon_pic_normal = 2130837694;
    public static final int more_icon_pic_press = 2130837695;
    public static final int more_icon_record_normal = 2130837696;
    public static final int more_icon_record_press = 2130837697;
    public static final int more_icon_red_envelope_nor = 2130837698;
    public static final int more_icon_red_envelope_press = 2130837699;
    /**
     * more_label_new (2130837700) sits just before the lettered expression set.
     */
    public static final int more_label_new = 2130837700;
    /**
     * more_pic_expression_a through more_pic_expression_v take 22 consecutive values, 2130837701
     * to 2130837722, so the letter at position k, counting a as 0, holds 2130837701 plus k.
     */
    public static final int more_pic_expression_a = 2130837701;
    public static final int more_pic_expression_b = 2130837702;
    public static final int more_pic_expression_c = 2130837703;
    public static final int more_pic_expression_d = 2130837704;
    public static final int more_pic_expression_e = 2130837705;
    public static final int more_pic_expression_f = 2130837706;
    public static final int more_pic_expression_g = 2130837707;
    public static final int more_pic_expression_h = 2130837708;
    public static final int more_pic_expression_i = 2130837709;
    public static final int more_pic_expression_j = 2130837710;
    public static final int more_pic_expression_k = 2130837711;
    public static final int more_pic_expression_l = 2130837712;
    public static final int more_pic_expression_m = 2130837713;
    public static final int more_pic_expression_n = 2130837714;
    public static final int more_pic_expression_o = 2130837715;
    public static final int more_pic_expression_p = 2130837716;
    public static final int more_pic_expression_q = 2130837717;
    public static final int more_pic_expression_r = 2130837718;
    public static final int more_pic_expression_s = 2130837719;
    public static final int more_pic_expression_t = 2130837720;
    public static final int more_pic_expression_u = 2130837721;
    public static final int more_pic_expression_v = 2130837722;
    /**
     * The thirteen motorcade drawables fill 2130837723 to 2130837735, the icon set first, then the
     * more_icon set at 2130837729 to 2130837733, then the two location_me pictures.
     */
    public static final int motorcade_icon_add = 2130837723;
    public static final int motorcade_icon_chuangjian = 2130837724;
    public static final int motorcade_icon_dice = 2130837725;
    public static final int motorcade_icon_more = 2130837726;
    public static final int motorcade_icon_more_close = 2130837727;
    public static final int motorcade_icon_zhuyi = 2130837728;
    public static final int motorcade_more_icon_expression = 2130837729;
    public static final int motorcade_more_icon_hongbao = 2130837730;
    public static final int motorcade_more_icon_location = 2130837731;
    public static final int motorcade_more_icon_photo = 2130837732;
    public static final int motorcade_more_icon_record = 2130837733;
    public static final int motorcade_pic_location_me_left = 2130837734;
    public static final int motorcade_pic_location_me_right = 2130837735;
    /**
     * The nav_icon fields hold 2130837736 to 2130837742; nav_icon_voice_down comes one below
     * nav_icon_voice_on.
     */
    public static final int nav_icon_back_nor = 2130837736;
    public static final int nav_icon_friends_nor = 2130837737;
    public static final int nav_icon_groups = 2130837738;
    public static final int nav_icon_home_nor = 2130837739;
    public static final int nav_icon_page_nor = 2130837740;
    public static final int nav_icon_voice_down = 2130837741;
    public static final int nav_icon_voice_on = 2130837742;
    public static final int notice_icon_line_a = 2130837743;
    /**
     * notification_bg_tip, its _pressed and its _selector hold 2130837744 to 2130837746, then
     * notification_icon_ji and notification_icon_yue hold 2130837747 and 2130837748.
     */
    public static final int notification_bg_tip = 2130837744;
    public static final int notification_bg_tip_pressed = 2130837745;
    public static final int notification_bg_tip_selector = 2130837746;
    public static final int notification_icon_ji = 2130837747;
    public static final int notification_icon_yue = 2130837748;
    public static final int notification_line = 2130837749;
    /**
     * off_icon and on_icon hold 2130837750 and 2130837751.
     */
    public static final int off_icon = 2130837750;
    public static final int on_icon = 2130837751;
    public static final int order_arrow = 2130837752;
    /**
     * The order_chat left set runs bubble, bubble_nor, bubble_press, volume1 to volume3 and
     * volume_nor at 2130837753 to 2130837759; the right set repeats that layout at 2130837760 to
     * 2130837766, so each right field is its left partner plus 7.
     */
    public static final int order_chat_left_bubble = 2130837753;
    public static final int order_chat_left_bubble_nor = 2130837754;
    public static final int order_chat_left_bubble_press = 2130837755;
    public static final int order_chat_left_volume1 = 2130837756;
    public static final int order_chat_left_volume2 = 2130837757;
    public static final int order_chat_left_volume3 = 2130837758;
    public static final int order_chat_left_volume_nor = 2130837759;
    public static final int order_chat_right_bubble = 2130837760;
    public static final int order_chat_right_bubble_nor = 2130837761;
    public static final int order_chat_right_bubble_press = 2130837762;
    public static final int order_chat_right_volume1 = 2130837763;
    public static final int order_chat_right_volume2 = 2130837764;
    public static final int order_chat_right_volume3 = 2130837765;
    public static final int order_chat_right_volume_nor = 2130837766;
    /**
     * order_icon_keyboard, order_icon_remind_fail2 and order_icon_voice1 hold 2130837767 to
     * 2130837769.
     */
    public static final int order_icon_keyboard = 2130837767;
    public static final int order_icon_remind_fail2 = 2130837768;
    public static final int order_icon_voice1 = 2130837769;
    public static final int order_no_one_notice_arrow = 2130837770;
    public static final int pic_god_of_wealth = 2130837771;
    /**
     * plat_btn_green is 2130837772, followed by its _normal and _press entries at 2130837773 and
     * 2130837774.
     */
    public static final int plat_btn_green = 2130837772;
    public static final int plat_btn_green_normal = 2130837773;
    public static final int plat_btn_green_press = 2130837774;
    public static final int problem = 2130837775;
    public static final int problem_down = 2130837776;
    /**
     * progressbar_setting also names an R$color field, 2131099727; the two ints differ in the type
     * byte, 0x02 here against 0x06 there, and point at different resources.
     */
    public static final int progressbar_setting = 2130837777;
    public static final int random_empty_group = 2130837778;
    public static final int red_error = 2130837779;
    /**
     * By value the redpacket fields run bottom_revice, bottom_send, top_revice, top_send at
     * 2130837780 to 2130837783.
     */
    public static final int redpacket_bottom_revice = 2130837780;
    public static final int redpacket_bottom_send = 2130837781;
    public static final int redpacket_top_revice = 2130837782;
    public static final int redpacket_top_send = 2130837783;
    /**
     * round_corner_bg is 2130837784, and four families of six follow, bottom, center, header and
     * one, each in the order bg, bg_night, bg_normal, bg_normal_night, bg_pressed,
     * bg_pressed_night; bottom starts at 2130837785, so header_bg at 2130837797 is bottom_bg plus
     * 12.
     */
    public static final int round_corner_bg = 2130837784;
    public static final int round_corner_bottom_bg = 2130837785;
    public static final int round_corner_bottom_bg_night = 2130837786;
    public static final int round_corner_bottom_bg_normal = 2130837787;
    public static final int round_corner_bottom_bg_normal_night = 2130837788;
    public static final int round_corner_bottom_bg_pressed = 2130837789;
    public static final int round_corner_bottom_bg_pressed_night = 2130837790;
    public static final int round_corner_center_bg = 2130837791;
    public static final int round_corner_center_bg_night = 2130837792;
    public static final int round_corner_center_bg_normal = 2130837793;
    public static final int round_corner_center_bg_normal_night = 2130837794;
    public static final int round_corner_center_bg_pressed = 2130837795;
    public static final int round_corner_center_bg_pressed_night = 2130837796;
    public static final int round_corner_header_bg = 2130837797;
    public static final int round_corner_header_bg_night = 2130837798;
    public static final int round_corner_header_bg_normal = 2130837799;
    public static final int round_corner_header_bg_normal_night = 2130837800;
    public static final int round_corner_header_bg_pressed = 2130837801;
    public static final int round_corner_header_bg_pressed_night = 2130837802;
    public static final int round_corner_one_bg = 2130837803;
    public static final int round_corner_one_bg_night = 2130837804;
    public static final int round_corner_one_bg_normal = 2130837805;
    public static final int round_corner_one_bg_normal_night = 2130837806;
    public static final int round_corner_one_bg_pressed = 2130837807;
    public static final int round_corner_one_bg_pressed_night = 2130837808;
    public static final int selector_btn_management = 2130837809;
    public static final int sent_label = 2130837810;
    /**
     * setting_switch_off and setting_switch_on hold 2130837811 and 2130837812.
     */
    public static final int setting_switch_off = 2130837811;
    public static final int setting_switch_on = 2130837812;
    /**
     * signal_1_, signal_2_ and signal_3_ hold 2130837813 to 2130837815 in order.
     */
    public static final int signal_1_ = 2130837813;
    public static final int signal_2_ = 2130837814;
    public static final int signal_3_ = 2130837815;
    public static final int speak_animation = 2130837816;
    public static final int speech_unread_ic = 2130837817;
    public static final int text_chat_inputbox = 2130837818;
    /**
     * titlebar_bg_unwork and titlebar_bg_work also name R$color fields, 2131099800 and 2131099801,
     * which are separate color entries.
     */
    public static final int titlebar_bg_unwork = 2130837819;
    public static final int titlebar_bg_work = 2130837820;
    /**
     * understand_left_button, its _normal and its _press hold 2130837821 to 2130837823, and the
     * right set repeats them at 2130837824 to 2130837826.
     */
    public static final int understand_left_button = 2130837821;
    public static final int understand_left_button_normal = 2130837822;
    public static final int understand_left_button_press = 2130837823;
    public static final int understand_right_button = 2130837824;
    public static final int understand_right_button_normal = 2130837825;
    public static final int understand_right_button_press = 2130837826;
    public static final int user_bg = 2130837827;
    public static final int user_pic = 2130837828;
    public static final int voice_unread = 2130837829;
    /**
     * web_err_btn_selector (2130837830) is followed by web_view_btn_normal and _press at
     * 2130837831 and 2130837832.
     */
    public static final int web_err_btn_selector = 2130837830;
    public static final int web_view_btn_normal = 2130837831;
    public static final int web_view_btn_press = 2130837832;
    public static final int web_view_pic = 2130837833;
    /**
     * By value the wheel backgrounds run buttom, center and top at 2130837834 to 2130837836.
     */
    public static final int wheel_buttom_bg = 2130837834;
    public static final int wheel_center_bg = 2130837835;
    public static final int wheel_top_bg = 2130837836;
    /**
     * work_voice_setting_bg closes the range at 2130837837, which is 0x7f02014d, entry 333.
     */
    public static final int work_voice_setting_bg = 2130837837;
}

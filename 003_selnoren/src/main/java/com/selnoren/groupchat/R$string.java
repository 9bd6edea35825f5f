/*
 * Holds integer ids for string resources under the 0x7f08 type prefix; app_name at 2131230720 is
 * 0x7f080000, entry 0. Fields are listed by name and the values follow another order, so strings
 * that sit together by value, such as a run of status messages, are spread over the list.
 * Resources.getString(int) and Context.getString(int) take these ints and return the text, which
 * lives in the string resources rather than here.
 */
package com.selnoren.groupchat;

public final class R$string {
    /**
     * By value the alipay_bind_state fields run pass, ing and failure at 2131230812 to 2131230814,
     * and tv_unbind_alipay follows at 2131230815.
     */
    public static final int alipay_bind_state_failure = 2131230814;
    public static final int alipay_bind_state_ing = 2131230813;
    public static final int alipay_bind_state_pass = 2131230812;
    /**
     * apn_alert_message is 2131230805, far from apn_state at 2131230838, which sits right after
     * gps_state, gps_state_open and gps_state_closed at 2131230835 to 2131230837.
     */
    public static final int apn_alert_message = 2131230805;
    public static final int apn_state = 2131230838;
    public static final int app_name = 2131230720;
    public static final int backtomap = 2131230721;
    public static final int car_checking = 2131230919;
    public static final int car_checking_can_not_use = 2131230920;
    public static final int car_liscense_add = 2131230917;
    public static final int car_liscense_delete = 2131230918;
    /**
     * channel_hint_inputtext, channel_msg_send, remind, channel_kick_alert_message,
     * open_redpacket_fail, loading and text_copy fill 2131230924 to 2131230930 in that order.
     */
    public static final int channel_hint_inputtext = 2131230924;
    /**
     * channel_info shares its name with an R$color field (2131099884); the string entry is
     * 2131230909.
     */
    public static final int channel_info = 2131230909;
    public static final int channel_kick_alert_message = 2131230927;
    public static final int channel_member = 2131230913;
    public static final int channel_msg_remind = 2131230899;
    public static final int channel_msg_send = 2131230925;
    /**
     * By value channel_num, channel_name, channel_private, channel_public and channel_msg_remind
     * hold 2131230895 to 2131230899, then the two private hints follow as pub at 2131230900 and
     * pri at 2131230901.
     */
    public static final int channel_name = 2131230896;
    public static final int channel_num = 2131230895;
    public static final int channel_num2 = 2131230915;
    public static final int channel_privacy = 2131230914;
    public static final int channel_private = 2131230897;
    public static final int channel_private_hint_pri = 2131230901;
    public static final int channel_private_hint_pub = 2131230900;
    public static final int channel_public = 2131230898;
    public static final int channel_record = 2131230923;
    /**
     * The channel_talk room strings run distance_unit, destination_ornament, back, setting and
     * room_title from 2131230841 to 2131230845, then the rank strings title, share_rank, order,
     * award and coins to 2131230850.
     */
    public static final int channel_talk_back = 2131230843;
    public static final int channel_talk_copy = 2131230876;
    public static final int channel_talk_destination_ornament = 2131230842;
    public static final int channel_talk_distance_unit = 2131230841;
    public static final int channel_talk_download_message = 2131230875;
    /**
     * The expelled strings run title, msg and confirm at 2131230871 to 2131230873, then
     * send_illegal_words, download_message and copy at 2131230874 to 2131230876.
     */
    public static final int channel_talk_expelled_confirm = 2131230873;
    public static final int channel_talk_expelled_msg = 2131230872;
    public static final int channel_talk_expelled_title = 2131230871;
    /**
     * By value the option strings run location_title, share_location, sound_order,
     * experssion_option, picture_option, ranking_option and location_option from 2131230864 to
     * 2131230870.
     */
    public static final int channel_talk_experssion_option = 2131230867;
    public static final int channel_talk_input_hint = 2131230894;
    public static final int channel_talk_location_option = 2131230870;
    public static final int channel_talk_location_title = 2131230864;
    public static final int channel_talk_picture_option = 2131230868;
    public static final int channel_talk_rank_award = 2131230849;
    public static final int channel_talk_rank_coins = 2131230850;
    public static final int channel_talk_rank_order = 2131230848;
    public static final int channel_talk_rank_title = 2131230846;
    public static final int channel_talk_ranking_option = 2131230869;
    public static final int channel_talk_room_title = 2131230845;
    public static final int channel_talk_send_illegal_words = 2131230874;
    public static final int channel_talk_setting = 2131230844;
    public static final int channel_talk_share_location = 2131230865;
    public static final int channel_talk_share_rank = 2131230847;
    public static final int channel_talk_sound_order = 2131230866;
    public static final int channeltalk_redpacket = 2131230859;
    public static final int common_confirm_modify = 2131230851;
    public static final int complete = 2131230908;
    public static final int confirm = 2131230723;
    public static final int confirm_download = 2131230827;
    public static final int confirm_update = 2131230828;
    public static final int create_channel = 2131230903;
    public static final int create_channel_hint = 2131230905;
    public static final int create_channel_name_hint = 2131230910;
    public static final int create_channel_name_input_hint = 2131230911;
    public static final int create_channel_number_hint = 2131230906;
    /**
     * By value the SIM absence strings run title, msg and post_btn at 2131230890 to 2131230892.
     */
    public static final int dialog_msg_SIM_absence = 2131230891;
    public static final int dialog_post_btn_SIM_absence = 2131230892;
    public static final int dialog_title_SIM_absence = 2131230890;
    public static final int do_continue = 2131230922;
    /**
     * The download and offline map strings fill 2131230818 to 2131230834, from
     * offline_map_city_name through downloaded, downloading_progress, suspended_progress and
     * download_please, to offmap_delete.
     */
    public static final int download_please = 2131230822;
    public static final int downloaded = 2131230819;
    public static final int downloading_progress = 2131230820;
    public static final int generate_random_channel_num = 2131230907;
    public static final int getting_address = 2131230793;
    public static final int gps_state = 2131230835;
    public static final int gps_state_closed = 2131230837;
    public static final int gps_state_open = 2131230836;
    /**
     * The group_chat strings start at 2131230729 with group_chat_create_drivergroup; above_level
     * and its _default hold 2131230739 and 2131230740.
     */
    public static final int group_chat_above_level = 2131230739;
    public static final int group_chat_above_level_default = 2131230740;
    public static final int group_chat_access_please_wailt = 2131230799;
    public static final int group_chat_add = 2131230735;
    public static final int group_chat_add_too_many_limit = 2131230794;
    public static final int group_chat_admin_right = 2131230750;
    public static final int group_chat_button = 2131230743;
    public static final int group_chat_channel = 2131230731;
    /**
     * group_chat_channel_lock (2131230753) and group_chat_lock (2131230756) are two separate
     * strings with channel_sound and clear_chat_msg between them.
     */
    public static final int group_chat_channel_lock = 2131230753;
    public static final int group_chat_channel_name = 2131230751;
    public static final int group_chat_channel_position = 2131230752;
    /**
     * By value query_empty and query_failed hold 2131230779 and 2131230780, then
     * join_locked_channel, join_full_channel, kick_in_five and join_channel_failed follow at
     * 2131230781 to 2131230784.
     */
    public static final int group_chat_channel_query_empty = 2131230779;
    public static final int group_chat_channel_query_failed = 2131230780;
    public static final int group_chat_channel_sound = 2131230754;
    public static final int group_chat_choose_channel = 2131230730;
    public static final int group_chat_clear_chat_msg = 2131230755;
    public static final int group_chat_click_clear = 2131230757;
    public static final int group_chat_confirm_admin_quit = 2131230816;
    public static final int group_chat_confirm_delete_msgs = 2131230804;
    public static final int group_chat_confirm_got_it = 2131230809;
    public static final int group_chat_confirm_green = 2131230742;
    public static final int group_chat_confirm_kick_member = 2131230807;
    public static final int group_chat_confirm_member_quit = 2131230817;
    public static final int group_chat_confirm_ok = 2131230808;
    public static final int group_chat_create = 2131230734;
    public static final int group_chat_create_channel = 2131230765;
    public static final int group_chat_create_drivergroup = 2131230729;
    public static final int group_chat_create_failed = 2131230772;
    public static final int group_chat_create_failed_info = 2131230773;
    /**
     * By value create_success, its _info, create_failed and its _info hold 2131230770 to
     * 2131230773.
     */
    public static final int group_chat_create_success = 2131230770;
    public static final int group_chat_create_success_info = 2131230771;
    /**
     * The wait messages run access, searching, creating, joing and exiting from 2131230799 to
     * 2131230803; the access one is spelled wailt and the rest walt, so a search for one spelling
     * misses the other.
     */
    public static final int group_chat_creating_channel_please_walt = 2131230801;
    public static final int group_chat_driver_black = 2131230778;
    /**
     * By value the create refusal strings run driver_low_level_info, driver_in_team,
     * driver_create_limit, driver_name_in_black and driver_black from 2131230774 to 2131230778.
     */
    public static final int group_chat_driver_create_limit = 2131230776;
    public static final int group_chat_driver_in_team = 2131230775;
    public static final int group_chat_driver_low_level_info = 2131230774;
    public static final int group_chat_driver_name_in_black = 2131230777;
    public static final int group_chat_drivergroup = 2131230733;
    public static final int group_chat_drivergroup_locked = 2131230744;
    public static final int group_chat_drivergroup_name = 2131230746;
    public static final int group_chat_drivergroup_unlocked = 2131230745;
    public static final int group_chat_exist_members = 2131230761;
    public static final int group_chat_exit_channel = 2131230759;
    public static final int group_chat_exiting_channel_please_walt = 2131230803;
    public static final int group_chat_failed_get_empty_channel = 2131230767;
    public static final int group_chat_get_member_gps_failed = 2131230792;
    public static final int group_chat_input_channel_name = 2131230769;
    public static final int group_chat_input_name_drivergroup = 2131230738;
    public static final int group_chat_input_new_channel_name = 2131230788;
    public static final int group_chat_join_channel_failed = 2131230784;
    public static final int group_chat_join_drivergroup = 2131230732;
    public static final int group_chat_join_full_channel = 2131230782;
    public static final int group_chat_join_locked_channel = 2131230781;
    public static final int group_chat_joing_channel_please_walt = 2131230802;
    public static final int group_chat_kick_in_five = 2131230783;
    /**
     * kick_member_failed and kick_myself_failed hold 2131230790 and 2131230791, followed by
     * get_member_gps_failed at 2131230792.
     */
    public static final int group_chat_kick_member_failed = 2131230790;
    public static final int group_chat_kick_myself_failed = 2131230791;
    public static final int group_chat_lock = 2131230756;
    /**
     * By value lock_unlock_failed and lock_unlock_not_admin hold 2131230786 and 2131230787, then
     * input_new_channel_name and modify_channel_name_failed hold 2131230788 and 2131230789.
     */
    public static final int group_chat_lock_unlock_failed = 2131230786;
    public static final int group_chat_lock_unlock_not_admin = 2131230787;
    public static final int group_chat_manage = 2131230758;
    public static final int group_chat_manage_members = 2131230766;
    public static final int group_chat_manage_members_delete_member = 2131230763;
    public static final int group_chat_modify_channel_name_confirm = 2131230762;
    public static final int group_chat_modify_channel_name_failed = 2131230789;
    public static final int group_chat_my_position = 2131230747;
    public static final int group_chat_name_drivergroup = 2131230737;
    public static final int group_chat_no_empty_channel_warning = 2131230768;
    /**
     * By value not_same_city, not_member, number_in_black and number_invalid_status hold
     * 2131230795 to 2131230798, after add_too_many_limit at 2131230794.
     */
    public static final int group_chat_not_member = 2131230796;
    public static final int group_chat_not_same_city = 2131230795;
    public static final int group_chat_number_in_black = 2131230797;
    public static final int group_chat_number_invalid_status = 2131230798;
    public static final int group_chat_please_select_first = 2131230741;
    public static final int group_chat_quit_channel_failed = 2131230785;
    public static final int group_chat_random_empty_channel = 2131230736;
    public static final int group_chat_searching_channel_please_walt = 2131230800;
    public static final int group_chat_select_channel = 2131230764;
    public static final int group_chat_share_my_position = 2131230748;
    public static final int group_chat_team_member = 2131230749;
    public static final int important_notice_no_notices = 2131230760;
    public static final int join = 2131230912;
    public static final int join_channel = 2131230904;
    public static final int label_button_commented = 2131230726;
    public static final int label_external_storage_positive_button = 2131230727;
    public static final int label_load_webpage_failure = 2131230888;
    public static final int label_relaod_webpage = 2131230889;
    /**
     * lable_send_text_msg is 2131230853, and label_speech_left_record, label_speech_record and
     * label_speech_send follow at 2131230854 to 2131230856.
     */
    public static final int label_speech_left_record = 2131230854;
    public static final int label_speech_record = 2131230855;
    public static final int label_speech_send = 2131230856;
    public static final int lable_send_text_msg = 2131230853;
    public static final int loading = 2131230929;
    /**
     * main_level_1 to main_level_3 take 2131230860 to 2131230862 in order.
     */
    public static final int main_level_1 = 2131230860;
    public static final int main_level_2 = 2131230861;
    public static final int main_level_3 = 2131230862;
    public static final int member_manage = 2131230840;
    public static final int modify_phone_nextbutton_old = 2131230728;
    public static final int network_error_check = 2131230839;
    public static final int next_time = 2131230829;
    public static final int no_channel_hint = 2131230902;
    public static final int nosd_tip = 2131230881;
    /**
     * By value the notify_download strings run beginning, percentage, finished, failure and cancel
     * from 2131230883 to 2131230887.
     */
    public static final int notify_download_beginning = 2131230883;
    public static final int notify_download_cancel = 2131230887;
    public static final int notify_download_failure = 2131230886;
    public static final int notify_download_finished = 2131230885;
    public static final int notify_download_percentage = 2131230884;
    public static final int off_work_to_switch_car_alert = 2131230921;
    public static final int offline_map_city_name = 2131230818;
    public static final int offmap_delete = 2131230834;
    public static final int offmap_downloaded = 2131230833;
    public static final int offmap_hasdownloaded = 2131230831;
    public static final int offmap_message_paused = 2131230826;
    public static final int offmap_messagebase_wifi = 2131230824;
    public static final int offmap_messageupdate_wifi = 2131230825;
    public static final int offmap_notify = 2131230823;
    public static final int open_redpacket_fail = 2131230928;
    public static final int passengerpositionactivity_warning = 2131230882;
    public static final int pushlistactivity_rab_limit = 2131230810;
    public static final int registactivity_notice = 2131230857;
    public static final int remind = 2131230926;
    public static final int sdcard_first = 2131230832;
    public static final int set_net_mode_failed = 2131230806;
    public static final int sms_from = 2131230858;
    public static final int speach_click_send = 2131230916;
    /**
     * speech_too_short (2131230880) follows the three template_chat_time strings,
     * not_exceeding_1DAY, exceeding_1DAY and reservation, at 2131230877 to 2131230879.
     */
    public static final int speech_too_short = 2131230880;
    public static final int suspended_progress = 2131230821;
    public static final int template_chat_time_exceeding_1DAY = 2131230878;
    public static final int template_chat_time_not_exceeding_1DAY = 2131230877;
    public static final int template_chat_time_reservation = 2131230879;
    public static final int text_copy = 2131230930;
    public static final int title_position = 2131230811;
    public static final int tv_date_time = 2131230722;
    public static final int tv_unbind_alipay = 2131230815;
    public static final int understand_voiceinput_title = 2131230725;
    /**
     * webviewactivity_default_title is 2131230893, apart from webviewactivity_loading at
     * 2131230863 and webviewactivity_loading_title at 2131230852; label_load_webpage_failure and
     * label_relaod_webpage hold 2131230888 and 2131230889.
     */
    public static final int webviewactivity_default_title = 2131230893;
    public static final int webviewactivity_loading = 2131230863;
    public static final int webviewactivity_loading_title = 2131230852;
    public static final int workingactivity_ok = 2131230724;
    public static final int youwill_down_offmap = 2131230830;
}

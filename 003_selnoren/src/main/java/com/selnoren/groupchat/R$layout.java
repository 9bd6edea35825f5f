/*
 * Holds integer ids for 42 layout resources, 2130903040 (0x7f030000) through 2130903081
 * (0x7f030029); here name order and value order agree, each field one above the one before it.
 */
package com.selnoren.groupchat;

public final class R$layout {
    public static final int activity_main = 2130903040;
    public static final int activity_test = 2130903041;
    public static final int channel_information_item = 2130903042;
    public static final int channel_num_input = 2130903043;
    public static final int channel_talk_layout = 2130903044;
    public static final int channel_talk_message_panel = 2130903045;
    public static final int channel_talk_new_order = 2130903046;
    /**
     * The receive and send message layouts come in the same five kinds, location, picture, plain,
     * redpacket and speech, so each channel_talk_send_ value is its channel_talk_receive_ partner
     * plus 5, 2130903047 against 2130903052 for location.
     */
    public static final int channel_talk_receive_location = 2130903047;
    public static final int channel_talk_receive_picture = 2130903048;
    public static final int channel_talk_receive_plain = 2130903049;
    public static final int channel_talk_receive_redpacket = 2130903050;
    public static final int channel_talk_receive_speech = 2130903051;
    public static final int channel_talk_send_location = 2130903052;
    public static final int channel_talk_send_picture = 2130903053;
    public static final int channel_talk_send_plain = 2130903054;
    public static final int channel_talk_send_redpacket = 2130903055;
    public static final int channel_talk_send_speech = 2130903056;
    public static final int channel_top_message = 2130903057;
    public static final int experssion_chooser_panel = 2130903058;
    public static final int experssion_page = 2130903059;
    /**
     * The group_chat layouts fill eleven consecutive values, 2130903060 to 2130903070, from
     * choose_channel to team_member.
     */
    public static final int group_chat_choose_channel = 2130903060;
    public static final int group_chat_create_drivergroup = 2130903061;
    public static final int group_chat_drivergroup = 2130903062;
    public static final int group_chat_join_drivergroup = 2130903063;
    public static final int group_chat_manage_members = 2130903064;
    public static final int group_chat_manage_members_item = 2130903065;
    public static final int group_chat_member_head_item = 2130903066;
    public static final int group_chat_modify_channel_name = 2130903067;
    public static final int group_chat_number_picker = 2130903068;
    public static final int group_chat_popup_window = 2130903069;
    public static final int group_chat_team_member = 2130903070;
    public static final int image_view = 2130903071;
    public static final int message_options_panel = 2130903072;
    public static final int rank_list_layout = 2130903073;
    public static final int speech_message_edit_panel = 2130903074;
    public static final int t_setting_line_item = 2130903075;
    public static final int t_work_title_bar = 2130903076;
    public static final int t_work_title_bar_split = 2130903077;
    public static final int text_message_edit_panel = 2130903078;
    public static final int time_line = 2130903079;
    public static final int view_title_bar = 2130903080;
    public static final int webview_layout = 2130903081;
}

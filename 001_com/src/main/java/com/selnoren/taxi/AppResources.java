/*
 * Mirrors the generated R resource ids into nested holder classes grouped by resource type:
 * drawables, layouts, view ids, strings and one styleable attribute set. Each field is assigned
 * from the R field of the same name when its nested class is first initialized, so its value is
 * R's value for the current build. Callers use AppResources.DrawableRes.icon and the like wherever
 * an R id would go. Nothing here reads or loads a resource. The styleable part pairs an attribute
 * array with the index used to read it back from a TypedArray.
 */
package com.selnoren.taxi;

/**
 * The class is final and holds nothing but static nested classes, so it carries no state of its
 * own. Each group is a separate class and is initialized on its own first use.
 */
public final class AppResources {

    /**
     * Drawable ids. Resource ids are assigned at build time and can change between builds, so
     * these values suit calls such as getDrawable or setImageResource but should not be persisted
     * across app updates.
     */
    public static final class DrawableRes {

        /**
         * Field names match the R.drawable names exactly. If a drawable resource is renamed or
         * deleted, the matching line here fails to compile, which is where a removed image first
         * shows up.
         */
        public static final int avatar = R.drawable.avatar;
        public static final int background = R.drawable.background;
        public static final int bg = R.drawable.bg;
        public static final int breach_of_contract_icon_red = R.drawable.breach_of_contract_icon_red;
        public static final int btn_chat_phone = R.drawable.btn_chat_phone;
        public static final int btn_chat_pic = R.drawable.btn_chat_pic;
        public static final int btn_chat_text = R.drawable.btn_chat_text;
        public static final int btn_chat_voice = R.drawable.btn_chat_voice;
        public static final int btn_green = R.drawable.btn_green;
        public static final int btn_green_off = R.drawable.btn_green_off;
        public static final int btn_green_on = R.drawable.btn_green_on;
        public static final int btn_verify = R.drawable.btn_verify;
        /**
         * bubble1 and bubble2 each come with a _dark twin, while bubble_yellow has none. This
         * class does not decide which one a view shows.
         */
        public static final int bubble1 = R.drawable.bubble1;
        public static final int bubble1_dark = R.drawable.bubble1_dark;
        public static final int bubble2 = R.drawable.bubble2;
        public static final int bubble2_dark = R.drawable.bubble2_dark;
        public static final int bubble_yellow = R.drawable.bubble_yellow;
        public static final int button_finish = R.drawable.button_finish;
        public static final int chat_btn_bg = R.drawable.chat_btn_bg;
        public static final int chat_btn_camera = R.drawable.chat_btn_camera;
        public static final int chat_btn_camera_on = R.drawable.chat_btn_camera_on;
        /**
         * The phone button has three separate drawables: disable, normal and press. Camera and
         * text each use a plain and an _on pair. Nothing in this class ties the members of a set
         * together.
         */
        public static final int chat_btn_phone_disable = R.drawable.chat_btn_phone_disable;
        public static final int chat_btn_phone_normal = R.drawable.chat_btn_phone_normal;
        public static final int chat_btn_phone_press = R.drawable.chat_btn_phone_press;
        public static final int chat_btn_text = R.drawable.chat_btn_text;
        public static final int chat_btn_text_on = R.drawable.chat_btn_text_on;
        public static final int chat_edit_box = R.drawable.chat_edit_box;
        public static final int chat_icon_phone01 = R.drawable.chat_icon_phone01;
        public static final int chat_icon_phone02 = R.drawable.chat_icon_phone02;
        public static final int chatfrom_bg = R.drawable.chatfrom_bg;
        public static final int chatto_bg = R.drawable.chatto_bg;
        public static final int check_off = R.drawable.check_off;
        public static final int check_on = R.drawable.check_on;
        public static final int checkbox = R.drawable.checkbox;
        public static final int drop_line = R.drawable.drop_line;
        /**
         * finish_button_down, _gray_on and _on sit beside button_finish above as separate ids,
         * with no link between them in code.
         */
        public static final int finish_button_down = R.drawable.finish_button_down;
        public static final int finish_button_gray_on = R.drawable.finish_button_gray_on;
        public static final int finish_button_on = R.drawable.finish_button_on;
        public static final int gray_corner = R.drawable.gray_corner;
        public static final int hold_to_speak = R.drawable.hold_to_speak;
        /**
         * hold_to_talk_off and _on each have a _repeat companion, giving four ids. hold_to_speak
         * is a distinct fifth entry.
         */
        public static final int hold_to_talk_off = R.drawable.hold_to_talk_off;
        public static final int hold_to_talk_off_repeat = R.drawable.hold_to_talk_off_repeat;
        public static final int hold_to_talk_on = R.drawable.hold_to_talk_on;
        public static final int hold_to_talk_on_repeat = R.drawable.hold_to_talk_on_repeat;
        public static final int icon = R.drawable.icon;
        public static final int input_box = R.drawable.input_box;
        public static final int iphone_checkbox = R.drawable.iphone_checkbox;
        public static final int label = R.drawable.label;
        public static final int label_carpool = R.drawable.label_carpool;
        public static final int label_fare = R.drawable.label_fare;
        public static final int location_icon = R.drawable.location_icon;
        public static final int location_msg = R.drawable.location_msg;
        public static final int mic = R.drawable.mic;
        public static final int micreturn = R.drawable.micreturn;
        public static final int micreturn_on = R.drawable.micreturn_on;
        public static final int off_icon = R.drawable.off_icon;
        public static final int off_work = R.drawable.off_work;
        public static final int on_icon = R.drawable.on_icon;
        public static final int photo_bubble_shadow = R.drawable.photo_bubble_shadow;
        public static final int photo_bubble_shadow_flip = R.drawable.photo_bubble_shadow_flip;
        public static final int pin_taxi_empty = R.drawable.pin_taxi_empty;
        public static final int play_blue = R.drawable.play_blue;
        public static final int play_gray = R.drawable.play_gray;
        public static final int praise_icon_green = R.drawable.praise_icon_green;
        public static final int praise_icon_yellow = R.drawable.praise_icon_yellow;
        public static final int red_error = R.drawable.red_error;
        /**
         * The round_corner family follows a fixed grid. Each of header, center, bottom and one has
         * a base id, a _normal id and a _pressed id, and each of those three has a _night twin,
         * which makes six per position. round_corner_bg stands alone without a night variant. A
         * new position needs all six entries to keep the grid complete.
         */
        public static final int round_corner_bg = R.drawable.round_corner_bg;
        public static final int round_corner_bottom_bg = R.drawable.round_corner_bottom_bg;
        public static final int round_corner_bottom_bg_night = R.drawable.round_corner_bottom_bg_night;
        public static final int round_corner_bottom_bg_normal = R.drawable.round_corner_bottom_bg_normal;
        public static final int round_corner_bottom_bg_normal_night = R.drawable.round_corner_bottom_bg_normal_night;
        public static final int round_corner_bottom_bg_pressed = R.drawable.round_corner_bottom_bg_pressed;
        public static final int round_corner_bottom_bg_pressed_night = R.drawable.round_corner_bottom_bg_pressed_night;
        public static final int round_corner_center_bg = R.drawable.round_corner_center_bg;
        public static final int round_corner_center_bg_night = R.drawable.round_corner_center_bg_night;
        public static final int round_corner_center_bg_normal = R.drawable.round_corner_center_bg_normal;
        public static final int round_corner_center_bg_normal_night = R.drawable.round_corner_center_bg_normal_night;
        public static final int round_corner_center_bg_pressed = R.drawable.round_corner_center_bg_pressed;
        public static final int round_corner_center_bg_pressed_night = R.drawable.round_corner_center_bg_pressed_night;
        public static final int round_corner_header_bg = R.drawable.round_corner_header_bg;
        public static final int round_corner_header_bg_night = R.drawable.round_corner_header_bg_night;
        public static final int round_corner_header_bg_normal = R.drawable.round_corner_header_bg_normal;
        public static final int round_corner_header_bg_normal_night = R.drawable.round_corner_header_bg_normal_night;
        public static final int round_corner_header_bg_pressed = R.drawable.round_corner_header_bg_pressed;
        public static final int round_corner_header_bg_pressed_night = R.drawable.round_corner_header_bg_pressed_night;
        public static final int round_corner_one_bg = R.drawable.round_corner_one_bg;
        public static final int round_corner_one_bg_night = R.drawable.round_corner_one_bg_night;
        public static final int round_corner_one_bg_normal = R.drawable.round_corner_one_bg_normal;
        public static final int round_corner_one_bg_normal_night = R.drawable.round_corner_one_bg_normal_night;
        public static final int round_corner_one_bg_pressed = R.drawable.round_corner_one_bg_pressed;
        public static final int round_corner_one_bg_pressed_night = R.drawable.round_corner_one_bg_pressed_night;
        public static final int sent_label = R.drawable.sent_label;
        /**
         * The trailing underscores are part of the resource names and must stay so the R
         * references resolve.
         */
        public static final int signal_1_ = R.drawable.signal_1_;
        public static final int signal_2_ = R.drawable.signal_2_;
        public static final int signal_3_ = R.drawable.signal_3_;
        public static final int speak_animation = R.drawable.speak_animation;
        public static final int text_bg_top = R.drawable.text_bg_top;
        public static final int turnover_icon = R.drawable.turnover_icon;
        /**
         * update_position_btn_selector, _btn_shape and _shape_press are three independent ids.
         * This class expresses no link between them.
         */
        public static final int update_position_btn_selector = R.drawable.update_position_btn_selector;
        public static final int update_position_btn_shape = R.drawable.update_position_btn_shape;
        public static final int update_position_shape_press = R.drawable.update_position_shape_press;
        /**
         * verify_btn_disable, _normal and _pressed form a three-state set alongside btn_verify at
         * the top.
         */
        public static final int verify_btn_disable = R.drawable.verify_btn_disable;
        public static final int verify_btn_normal = R.drawable.verify_btn_normal;
        public static final int verify_btn_pressed = R.drawable.verify_btn_pressed;
        public static final int yellowstar = R.drawable.yellowstar;
    }

    /**
     * Layout ids. Every group here holds plain int values, so passing a string or drawable id
     * where a layout id is expected still compiles, and the mistake only shows at run time.
     */
    public static final class LayoutRes {

        public static final int bottom_chat = R.layout.bottom_chat;
        /**
         * Chat layouts come in send and recv pairs for map, picture, text and voice, four pairs in
         * all. chat_system has no pair.
         */
        public static final int chat_map_recv = R.layout.chat_map_recv;
        public static final int chat_map_send = R.layout.chat_map_send;
        public static final int chat_picture_recv = R.layout.chat_picture_recv;
        public static final int chat_picture_send = R.layout.chat_picture_send;
        public static final int chat_system = R.layout.chat_system;
        public static final int chat_text_recv = R.layout.chat_text_recv;
        public static final int chat_text_send = R.layout.chat_text_send;
        public static final int chat_view = R.layout.chat_view;
        public static final int chat_voice_recv = R.layout.chat_voice_recv;
        public static final int chat_voice_send = R.layout.chat_voice_send;
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int down_notify = R.layout.down_notify;
        public static final int force_update_dialog_view = R.layout.force_update_dialog_view;
        public static final int increase_carpooling_info = R.layout.increase_carpooling_info;
        public static final int mask_layout = R.layout.mask_layout;
        public static final int server_chooser = R.layout.server_chooser;
        public static final int update_dialog_view = R.layout.update_dialog_view;
    }

    /**
     * View ids used with findViewById. A lookup returns null when the id is not present in the
     * hierarchy searched, so using one of these against the wrong layout fails at the call site
     * rather than at compile time.
     */
    public static final class IdRes {

        public static final int app_carpool = R.id.app_carpool;
        public static final int app_tip = R.id.app_tip;
        public static final int app_wrapper = R.id.app_wrapper;
        public static final int bottom = R.id.bottom;
        public static final int btn_pic = R.id.btn_pic;
        public static final int btn_send = R.id.btn_send;
        public static final int btn_text = R.id.btn_text;
        public static final int btn_voice = R.id.btn_voice;
        public static final int button_layout = R.id.button_layout;
        public static final int carpool_bg = R.id.carpool_bg;
        public static final int chat_text_action_container = R.id.chat_text_action_container;
        public static final int chat_voice_action_bgcover = R.id.chat_voice_action_bgcover;
        public static final int chat_voice_action_container = R.id.chat_voice_action_container;
        public static final int clear = R.id.clear;
        public static final int delete = R.id.delete;
        public static final int gotoCamera = R.id.gotoCamera;
        public static final int gotoOS = R.id.gotoOS;
        /**
         * The http and tcp fields each come as an Ip and a Port pair, four ids in all.
         */
        public static final int httpIpET = R.id.httpIpET;
        public static final int httpPortET = R.id.httpPortET;
        public static final int lat = R.id.lat;
        public static final int lng = R.id.lng;
        public static final int mBreathPhoneButton = R.id.mBreathPhoneButton;
        public static final int message = R.id.message;
        public static final int mock_checkbox = R.id.mock_checkbox;
        public static final int msg_content = R.id.msg_content;
        public static final int msg_content_layout = R.id.msg_content_layout;
        public static final int negativeBtn = R.id.negativeBtn;
        public static final int positionBtn = R.id.positionBtn;
        public static final int progBar_download = R.id.progBar_download;
        public static final int record_container = R.id.record_container;
        public static final int record_tip = R.id.record_tip;
        public static final int resend = R.id.resend;
        public static final int send_fail = R.id.send_fail;
        /**
         * sent_label also exists in DrawableRes. The two live in different R classes, hold
         * different values and are not interchangeable, so the group name decides which one is
         * meant.
         */
        public static final int sent_label = R.id.sent_label;
        public static final int tcpIpET = R.id.tcpIpET;
        public static final int tcpPortET = R.id.tcpPortET;
        public static final int text_msg_edittext = R.id.text_msg_edittext;
        public static final int time = R.id.time;
        public static final int tip_bg = R.id.tip_bg;
        public static final int tv_download = R.id.tv_download;
        public static final int update_info = R.id.update_info;
        public static final int user_avatar = R.id.user_avatar;
        public static final int version_info = R.id.version_info;
        public static final int voice_len = R.id.voice_len;
    }

    /**
     * String ids for Context.getString and similar calls. The text, and whether an entry takes
     * format arguments, is defined in the string resources, so a caller that passes arguments must
     * match the placeholders there.
     */
    public static final class StringRes {

        /**
         * about_text1 through about_text6 are six separate ids with consecutive names. Their
         * numeric values are not guaranteed to be consecutive, so they cannot be reached by adding
         * an offset to about_text1.
         */
        public static final int about_text1 = R.string.about_text1;
        public static final int about_text2 = R.string.about_text2;
        public static final int about_text3 = R.string.about_text3;
        public static final int about_text4 = R.string.about_text4;
        public static final int about_text5 = R.string.about_text5;
        public static final int about_text6 = R.string.about_text6;
        public static final int about_version_driver = R.string.about_version_driver;
        public static final int about_version_passenger = R.string.about_version_passenger;
        public static final int address_number = R.string.address_number;
        public static final int alert_account_offline = R.string.alert_account_offline;
        public static final int alert_network_error = R.string.alert_network_error;
        public static final int alert_search_rule_error = R.string.alert_search_rule_error;
        public static final int app_name = R.string.app_name;
        public static final int app_type = R.string.app_type;
        public static final int app_version_name = R.string.app_version_name;
        public static final int assist_tip = R.string.assist_tip;
        public static final int back = R.string.back;
        public static final int btn_choose_from_mobile = R.string.btn_choose_from_mobile;
        public static final int btn_downloading = R.string.btn_downloading;
        public static final int btn_driver_downloading = R.string.btn_driver_downloading;
        public static final int btn_record_cancel = R.string.btn_record_cancel;
        public static final int btn_record_reserving = R.string.btn_record_reserving;
        public static final int btn_take_photo = R.string.btn_take_photo;
        public static final int cant_get = R.string.cant_get;
        public static final int confirm_password = R.string.confirm_password;
        public static final int dialog_exit_button_label = R.string.dialog_exit_button_label;
        public static final int dialog_msg_update_version_forcible = R.string.dialog_msg_update_version_forcible;
        public static final int dialog_msg_update_version_optional = R.string.dialog_msg_update_version_optional;
        public static final int dialog_title_new_version = R.string.dialog_title_new_version;
        public static final int different_password_error = R.string.different_password_error;
        public static final int from_to = R.string.from_to;
        public static final int get_verify_by_sms = R.string.get_verify_by_sms;
        public static final int hello = R.string.hello;
        public static final int history = R.string.history;
        public static final int hold_to_talk = R.string.hold_to_talk;
        public static final int input_name = R.string.input_name;
        public static final int input_oldpassword = R.string.input_oldpassword;
        public static final int input_password = R.string.input_password;
        public static final int kuaidi_assist = R.string.kuaidi_assist;
        public static final int label_pos_btn_no_sdcard = R.string.label_pos_btn_no_sdcard;
        public static final int login = R.string.login;
        public static final int logining = R.string.logining;
        public static final int menu_for_clear = R.string.menu_for_clear;
        public static final int menu_for_delete = R.string.menu_for_delete;
        public static final int menu_for_resend = R.string.menu_for_resend;
        public static final int message_no_sdcard = R.string.message_no_sdcard;
        public static final int mob_to_regist = R.string.mob_to_regist;
        public static final int modify_password = R.string.modify_password;
        public static final int network_error = R.string.network_error;
        public static final int new_old_password_error = R.string.new_old_password_error;
        /**
         * The notify entries form groups by prefix: generic download states, kuaidi_app states and
         * kuaidi_driver states. Names are kept verbatim from R.
         */
        public static final int notifu_kuaidi_app_download_again = R.string.notifu_kuaidi_app_download_again;
        public static final int notify_download_beginning = R.string.notify_download_beginning;
        public static final int notify_download_cancel = R.string.notify_download_cancel;
        public static final int notify_download_failure = R.string.notify_download_failure;
        public static final int notify_download_finished = R.string.notify_download_finished;
        public static final int notify_download_percentage = R.string.notify_download_percentage;
        public static final int notify_kuaidi_app_download_failure = R.string.notify_kuaidi_app_download_failure;
        public static final int notify_kuaidi_app_downloaded = R.string.notify_kuaidi_app_downloaded;
        public static final int notify_kuaidi_app_downloading = R.string.notify_kuaidi_app_downloading;
        public static final int notify_kuaidi_app_install = R.string.notify_kuaidi_app_install;
        public static final int notify_kuaidi_driver_download_failure = R.string.notify_kuaidi_driver_download_failure;
        public static final int notify_kuaidi_driver_downloading = R.string.notify_kuaidi_driver_downloading;
        public static final int notify_kuaidi_driver_install = R.string.notify_kuaidi_driver_install;
        public static final int nosd_tip = R.string.nosd_tip;
        public static final int offwork_nextexp = R.string.offwork_nextexp;
        /**
         * The four pull_to_refresh labels are pull, refreshing, release and tap.
         */
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
        public static final int pull_to_refresh_tap_label = R.string.pull_to_refresh_tap_label;
        public static final int regist_password_error = R.string.regist_password_error;
        public static final int resend_verify_code = R.string.resend_verify_code;
        public static final int resend_verify_code_sec = R.string.resend_verify_code_sec;
        public static final int save = R.string.save;
        public static final int send = R.string.send;
        public static final int set_password = R.string.set_password;
        public static final int set_password1 = R.string.set_password1;
        public static final int set_password2 = R.string.set_password2;
        public static final int setting = R.string.setting;
        public static final int sms_from = R.string.sms_from;
        public static final int sms_from_assist = R.string.sms_from_assist;
        public static final int sms_from_passenger = R.string.sms_from_passenger;
        /**
         * The template_ entries are grouped by name into card_order, chat, order and publish time
         * sets, plus template_date and template_last_time_in_minute. Suffixes such as 1DAY, 2DAY,
         * 20M and 1HOUR are part of the names.
         */
        public static final int template_card_order_time_not_exceeding_1DAY = R.string.template_card_order_time_not_exceeding_1DAY;
        public static final int template_card_order_time_not_exceeding_2DAY = R.string.template_card_order_time_not_exceeding_2DAY;
        public static final int template_chat_time_exceeding_1DAY = R.string.template_chat_time_exceeding_1DAY;
        public static final int template_chat_time_not_exceeding_1DAY = R.string.template_chat_time_not_exceeding_1DAY;
        public static final int template_chat_time_reservation = R.string.template_chat_time_reservation;
        public static final int template_date = R.string.template_date;
        public static final int template_last_time_in_minute = R.string.template_last_time_in_minute;
        public static final int template_order_time_not_exceeding_1DAY = R.string.template_order_time_not_exceeding_1DAY;
        public static final int template_order_time_not_exceeding_20M = R.string.template_order_time_not_exceeding_20M;
        public static final int template_order_time_not_exceeding_2DAY = R.string.template_order_time_not_exceeding_2DAY;
        public static final int template_publish_time_immediately = R.string.template_publish_time_immediately;
        public static final int template_publish_time_not_exceeeding_1HOUR = R.string.template_publish_time_not_exceeeding_1HOUR;
        public static final int template_publish_time_today = R.string.template_publish_time_today;
        public static final int template_publish_time_tomorrow = R.string.template_publish_time_tomorrow;
        public static final int title_no_sdcard = R.string.title_no_sdcard;
        public static final int tv_break_promise = R.string.tv_break_promise;
        public static final int tv_date_time = R.string.tv_date_time;
        public static final int tv_im_here = R.string.tv_im_here;
        public static final int tv_record_from = R.string.tv_record_from;
        public static final int tv_record_name = R.string.tv_record_name;
        public static final int tv_update = R.string.tv_update;
        /**
         * Update prompts come in two parallel sets, forcible and optional, each with a base text,
         * an ok entry and a cancel entry. The forcible set adds title, and the optional set adds
         * default and tile. The dialog_msg_update_version pair above is separate from both sets.
         */
        public static final int update_version_forcible = R.string.update_version_forcible;
        public static final int update_version_forcible_cancel = R.string.update_version_forcible_cancel;
        public static final int update_version_forcible_ok = R.string.update_version_forcible_ok;
        public static final int update_version_forcible_title = R.string.update_version_forcible_title;
        public static final int update_version_optional = R.string.update_version_optional;
        public static final int update_version_optional_cancel = R.string.update_version_optional_cancel;
        public static final int update_version_optional_default = R.string.update_version_optional_default;
        public static final int update_version_optional_ok = R.string.update_version_optional_ok;
        public static final int update_version_optional_tile = R.string.update_version_optional_tile;
        public static final int upload_album = R.string.upload_album;
        public static final int upload_camera = R.string.upload_camera;
        public static final int verify = R.string.verify;
        public static final int your_mob_number_is = R.string.your_mob_number_is;
    }

    /**
     * Holds the ClickLimitButton attribute set in the R.styleable shape: one int array plus one
     * index constant per attribute.
     */
    public static final class StyleableRes {

        /**
         * This array is passed to obtainStyledAttributes. The returned TypedArray stores values by
         * their position in this array, not by attribute id. The array object is shared by every
         * reader.
         */
        public static final int[] ClickLimitButton = new int[] {
            R.attr.click_interval,
        };
        /**
         * This is the position of click_interval in the array above, which is 0 because it is the
         * first and only entry. A new attribute has to be appended to the array and given the next
         * index, 1, or reads through the TypedArray pick up the wrong value.
         */
        public static final int ClickLimitButton_click_interval = 0;
    }
}

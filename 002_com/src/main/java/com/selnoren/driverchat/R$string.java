/*
 * Lists string resource IDs; code passes one to getString or to a view's setText to get the text
 * for the current locale, so the same ID can yield different text per language.
 */
package com.selnoren.driverchat;

public final class R$string {
    
    public static final int shortwords=0x7f070007;
    
    public static final int label_send=0x7f070008;
    public static final int label_speech_send=0x7f070009;
    
    /**
     * common_message1 to common_message5 take consecutive IDs 0x7f07000a to 0x7f07000e.
     */
    public static final int common_message1=0x7f07000a;
    public static final int common_message2=0x7f07000b;
    public static final int common_message3=0x7f07000c;
    public static final int common_message4=0x7f07000d;
    public static final int common_message5=0x7f07000e;
    
    public static final int template_chat_time_not_exceeding_1DAY=0x7f070011;
    public static final int template_chat_time_exceeding_1DAY=0x7f070012;
    public static final int template_chat_time_reservation=0x7f070013;
    /**
     * tv_date_time at 0x7f070010 sits just before the three chat time templates at 0x7f070011 to
     * 0x7f070013.
     */
    public static final int tv_date_time=0x7f070010;
    public static final int voiceactionhelper_short_talk=0x7f07000f;
    
    public static final int label_button_commented=0x7f070001;
    
    public static final int label_external_storage_positive_button=0x7f070002;
    
    public static final int understand_voiceinput_title=0x7f070000;
    
    public static final int label_speech_record=0x7f070006;
    public static final int chatactivity_committing=0x7f070015;
    
    public static final int tv_break_promise=0x7f070014;
    
    public static final int menu_for_resend=0x7f070016;
    public static final int back=0x7f070004;
    public static final int backtomap=0x7f070005;
    public static final int common_bottom_cancel=0x7f070017;
    public static final int app_name=0x7f070003;
    public static final int et_hint_input=0x7f070018;
}

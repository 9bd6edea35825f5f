/*
 * Lists view IDs that layouts assign to widgets, so code can find a view with findViewById and
 * compare the ID of a clicked view. Each value is unique across the class, which lets one click
 * handler tell views apart by ID alone; views that use the same ID name in different layouts share
 * one value.
 */
package com.selnoren.driverchat;

public final class R$id {
    
    public static final int unwork=0x7f0a0000;
    public static final int work=0x7f0a0001;
    
    public static final int title_bar_chat=0x7f0a0002;
    public static final int listView=0x7f0a0003;
    
    public static final int button_layout=0x7f0a0015;
    public static final int bottomer=0x7f0a0004;
    public static final int interceptview_toast=0x7f0a0005;
    
    public static final int voice_input=0x7f0a0006;
    public static final int record_animation_view=0x7f0a0007;
    public static final int understand_cancel=0x7f0a0008;
    public static final int understand_confirm=0x7f0a0009;
    public static final int ll_msg_panel=0x7f0a000b;
    public static final int image_alpha=0x7f0a000a;
    public static final int rl_panel=0x7f0a000c;
    public static final int button_mode_change=0x7f0a000d;
    public static final int image_mode_change=0x7f0a000e;
    public static final int rl_edit_msg=0x7f0a000f;
    public static final int button_send_speech_msg=0x7f0a0010;
    public static final int edittext_text_msg=0x7f0a0011;
    public static final int imagebutton_text=0x7f0a0012;
    public static final int imagebutton_send_text=0x7f0a0013;
    public static final int message=0x7f0a0014;
    public static final int textView_title=0x7f0a0016;
    
    public static final int button_cancel_popup=0x7f0a001c;
    /**
     * The five message buttons take consecutive IDs 0x7f0a0017 to 0x7f0a001b, and the cancel
     * button follows at 0x7f0a001c even though it is declared before them.
     */
    public static final int button_msg1=0x7f0a0017;
    public static final int button_msg2=0x7f0a0018;
    public static final int button_msg3=0x7f0a0019;
    public static final int button_msg4=0x7f0a001a;
    public static final int button_msg5=0x7f0a001b;
    
    /**
     * The title bar views hold consecutive IDs from title_left_btn at 0x7f0a0025 to title at
     * 0x7f0a0029, with title_right_btn at 0x7f0a0027 between the two red dot IDs.
     */
    public static final int title_right_btn=0x7f0a0027;
    public static final int new_icon=0x7f0a0023;
    public static final int voice_len=0x7f0a0022;
    public static final int time=0x7f0a0024;
    public static final int msg_content_layout=0x7f0a0021;
    public static final int msg_content=0x7f0a001e;
    public static final int sent_label=0x7f0a001f;
    public static final int order_icon_remind_fail2=0x7f0a0020;
    public static final int timeLine=0x7f0a001d;
    
    /**
     * For 左侧文本按钮
     */
    public static final int title_left_btn=0x7f0a0025;
    
    /**
     * For 左侧文本按钮提示性红点
     */
    public static final int title_left_red=0x7f0a0026;

    /**
     * For 右侧文本按钮提示性红点
     */
    public static final int title_right_red=0x7f0a0028;

    /**
     * For 标题
     */
    public static final int title=0x7f0a0029;
    /**
     * resend carries the highest view ID in this class, 0x7f0a002a.
     */
    public static final int resend=0x7f0a002a;
}

/*
 * Lists layout resource IDs that code passes to an inflater or to setContentView to build screens,
 * list rows and popups from XML.
 */
package com.selnoren.driverchat;

public final class R$layout {
    
    public static final int driverchat_chat_system=0x7f030003;
    public static final int driverchat_activity_load=0x7f030000;
    public static final int driverchat_activity_main=0x7f030001;
    public static final int driverchat_mask_layout=0x7f030009;
    public static final int driverchat_chat_message_panel=0x7f030002;
    
    /** Time Line Layout
   */
    public static final int driverchat_time_line=0x7f03000a;
    public static final int driverchat_comments=0x7f030004;
    /** ViewLine1
   */
    public static final int driverchat_view_line1=0x7f03000b;
    /** ViewLine2
   */
    public static final int driverchat_view_line2=0x7f03000c;
    /** 
     * Driver Chat Related:
     */
    public static final int driverchat_driver_chat_voice_send_panel=0x7f030008;
    /**
     * Chat message rows come in send and receive variants for both voice and text, four layout IDs
     * in all.
     */
    public static final int driverchat_driver_chat_voice_receiver_panel=0x7f030007;
    public static final int driverchat_driver_chat_text_receive_panel=0x7f030005;
    public static final int driverchat_driver_chat_text_send_panel=0x7f030006;
    public static final int driverchat_view_title_bar=0x7f03000d;
}

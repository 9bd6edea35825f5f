/*
 * Holds int handles for animation resources, which code passes to Android APIs that load an
 * animation or a screen transition by ID rather than by file.
 */
package com.selnoren.driverchat;

public final class R$anim {
    
    /**
     * Custom animation for commentPopupWindows.
     */
    public static final int driverchat_popup_chat_comment_in=0x7f040009;
    
    /**
     * Animation of a playing voice message.
     */
    public static final int driverchat_anim_voice_playing_left=0x7f040000;
    /**
     * Right-side counterpart of the left voice playing animation, one entry above it.
     */
    public static final int driverchat_anim_voice_playing_right=0x7f040001;
    /**
     * Exit counterpart of the popup comment in animation declared first.
     */
    public static final int driverchat_popup_chat_comment_out=0x7f04000a;
    public static final int driverchat_fragment_custom_left_in=0x7f040002;
    public static final int driverchat_fragment_custom_left_out=0x7f040003;
    public static final int driverchat_fragment_custom_right_in=0x7f040004;
    public static final int driverchat_fragment_custom_right_out=0x7f040005;
    public static final int driverchat_fragment_custom_top_in=0x7f040006;
    public static final int driverchat_fragment_custom_top_out=0x7f040007;
    public static final int driverchat_fragment_no_anim=0x7f040008;
}

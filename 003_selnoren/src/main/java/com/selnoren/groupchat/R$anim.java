/*
 * Holds integer ids for nine animation resources, each sharing the 0x7f04 type prefix.
 */
package com.selnoren.groupchat;

public final class R$anim {
    public static final int anim_voice_playing_left = 0x7f040000;
    public static final int anim_voice_playing_right = 0x7f040001;
    /**
     * 0x7f040000 is 2130968576, so these decimal values are entries 2 through 8 of the same run.
     */
    public static final int fragment_custom_left_in = 2130968578;
    public static final int fragment_custom_left_out = 2130968579;
    public static final int fragment_custom_right_in = 2130968580;
    public static final int fragment_custom_right_out = 2130968581;
    public static final int fragment_custom_top_in = 2130968582;
    public static final int fragment_custom_top_out = 2130968583;
    public static final int fragment_no_anim = 2130968584;
}

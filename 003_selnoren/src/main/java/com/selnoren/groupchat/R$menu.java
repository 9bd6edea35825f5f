/*
 * Holds one menu resource id, channel_talk_menu, at 2131427328, which is 0x7f0b0000.
 */
package com.selnoren.groupchat;

public final class R$menu {
    public static final int channel_talk_menu = 2131427328;
}

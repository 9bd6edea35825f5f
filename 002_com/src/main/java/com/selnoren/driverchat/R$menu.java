/*
 * Holds the two menu resource IDs that a menu inflater accepts.
 */
package com.selnoren.driverchat;

public final class R$menu {
    public static final int driverchat_main=0x7f090001;
    
    public static final int driverchat_chat_menu=0x7f090000;
}

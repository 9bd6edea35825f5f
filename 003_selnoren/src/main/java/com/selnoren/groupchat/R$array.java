/*
 * Holds a single array resource id, 2131296256, which is 0x7f090000, entry 0 of the array type.
 */
package com.selnoren.groupchat;

public final class R$array {
    public static final int channel_talk_picture_source = 2131296256;
}

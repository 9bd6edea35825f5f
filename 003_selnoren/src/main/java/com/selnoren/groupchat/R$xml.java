/*
 * Holds two xml resource ids, 2131034112 and 2131034113, entries 0 and 1 under the 0x7f05 prefix.
 */
package com.selnoren.groupchat;

public final class R$xml {
    public static final int experssion_config = 2131034112;
    public static final int preferences = 2131034113;
}

/*
 * Holds channel state in static fields, so every reader and writer in the process shares one copy.
 */
package com.selnoren.groupchat.common;

import java.util.ArrayList;
import java.util.List;

public final class ChannelState {
    public static int selectedPosition = 0;

    public static int totalCount = 0;
    public static boolean soundEnabled = true;
    public static List<String> messageList = new ArrayList<String>();

}

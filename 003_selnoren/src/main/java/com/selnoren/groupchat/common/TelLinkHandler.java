/*
 * Recognizes tel: links and dials the number after the prefix through a PhoneCaller bound to the
 * given activity.
 */
package com.selnoren.groupchat.common;

import android.app.Activity;

public final class TelLinkHandler {
    private final PhoneCaller telDialer;

    public TelLinkHandler(final Activity activity) {
        telDialer = new PhoneCaller(activity);
    }

    /**
     * Returns true for any url starting with "tel:", so the caller knows it was handled;
     * "tel:12345" dials "12345". A null url throws NullPointerException.
     */
    public final boolean handleTelUrl(final String url) {

        final boolean ret = url.startsWith("tel:");

        if (ret) {
            final String num_head = "tel:";
            int pos = -1;
            if (-1 != (pos = url.indexOf(num_head))) {
                final int start = pos + num_head.length();
                final int end = url.length();
                final String mobile = url.substring(start, end);
                telDialer.call(mobile);
            }
        }

        return ret;
    }
}

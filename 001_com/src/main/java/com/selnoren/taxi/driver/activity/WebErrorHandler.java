/*
 * A handler on the given looper; on a WHAT_PAGE_RELOAD message it has the web activity switch from
 * its error view back to the web view, and it ignores all other codes.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebErrorHandler extends Handler {

    final ChannelWebViewActivity activity;

    WebErrorHandler(ChannelWebViewActivity activity, Looper looper) {
        // The looper decides which thread runs handleMessage.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ChannelWebViewActivity.WHAT_PAGE_RELOAD:
                activity.switchWebViewFromError();
                break;
        }
    }
}

package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Three seconds after a reload (WHAT_PAGE_RELOAD, 1000): unless the page failed again, the web
 * view replaces the error page.
 */
class PageReloadHandler extends Handler {

    final ChannelWebViewActivity activity;

    PageReloadHandler(ChannelWebViewActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ChannelWebViewActivity.WHAT_PAGE_RELOAD && !activity.pageLoadError) {
            activity.switchWebViewFromError();
        }
    }
}

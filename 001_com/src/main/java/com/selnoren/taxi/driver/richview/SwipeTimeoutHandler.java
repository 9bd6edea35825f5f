package com.selnoren.taxi.driver.richview;

import android.os.Handler;
import android.os.Message;

class SwipeTimeoutHandler extends Handler {
    final SwipeListView view;

    SwipeTimeoutHandler(SwipeListView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Makes an unanimated jump to page 3;
            // countdowns restart only if the panel was closed by then.
            case SwipeListView.delayMessageId: {
                view.setCurrentItem(3, false);
                view.refreshIfIdle();
                break;
            }
        }
    }
}

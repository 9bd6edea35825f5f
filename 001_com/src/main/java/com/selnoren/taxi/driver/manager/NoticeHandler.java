package com.selnoren.taxi.driver.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.messages.DisplayGate;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles NoticeManager's MSG_SHOW, MSG_HIDE and MSG_REFRESH. All handling runs on the main
 * looper.
 */
class NoticeHandler extends Handler {
    final NoticeManager owner;

    NoticeHandler(NoticeManager noticeManager, Looper looper) {
        super(looper);
        this.owner = noticeManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NoticeManager.MSG_SHOW: // 显示
                owner.suppressed = false;
                // Each show gets a fresh flag; the previous flag is cleared first so its gate stops.
                // Hide only clears the current one.
                if (owner.timerActive != null) {
                    owner.timerActive.set(false);
                }
                owner.timerActive = new AtomicBoolean(true);
                new DisplayGate(owner.timerActive, 3).register();
                owner.messageListener.scheduleNext();
                break;
            case NoticeManager.MSG_HIDE: // 隐藏
                owner.suppressed = true;
                // A hide that arrives before any show finds no flag.
                if (owner.timerActive != null) {
                    owner.timerActive.set(false);
                }
                break;
            case NoticeManager.MSG_REFRESH: // 刷新
                owner.suppressed = false;
                owner.messageListener.scheduleNext();
                break;
            default:
                break;
        }
    }
}

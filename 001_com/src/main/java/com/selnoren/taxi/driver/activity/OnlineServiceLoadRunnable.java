package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.db.ChatSmsDao;

/**
 * When run, deletes this chat's messages (the clear-records confirm) via ChatSmsDao.
 */
class OnlineServiceLoadRunnable implements Runnable {
    final OnlineServiceActivity activity;

    OnlineServiceLoadRunnable(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatSmsDao.deleteByOrderId(activity.messageSender.getOrderId(), activity);
    }
}

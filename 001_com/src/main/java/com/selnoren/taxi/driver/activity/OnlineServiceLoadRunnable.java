package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.db.ChatSmsDao;

/**
 * When run, inserts the chat holder's current messages into the database via ChatSmsDao.
 */
class OnlineServiceLoadRunnable implements Runnable {
    final OnlineServiceActivity activity;

    OnlineServiceLoadRunnable(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public void run() {
        ChatSmsDao.insertChatSms(activity.chatHolder.getChatSms(), activity);
    }
}

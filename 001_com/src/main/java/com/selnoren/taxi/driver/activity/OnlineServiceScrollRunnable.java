package com.selnoren.taxi.driver.activity;

/**
 * Selects the last chat entry, index count minus one, to scroll the list to the end.
 */
class OnlineServiceScrollRunnable implements Runnable {
    final OnlineServiceActivity activity;

    OnlineServiceScrollRunnable(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.chatAdapter.getCount() - 1);
    }
}

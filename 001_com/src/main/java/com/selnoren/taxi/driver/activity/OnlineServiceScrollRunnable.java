/*
 * Scrolls the chat list to its last row.
 */
package com.selnoren.taxi.driver.activity;

class OnlineServiceScrollRunnable implements Runnable {
    final OnlineServiceActivity activity;

    OnlineServiceScrollRunnable(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The last row's index is count - 1, so with 5 rows row 4 is selected.
        activity.listView.setSelection(activity.chatAdapter.getCount() - 1);
    }
}

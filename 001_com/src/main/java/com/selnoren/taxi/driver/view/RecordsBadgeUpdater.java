/*
 * Refreshes the titlebar's records unread badge. It first clears expired unread records. If any
 * were cleared, it broadcasts RECORDS_UNREAD_CHANGED with the TaxiApp instance's hash code under
 * AppCode. Only then does it read the unread count, so the count is taken after the clearing.
 */
package com.selnoren.taxi.driver.view;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.RecordsDao;

class RecordsBadgeUpdater implements Runnable {
    final MainTitlebarView titlebar;

    RecordsBadgeUpdater(MainTitlebarView titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public void run() {
        if (RecordsDao.clearExpiredUnread(App.getInstance2().getApplicationContext()) > 0) {
            Intent intent = new Intent("RECORDS_UNREAD_CHANGED");
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            this.titlebar.getContext().sendBroadcast(intent);
        }
        int unread = RecordsDao.getUnreadCount(App.getInstance2().getApplicationContext());
        // Counts of zero or less hide the badge; larger ones are capped at 99 for display.
        if (unread <= 0) {
            this.titlebar.recordUnreadText.setVisibility(View.GONE);
            return;
        }
        this.titlebar.recordUnreadText.setVisibility(View.VISIBLE);
        this.titlebar.recordUnreadText.setText("" + Math.min(99, unread));
    }
}

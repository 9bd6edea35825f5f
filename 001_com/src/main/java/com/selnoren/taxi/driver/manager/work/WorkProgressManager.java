/*
 * Holds the display texts for the online time and order count, and sends a broadcast whenever
 * either one changes. beginWork seeds both with starting texts, and setOnlineTime and
 * setOrderAmount update them from server replies. clearProgress and reset empty both texts without
 * broadcasting. While a value is empty, its getter returns an "updating" string instead.
 */
package com.selnoren.taxi.driver.manager.work;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;

public class WorkProgressManager {

    private Context context;

    private String onlineTimeText;

    private String orderAmountText;

    public WorkProgressManager(final Context context) {
        this.context = context;

        this.onlineTimeText = null;
        this.orderAmountText = null;
    }

    private void broadcastOnlineTimeChanged() {
        final Intent intent = new Intent("broadcast_onlinetimechanged");
        // The AppCode extra carries the hash code of the TaxiApp instance that sent the broadcast.
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        this.context.sendBroadcast(intent);
    }

    private void broadcastOrderAmountChanged() {
        final Intent intent = new Intent("broadcast_orderamountchanged");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        this.context.sendBroadcast(intent);
    }

    public String getOnlineTimeText() {
        return (TextUtils.isEmpty(this.onlineTimeText) ?
                this.context.getString(R.string.work_progress_updating) : this.onlineTimeText);
    }

    public void setOrderAmount(final int amount) {
        // A negative amount is ignored, so both text and broadcast stay unchanged. For example, 3
        // formats the on-work template with "3", while -1 does nothing.
        if (amount >= 0) {
            this.orderAmountText = String.format(this.context.getString(R.string.work_progress_orderamount_onwork), "" + amount);
            this.broadcastOrderAmountChanged();
        }
    }

    public void setOnlineTime(final String timeText) {
        // Null or empty text is stored as well, and then reads back as the updating string.
        this.onlineTimeText = timeText;
        this.broadcastOnlineTimeChanged();
    }

    public String getOrderAmountText() {
        return (TextUtils.isEmpty(this.orderAmountText) ?
                this.context.getString(R.string.work_progress_updating) : this.orderAmountText);
    }

    /**
     * Returns stateEmpty until an order amount text exists, and stateWithValue after that. Online
     * time plays no part in the result.
     */
    public int getWorkState() {
        return (TextUtils.isEmpty(this.orderAmountText)) ?
                OnlineTimeReporter.stateEmpty : OnlineTimeReporter.stateWithValue;
    }

    /**
     * No broadcast is sent when the values are cleared.
     */
    public void clearProgress() {
        this.onlineTimeText = null;
        this.orderAmountText = null;
    }

    public void reset() {
        this.clearProgress();
    }

    public void beginWork() {
        this.onlineTimeText = this.context.getString(R.string.work_progress_onlineTime_onwork);
        // The order amount starts at "0", using the same template as setOrderAmount.
        this.orderAmountText = String.format(this.context.getString(R.string.work_progress_orderamount_onwork), "0");
        this.broadcastOnlineTimeChanged();
        this.broadcastOrderAmountChanged();
    }

}

/*
 * Handles the server reply to the transaction: it hides the progress dialog, shows a notice toast
 * on code 0 and then closes the screen whatever the outcome.
 */
package com.selnoren.taxi.driver.activity;

import android.widget.Toast;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.response.ResponseBean;

class RabReportResponseListener implements TransactionListener {

    final RabDetailActivity activity;

    RabReportResponseListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int transactionId, TransactionResult result) {
        activity.hideDialog();
        TextPacket dataPacket = (TextPacket) result.getResponse();
        // A null parse result or a non-zero code only skips the toast; the screen still closes.
        ResponseBean responseBean = (ResponseBean) dataPacket.parse(ResponseBean.class);
        if (responseBean != null && responseBean.getCode() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.message_inform_dialog, Toast.LENGTH_LONG).show();
        }
        activity.closeWithAnimation();
    }

    @Override
    public boolean isStopped() {
        // Reports the transaction as stopped once the activity is finishing, and supportsRetry
        // below declines retries.
        return activity.isFinishing();
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }
}

/*
 * Handles the server's reply to a carpooling update started from QuickSetDialogFragment. The reply
 * is parsed into a CarPoolingResponse and branched three ways: a missing body or missing result
 * shows a failure toast, and a nonzero code goes to the fragment's onCarpoolingResult. On success,
 * the carpooling fields held on the fragment are saved with the server's timestamp, then the quick
 * settings are applied and the quick-set panel is hidden. QuickSetResultListener fills those
 * fields before the request is made.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.text.TextUtils;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.response.CarPoolingResponse;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.util.ToastUtil;

class CarPoolingResponseListener implements TransactionListener {
    final QuickSetDialogFragment fragment;

    CarPoolingResponseListener(QuickSetDialogFragment quickSetDialogFragment) {
        this.fragment = quickSetDialogFragment;
    }

    @Override
    public void onComplete(int predictedNetworkType, TransactionResult result) {
        // Nothing runs once the fragment has lost its activity, because every branch needs it for
        // a toast or for the host activity.
        if (this.fragment.getActivity() != null) {
            this.fragment.dismissProgress();
            // The cast expects the transaction's response to be a TextPacket; a null parse result
            // means the body could not be read as a CarPoolingResponse.
            CarPoolingResponse mCmdRp = (CarPoolingResponse) ((TextPacket) result.getResponse()).parse(CarPoolingResponse.class);
            if (mCmdRp == null) {
                ToastUtil.showToast(this.fragment.getActivity(), R.string.carpooling_update_fail);
            } else if (mCmdRp.getCode() != 0) {
                this.fragment.onCarpoolingResult(mCmdRp.getCode());
            } else if (mCmdRp.getResult() == null) {
                ToastUtil.showToast(this.fragment.getActivity(), R.string.carpooling_update_fail);
            } else {
                // The save comes before the panel is hidden, so the stored state already holds the
                // new values when the settings are applied.
                this.fragment.carpoolingStore.save(this.fragment.carpoolingTaxiId, this.fragment.carpoolingEndAddress, this.fragment.carpoolingStartAddress, this.fragment.carpoolingOriginalId, mCmdRp.getResult().getTs(), null);
                // An empty taxi id means the driver left carpooling, so a quit toast is shown;
                // otherwise a sound plays instead.
                if (TextUtils.isEmpty(this.fragment.carpoolingTaxiId)) {
                    ToastUtil.showToast(this.fragment.getActivity(), R.string.carpooling_quit_success);
                } else {
                    SoundPlayer.getInstance().play(18);
                }
                this.fragment.applyQuickSettings();
                ((MainActivity) this.fragment.getHostActivity()).hideQuickSetFragment();
            }
        }
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    /**
     * Both flags are fixed at false, so the transaction layer never sees this listener as stopped
     * or retryable.
     */
    @Override
    public boolean supportsRetry() {
        return false;
    }
}

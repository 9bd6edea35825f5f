/*
 * Routes clicks from on-work order items by view id. The left area opens RabDetailActivity for the
 * clicked order. The voice area plays that order's voice. The grab label finishes the multi-order
 * play and then schedules a grab check for the order.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RabDetailActivity;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;

import java.io.Serializable;

class OnworkOrderEventListener implements ClickCallback {
    /**
     * Separate throttles for opening details and for grabbing, so one action does not block the
     * other.
     */
    private CurrentTimeThrottle detailThrottle = new CurrentTimeThrottle();
    final OnworkFragment fragment;
    private CurrentTimeThrottle rabThrottle = new CurrentTimeThrottle();

    OnworkOrderEventListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onViewClick(View v, int key, Object obj) {
        switch (key) {
            case R.id.left:
                // The detail screen opens only when its throttle passes and the action handler is
                // not busy.
                if (this.detailThrottle.tryPass() && !this.fragment.actionHandler.isBusy()) {
                    Intent it = new Intent(this.fragment.getHostActivity(), RabDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // obj must be a Serializable order; it is passed under the key KEY_ORDERINFO.
                    bundle.putSerializable("KEY_ORDERINFO", (Serializable) obj);
                    it.putExtras(bundle);
                    this.fragment.startActivity(it);
                    // The custom transition must be set straight after startActivity to take
                    // effect.
                    this.fragment.getHostActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                    DebugLog.logDebug("Cb");
                    return;
                }
                return;
            case R.id.voice:
                // Voice playback has no throttle and no busy check.
                this.fragment.actionHandler.playVoice((OrderInfo) obj);
                return;
            case R.id.rabLabel:
                if (this.rabThrottle.tryPass()) {
                    AnalyticsHelper.sendEvent("ocb");
                    // finishRab runs before the grab check is scheduled for this order.
                    PlayCenterMultiOrder.getInstance().finishRab();
                    this.fragment.actionHandler.scheduleGrabCheck((OrderInfo) obj);
                    return;
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Routes clicks on the hitch-hiking settings screen by comparing the clicked view with the
 * activity's fields. Time rows seed activity.timePicker from the stored HH:mm value, show the
 * picker and record which time view is being edited. Address rows start PickAddressActivity with
 * request code 1 for the back address and 2 for the out address. The save button validates
 * activity.info, skips the request when isModified reports no change, and otherwise shows a
 * progress dialog, arms a 15-second timeout on activity.handler and calls reportTrip with that
 * same handler.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class HitchHikingClickListener implements View.OnClickListener {

    final HitchHikingActivity activity;

    HitchHikingClickListener(HitchHikingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.startTimeLayout) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                // A fixed date is prepended so the HH:mm outtime fits the yyyy-MM-dd HH:mm
                // pattern; only hour and minute are used. The second argument is minutes divided
                // by 10, so 07:35 passes 7 and 3. An empty, null or malformed outtime throws
                // ParseException, the stack trace is printed and the picker keeps its earlier
                // initial time.
                date = dateFormat.parse("2014-07-11 " + activity.info.getOuttime());
                activity.timePicker.setInitialTime(date.getHours(), date.getMinutes() / 10);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ToastUtil.showNoopToast(activity, activity.getString(R.string.setting_hitchiking_outtime));
            // The isVisible check avoids showing the picker fragment a second time while it is
            // already on screen.
            if (!activity.timePicker.isVisible()) {
                activity.timePicker.show(activity.getSupportFragmentManager(), "dialog");
            }
            // Records startTimeView's id as selected, which is what separates this branch from the
            // stop-time branch that records stopTimeView.
            activity.setSelectedViewId(activity.startTimeView.getId());

        } else if (v == activity.stopTimeLayout) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                // Same parsing and ten-minute split as the start branch, applied to backtime.
                date = dateFormat.parse("2014-07-11 " + activity.info.getBacktime());
                activity.timePicker.setInitialTime(date.getHours(), date.getMinutes() / 10);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ToastUtil.showNoopToast(activity, activity.getString(R.string.setting_hitchiking_backtime));
            if (!activity.timePicker.isVisible()) {
                activity.timePicker.show(activity.getSupportFragmentManager(), "dialog");
            }
            activity.setSelectedViewId(activity.stopTimeView.getId());
        } else if (v == activity.stopAddressLayout) {
            Intent i = new Intent(activity, PickAddressActivity.class);
            i.putExtra("key_searchbox_hint",
                    activity.getString(R.string.hitchhiking_search_backaddress));
            // Request code 1 marks a back-address pick and 2 an out-address pick, so the two
            // results can be told apart.
            activity.startActivityForResult(i, 1);
        } else if (v == activity.startAddressLayout) {
            Intent i = new Intent(activity, PickAddressActivity.class);
            i.putExtra("key_searchbox_hint",
                    activity.getString(R.string.hitchhiking_search_outaddress));
            activity.startActivityForResult(i, 2);
        } else if (v == activity.saveButton) {
            AnalyticsHelper.sendEvent("mnd", null);
            ToastUtil.showNoopToast(activity, activity.getString(R.string.save));
            // Checks run in a fixed order and only the first missing item is reported: out time,
            // back time, back address, out address, then back and out coordinates. A coordinate of
            // zero or below counts as missing, so any negative latitude or longitude is rejected
            // too.
            if (TextUtils.isEmpty(activity.info.getOuttime())) {
                ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchiking_missouttime));
            } else if (TextUtils.isEmpty(activity.info.getBacktime())) {
                ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchiking_missbacktime));
            } else if (TextUtils.isEmpty(activity.info.getBackaddress())) {
                ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchiking_missbackaddress));
            } else if (TextUtils.isEmpty(activity.info.getOutaddress())) {
                ToastUtil.showToast(activity, activity.getString(R.string.hitchhiking_startaddresshint));
            } else if (activity.info.getBacklat() <= 0 || activity.info.getBacklng() <= 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchiking_missbacklatlng));
            } else if (activity.info.getOutlat() <= 0 || activity.info.getOutlng() <= 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchiking_missbacklatlng));
            } else {
                // 比较相同则不提交
                if (!activity.isModified(activity.info)) {
                    // 未修改时不请求接口，直接在本地提示保存成功
                    ToastUtil.showToast(activity, activity.getString(R.string.setting_hitchhiking_saved));

                    // Returning here leaves the screen open, with no progress dialog and no
                    // timeout posted.
                    return;
                }
                // 提交修改
                activity.showProgressDialog(activity.getString(R.string.setting_hitchiking_saving));
                // HitchHikingHandler removes pendingRunnable from activity.handler when message
                // 70005 arrives, so posting and removal must use this same handler.
                activity.handler.postDelayed(activity.pendingRunnable, 15000); // 15s延迟任务，请求超时自动关闭对话框
                // Arguments go in the order did, out time, back time, back lat and lng, back
                // address, out address, out lat and lng, then the handler for the reply.
                DriverApi.getInstance().reportTrip(App.getInstance2().getUserInfo().getDid(),
                        activity.info.getOuttime(), activity.info.getBacktime(), activity.info.getBacklat(),
                        activity.info.getBacklng(), activity.info.getBackaddress(), activity.info.getOutaddress(),
                        activity.info.getOutlat(), activity.info.getOutlng(), activity.handler);
            }

        } else if (v == activity.startAddressLayout) {
            Intent intent = new Intent(activity, PickAddressActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}

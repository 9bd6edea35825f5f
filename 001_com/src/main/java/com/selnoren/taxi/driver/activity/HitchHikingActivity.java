/*
 * Edits a driver's saved hitchhiking plan: an outbound time and address and a return time and
 * address, all held in the info object. onCreate loads the current user's stored plan from
 * AppPreferences and copies its fields into the views. The time picker callback and the address
 * results from started activities each write into info and into the matching view. Back navigation
 * compares info with the stored text and asks for confirmation before unsaved edits are dropped.
 * The handler and its pending runnable are shared with the helper listener classes, and the
 * runnable is removed when the activity is destroyed.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.HitchHikingInfo;
import com.selnoren.taxi.driver.fragment.timepick.TimePickerDialogFragment;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.view.wheelview.WheelPicker;
import com.selnoren.taxi.util.JsonUtils;

public class HitchHikingActivity extends StatusOkActivity implements TimePickerDialogFragment.OnTimePickedListener {
    private TitleBar titleBar;
    LinearLayout startTimeLayout;
    LinearLayout stopTimeLayout;
    LinearLayout stopAddressLayout;
    LinearLayout startAddressLayout;
    private TextView startAddressView;
    private TextView stopAddressView;
    TextView startTimeView;
    TextView stopTimeView;
    Button saveButton;
    TimePickerDialogFragment timePicker;

    /**
     * View id of the time row the picker was opened for. onTimePicked compares it with the
     * startTimeView and stopTimeView ids, so it must be set through setSelectedViewId before the
     * picker reports a time.
     */
    private int selectedViewId;

    /**
     * Working copy of the plan being edited. onCreate replaces it with the stored plan when one
     * exists, and isModified compares it against storage.
     */
    HitchHikingInfo info = new HitchHikingInfo();
    /**
     * Id of the current user, used as the key for stored plan data; it stays empty when no user
     * info is available.
     */
    String userDid = "";

    Handler handler = new HitchHikingHandler(this);
    private View.OnClickListener leftClickListener = new HitchHikingToggleClickListener(this);
    private View.OnClickListener clickListener = new HitchHikingClickListener(this);
    private DialogInterface.OnClickListener dialogClickListener = new HitchHikingDialogListener(this);
    Runnable pendingRunnable = new HitchHikingHideDialogRunnable(this);

    /**
     * With nothing stored, the form counts as changed as soon as the return address, return time
     * or outbound time is filled; the outbound address is not checked in this branch.
     */
    boolean isModified(HitchHikingInfo info) {
        boolean modified = false;
        String strInfo = AppPreferences.getInstance().getHitchRideInfo(userDid);
        if (TextUtils.isEmpty(strInfo)) {
            if (!TextUtils.isEmpty(info.getBackaddress()) || !TextUtils.isEmpty(info.getBacktime())
                    || !TextUtils.isEmpty(info.getOuttime())) {
                modified = true;
            }
        } else {
            // With a stored plan, the form counts as changed whenever the JSON text of info
            // differs from the stored text character for character.
            String userInfo = JsonUtils.toJson(info);
            if (!userInfo.equals(strInfo)) {
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Finishes first and then sets the exit transition, which Android applies to the finish just
     * requested.
     */
    final void closeWithAnimation() {
        HitchHikingActivity.this.finish();
        overridePendingTransition(R.anim.fragment_no_anim,
                R.anim.fragment_custom_right_out);
    }

    final void showExitConfirmDialog() {
        showChoiceDialog(getString(R.string.registactivity_notice), getString(R.string.setting_hitchhiking_notsaved),
                getString(R.string.setting_hitchhiking_confirmexit), dialogClickListener, getString(R.string.label_button_commented), null);
    }

    @Override
    public void onTimePicked() {
        WheelPicker.WheelPickerValue value = timePicker.getSelectedTime();
        String hour = "";
        // Pads hour and minute to two digits before formatting, so 7:05 gives "07" and "05". Both
        // then go through the setting_hitchhiking_timeformat string.
        if (value.getHour() < 10) {
            hour = "0" + value.getHour();
        } else {
            hour = "" + value.getHour();
        }
        String minute = "";
        if (value.getMinute() < 10) {
            minute = "0" + value.getMinute();
        } else {
            minute = "" + value.getMinute();
        }
        // A picked time is applied only to the row recorded in selectedViewId; any other id leaves
        // info and both views unchanged.
        if (selectedViewId == startTimeView.getId()) {
            String time = String.format(getString(R.string.setting_hitchhiking_timeformat), hour, minute);
            info.setOuttime(time);
            startTimeView.setText(time);
        } else if (selectedViewId == stopTimeView.getId()) {
            String time = String.format(getString(R.string.setting_hitchhiking_timeformat), hour, minute);
            info.setBacktime(time);
            stopTimeView.setText(time);
        }
    }

    public void setSelectedViewId(int viewId) {
        selectedViewId = viewId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 carries a picked place; its title, lat and lng extras are read, with
        // 0 used for a missing coordinate. Request code 1 fills the return (stop) address and
        // request code 2 the outbound (start) address.
        if (resultCode == 2) {
            String title = data.getStringExtra("title");
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lng", 0);
            if (requestCode == 1) {
                stopAddressView.setText(title);
                info.setBackaddress(title);
                info.setBacklat(lat);
                info.setBacklng(lon);
            } else if (requestCode == 2) {
                startAddressView.setText(title);
                info.setOutaddress(title);
                info.setOutlat(lat);
                info.setOutlng(lon);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when nothing changed; otherwise the confirm dialog decides.
        boolean modified = isModified(info);
        if (modified) {
            showExitConfirmDialog();
        } else {
            closeWithAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the base class receives no saved state, so the form is always rebuilt
        // from stored preferences.
        super.onCreate(null);
        setContentView(R.layout.activity_hitchhiking);

        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo != null) {
            userDid = userInfo.getDid();
        }

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_starttime);
        stopTimeLayout = (LinearLayout) findViewById(R.id.ll_stoptime);
        stopAddressLayout = (LinearLayout) findViewById(R.id.ll_stopaddress);
        startTimeView = (TextView) findViewById(R.id.tv_starttime);
        stopTimeView = (TextView) findViewById(R.id.tv_stoptime);
        stopAddressView = (TextView) findViewById(R.id.tv_stopaddress);
        saveButton = (Button) findViewById(R.id.btn_save);
        titleBar.setOnLeftBtnClickListener(leftClickListener);
        titleBar.setTitleStyle();
        titleBar.layoutTitleAfterLeftButton();
        startTimeLayout.setOnClickListener(clickListener);
        stopTimeLayout.setOnClickListener(clickListener);
        stopAddressLayout.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        startAddressLayout = (LinearLayout) findViewById(R.id.ll_startaddress);
        startAddressLayout.setOnClickListener(clickListener);
        startAddressView = (TextView) findViewById(R.id.tv_startaddress);
        // The picker is created once per activity and reports back through onTimePicked.
        timePicker = TimePickerDialogFragment.newInstance();
        timePicker.setOnTimePickedListener(this);

        // Without user info the empty instance from the field initializer is kept. The stored
        // lookup may also return null, which is replaced by an empty plan so that later setters
        // never see null.
        if (userInfo != null) {
            info = AppPreferences.getInstance().getHitchHikingInfo(userInfo.getDid());
        }
        if (info == null) {
            info = new HitchHikingInfo();
        } else {
            startTimeView.setText(info.getOuttime());
            stopTimeView.setText(info.getBacktime());
            stopAddressView.setText(info.getBackaddress());
            // The outbound address is written only when present, leaving the layout's own text in
            // place otherwise.
            if (!TextUtils.isEmpty(info.getOutaddress())) {
                startAddressView.setText(info.getOutaddress());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable so that it cannot run against a destroyed activity.
        handler.removeCallbacks(pendingRunnable);
        super.onDestroy();
    }
}

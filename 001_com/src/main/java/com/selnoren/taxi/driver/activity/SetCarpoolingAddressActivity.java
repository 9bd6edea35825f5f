/*
 * Lets the driver pick a carpool address with a search view limited to the driver's city, and
 * passes each pick to a PoiSelectListener. While the screen exists it holds a BusyCounter from
 * PlayCenterMultiOrder and hands it back in onDestroy. The back key goes to the search view first
 * and closes the screen only when the search view does not handle it.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.QuickSearchView;
import com.selnoren.taxi.driver.view.RecordView;
import com.selnoren.taxi.driver.view.UnderStandQuickSearchView;

public class SetCarpoolingAddressActivity extends StatusOkActivity {

    /**
     * Built during field initialisation, before onCreate, and wired into the search view once that
     * view is found.
     */
    private QuickSearchView.QuickSearchListener addressPickedListener = new PoiSelectListener(this);
    private UnderStandQuickSearchView addressSearchView;

    private LinearLayout voiceInputLayout;
    private RecordView recordView;
    private TextView cancelText, confirmText;

    private BusyCounter busyCounter = null;

    private void bindViews() {
        voiceInputLayout = (LinearLayout) findViewById(R.id.voice_input);
        recordView = (RecordView) findViewById(R.id.record_animation_view);
        cancelText = (TextView) findViewById(R.id.understand_cancel);
        confirmText = (TextView) findViewById(R.id.understand_confirm);
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpooling);

        addressSearchView = (UnderStandQuickSearchView) findViewById(R.id.understand_quicksearchView);
        // The search is limited to the city in the logged-in driver's info, so user info must
        // already be loaded when this screen opens.
        addressSearchView.setCity(App.getInstance2().getUserInfo().getDriverInfo().getCity());
        addressSearchView.setOnAddressPickedListener(addressPickedListener);

        // The BusyCounter returned here is held for the activity's whole life and handed back in
        // onDestroy, so each create is paired with exactly one releaseCounter.
        busyCounter = PlayCenterMultiOrder.getInstance().acquireBusyCounter();

        initTitlebar();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // The search view is released before the base teardown; the counter is handed back
        // afterwards.
        addressSearchView.release();
        super.onDestroy();
        PlayCenterMultiOrder.getInstance().releaseCounter(busyCounter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the search view gets the back key first; finish only if it did not handle it
            if (!addressSearchView.handleBack()) {
                finish();
                overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            }
            // Back is consumed in both cases, so the system never runs its own finish on top of
            // this one.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void utBack() {
        super.utBack();
        AnalyticsHelper.sendEvent("oka");
    }
}

/*
 * Lets a driver recommend a passenger or another driver by phone number, and shows their referral
 * code. Each side has a country code item whose tag holds the raw code and whose text comes from
 * the country_codes_simple array. A commit checks the number against that code, rejects the
 * driver's own number, and sends code#number to DriverApi.recommend; RecommendHandler receives the
 * reply. Two further views open web pages listing earlier recommendations.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.PromptInputItem;

@Policy(id = "recommend")
public class RecommendActivity extends StatusOkActivity implements View.OnClickListener {
    private PromptInputItem driverCodeItem;
    private PromptInputItem passengerCodeItem;

    /**
     * Receives the DriverApi.recommend replies for both commit buttons and is built with this
     * activity.
     */
    private Handler callbackHandler = new RecommendHandler(this);

    /**
     * The picker lists the same array that setCountryCode reads, and CountryCodeDialogListener
     * receives the tapped item for the given code item.
     */
    private void showCountryCodePicker(PromptInputItem codeItem) {
        String[] codeList = getResources().getStringArray(R.array.country_codes_simple);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_select_country_code);
        builder.setItems(codeList, new CountryCodeDialogListener(this, codeItem));
        builder.create().show();
    }

    /**
     * The shown text depends only on whether the code is "852", which picks entry 1; any other
     * code shows entry 0, while the tag keeps the code as given. For example, "86" shows
     * codeList[0] with tag "86".
     */
    final void setCountryCode(PromptInputItem codeItem, String code) {
        String[] codeList = getResources().getStringArray(R.array.country_codes_simple);
        if ("852".equals(code)) {
            codeItem.setText(codeList[1]);
        } else {
            codeItem.setText(codeList[0]);
        }
        codeItem.setTag(code);
    }

    @Override
    public void onClick(View v) {
        if (commitPassengerButton == v) {
            String number = passengerInput.getText().toString();
            // The checks run in order: empty input, format for the selected code, then the
            // driver's own number; each failure shows its own toast and stops.
            if (TextUtils.isEmpty(number)) {
                com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.recommendactivity_input_passenger_number);
                return;
            }

            String code = (String) passengerCodeItem.getTag();
            // "852" is checked with isValidNumber; every other code is checked with isValidMobile.
            if ("852".equals(code)) {
                if (!com.selnoren.taxi.util.ValidUtil.isValidNumber(number, false)) {
                    com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
                    return;
                }
            } else {
                if (!com.selnoren.taxi.util.ValidUtil.isValidMobile(number, false)) {
                    com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
                    return;
                }
            }

            // Compares only the typed number against the driver's stored mobile as an exact string
            // match; the country code takes no part.
            if (number.compareTo(App.getInstance2().getUserInfo().getDriverInfo().getMob()) == 0) {
                com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.recommendactivity_not_recommend_yourself);
                return;
            } else {
                // The button is disabled at once, and EnableButtonRunnable is posted to run 1000
                // ms later; the driver path uses setClickable instead of setEnabled.
                commitPassengerButton.setEnabled(false);
                commitPassengerButton.postDelayed(new EnableButtonRunnable(this), 1000);
                showProgressDialog(getString(R.string.recommendactivity_committing_info));
                // The target is the code, a '#' and the number, for example "86#123"; false is
                // passed here and true on the driver path.
                DriverApi.getInstance().recommend(App.getInstance2().getUserInfo().getDid(), code + "#" + number, false, callbackHandler);
                AnalyticsHelper.sendEvent("mmb");
            }
        } else if (commitDriverButton == v) {
            String number = driverInput.getText().toString();
            if (TextUtils.isEmpty(number)) {
                com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.recommendactivity_driver_info);
                return;
            }

            String code = (String) driverCodeItem.getTag();
            if ("852".equals(code)) {
                if (!com.selnoren.taxi.util.ValidUtil.isValidNumber(number, false)) {
                    com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
                    return;
                }
            } else {
                if (!com.selnoren.taxi.util.ValidUtil.isValidMobile(number, false)) {
                    com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
                    return;
                }
            }

            // Same order of checks as the passenger path, using the driver inputs and messages.
            if (number.compareTo(App.getInstance2().getUserInfo().getDriverInfo().getMob()) == 0) {
                com.selnoren.taxi.util.ToastUtil.showToast(this, R.string.recommendactivity_not_recommend_yourself);
                return;
            } else {
                commitDriverButton.setClickable(false);
                commitDriverButton.postDelayed(new EnableClickRunnable(this), 1000);
                showProgressDialog(getString(R.string.recommendactivity_committing_info));
                // Sent with the flag set to true; the reply goes to the same callbackHandler as
                // the passenger request.
                DriverApi.getInstance().recommend(App.getInstance2().getUserInfo().getDid(), code + "#" + number, true, callbackHandler);
                AnalyticsHelper.sendEvent("mma");
            }
        } else if (v == recommendDriversView) {
            // Opens the recommended-drivers page in WebViewActivity; the passenger branch below
            // does the same with its own page.
            WebViewActivity.startWebViewActivity(this, getString(R.string.recommendactivity_recommended_drivers),
                    App.getInstance2().formatWebViewUrl("rdri.htm"));
            AnalyticsHelper.sendEvent("mmc");
        } else if (v == recommendPassengersView) {
            WebViewActivity.startWebViewActivity(this, getString(R.string.recommendactivity_recommended_passengers),
                    App.getInstance2().formatWebViewUrl("rpass.htm"));
            AnalyticsHelper.sendEvent("mmd");
        }
    }

    private View recommendDriversView;
    private View recommendPassengersView;
    EditText passengerInput;
    EditText driverInput;
    Button commitPassengerButton;
    Button commitDriverButton;
    private TextView referralCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend);
        recommendDriversView = findViewById(R.id.recommendDrivers);
        recommendPassengersView = findViewById(R.id.recommendPassengers);

        recommendDriversView.setOnClickListener(this);
        recommendPassengersView.setOnClickListener(this);
        passengerInput = (EditText) findViewById(R.id.recommend_pass);
        driverInput = (EditText) findViewById(R.id.recommend_driver);
        commitPassengerButton = (Button) findViewById(R.id.commit_recmd_pass);
        commitDriverButton = (Button) findViewById(R.id.commit_recmd_driver);
        commitPassengerButton.setOnClickListener(this);
        commitDriverButton.setOnClickListener(this);

        referralCodeView = (TextView) findViewById(R.id.referral_code_view);
        referralCodeView.setText(App.getInstance2().getUserInfo().getDriverInfo().getReccode());

        // A null or empty stored country code falls back to "86" for both items.
        String code = App.getInstance2().getUserInfo().getDriverInfo().getCountrycode();

        if (TextUtils.isEmpty(code)) {
            code = "86";
        }
        driverCodeItem = (PromptInputItem) findViewById(R.id.button_driver_code);
        setCountryCode(driverCodeItem, code);
        passengerCodeItem = (PromptInputItem) findViewById(R.id.button_passenger_code);
        setCountryCode(passengerCodeItem, code);

        initTitlebar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen with the right-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The clicked view must be a PromptInputItem because of the cast; the picker then updates that
     * same item.
     */
    public void onDriverRecommendedButtonClick(View view) {
        showCountryCodePicker((PromptInputItem) view);
        com.selnoren.taxi.driver.util.DebugLog.logDebug("Ka");
    }

    public void onPassengerRecommendedButtonClick(View view) {
        showCountryCodePicker((PromptInputItem) view);
        com.selnoren.taxi.driver.util.DebugLog.logDebug("Kc");
    }
}

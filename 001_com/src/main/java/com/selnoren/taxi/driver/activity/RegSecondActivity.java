/*
 * Second registration step. It collects name, company, plate prefix and number, driver number and
 * certificate number, then validates them and submits them with DriverApi.updateDriverProfile. The
 * reply is delivered to resultHandler. Which fields are shown depends on the current URL param and
 * the prefixes in the registration config. When the param is "810100", the prefix and
 * driver-number fields are hidden, the plate character filter and plate check are skipped, and
 * company is not required. The company comes from RegCompanyActivity (request 1). An OK result
 * from RegThirdActivity (request 2) makes this screen finish with OK. The back key is ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.driver.view.NumberPicker;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

public class RegSecondActivity extends RegBaseActivity implements View.OnClickListener {


    private PromptInputItem companyInput;
    PromptInputItem prefixInput;
    PromptInputItem nameInput;
    private PromptInputItem driverNumberInput;
    PromptInputItem certificateInput;
    EditText carNumberInput;

    /**
     * Static, so it is shared by all instances: true between onResume and onPause, false
     * otherwise.
     */
    public static boolean resumed = false;

    /**
     * Taken from the "id" extra of the company pick; null until a company is picked, and passed
     * unchanged to updateDriverProfile.
     */
    private String companyId;


    @Override
    public boolean hasError() {
        return false;
    }

    private Handler resultHandler = new RegSecondResultHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Does not call super, so the framework saves no view state for this screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Does not call super, so no saved view state is restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        updateFieldVisibility();
    }

    public void updateFieldVisibility() {
        // Used only outside the "810100" case and dereferenced without a null check, so a config
        // must already be loaded when that branch runs.
        RegConfigResponse response = App.getInstance2().getRegConfig();

        App.getInstance2().getCurrentUrlParam();


        if ("810100".equals(App.getInstance2().getCurrentUrlParam())) {
            driverNumberInput.setVisibility(View.GONE);
            prefixInput.setVisibility(View.GONE);
        } else {

            // A null or empty prefix list hides both fields. For example, with prefixes ["A","B"],
            // the prefix field shows "A" and both fields are visible.
            if (response.getResult().getPrefixs() != null && response.getResult().getPrefixs().size() > 0) {
                prefixInput.setText(response.getResult().getPrefixs().get(0));
                driverNumberInput.setVisibility(View.VISIBLE);
                prefixInput.setVisibility(View.VISIBLE);
            } else {
                driverNumberInput.setVisibility(View.GONE);
                prefixInput.setVisibility(View.GONE);
            }
        }

        // only the characters of num_word_limit are accepted
        if (!"810100".equals(App.getInstance2().getCurrentUrlParam())) {
            // setFilters replaces any filters already on the field; in the "810100" case none is
            // installed, so any character can be typed.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new AllowedCharFilter(getString(R.string.num_word_limit));
            carNumberInput.setFilters(filters);
        }
    }

    /**
     * UsernameFilterGeneric removes every typed character for which isAllowed returns false. For
     * example, with allowedChars "AB12", typing "A3" keeps only "A".
     */
    public class AllowedCharFilter extends LoginFilter.UsernameFilterGeneric {

        private String allowedChars;

        public AllowedCharFilter(String allowedChars) {
            this.allowedChars = allowedChars;
        }

        @Override
        public boolean isAllowed(char c) {

            // A linear scan of allowedChars for each character.
            return allowedChars.indexOf(c) != -1;
        }
    }


    public void bindListeners() {
        // The company item reacts to taps on its text, while the prefix item reacts to taps
        // anywhere on it.
        companyInput.setTextOnClickListener(this);
        prefixInput.setOnClickListener(this);
        this.findViewById(R.id.button_next).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1 is the company picker; request 2 is the third step.
            if (requestCode == 1) {
                // update ui
                companyInput.setText(data.getStringExtra("name"));
                companyId = data.getStringExtra("id");
            } else if (requestCode == 2) {
                // Passes success up so the previous screen can continue.
                this.setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    /**
     * Empty override: the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void openCompanyPicker() {
        Intent intent = new Intent(this, RegCompanyActivity.class);
        // RegCompanyActivity uses this list as its first contents; auto_fetch_company is not set,
        // so it does not fetch again.
        intent.putExtra("company", App.getInstance2().getRegConfig().getResult().getCompanies());
        startActivityForResult(intent, 1);
    }

    private void showPrefixPicker() {
        // With zero or one prefix there is nothing to choose, so no dialog opens.
        if (App.getInstance2().getRegConfig().getResult().getPrefixs() == null || App.getInstance2().getRegConfig().getResult().getPrefixs().size() <= 1) {
            return;
        }

        NumberPicker picker = new NumberPicker(this);
        // The picker's first child is its text field; making it unfocusable means values can only
        // be chosen by scrolling, not typing.
        EditText editText = (EditText) picker.getChildAt(0);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        String[] prefixes = App.getInstance2().getRegConfig().getResult().getPrefixs().toArray
                (new String[App.getInstance2().getRegConfig().getResult().getPrefixs().size()]);
        picker.setDisplayedValues(prefixes);
        picker.setMinValue(0);
        // Values are indexes 0 to n-1 into prefixes. For example, 3 prefixes give a range of 0 to
        // 2.
        picker.setMaxValue(prefixes.length - 1);
        picker.setValue(0);

        String currentPrefix = prefixInput.getText().toString();
        // Starts on the current prefix. With no match it stays at 0, and with duplicates the last
        // match wins because the loop never breaks.
        for (int i = 0, len = prefixes.length; i < len; i++) {
            if (prefixes[i].equals(currentPrefix)) {
                picker.setValue(i);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setTitle(R.string.title_dialog_prefix);

        RegSecondPickerListener listener = new RegSecondPickerListener(this, picker, prefixes);

        dialog.setView(picker);

        // setButton2 fills BUTTON_NEGATIVE and setButton fills BUTTON_POSITIVE, so the one shared
        // listener receives OK under the negative button id.
        dialog.setButton2(getString(android.R.string.ok), listener);
        dialog.setButton(getString(android.R.string.cancel), listener);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_company:
                openCompanyPicker();
                AnalyticsHelper.sendEvent("rai",null);
                break;
            case R.id.carno_prefix:
                showPrefixPicker();
                AnalyticsHelper.sendEvent("rah",null);
                break;
            case R.id.button_next:
                // submit to server
                this.validateAndSubmit();
                AnalyticsHelper.sendEvent("rak",null);
                break;
            default:
                break;

        }
    }

    private void validateAndSubmit() {
        // Checks run field by field. The first failure focuses that field where possible, shows a
        // toast and stops.
        String name = nameInput.getText().toString();
        String company = companyInput.getText().toString();
        String certificationNumber = certificateInput.getText().toString();
        // Trimmed and upper-cased, matching what submitRegistration sends.
        String carNumber = carNumberInput.getText().toString().trim().toUpperCase();
        String driverNumber = driverNumberInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            nameInput.requestInputFocus();
            ToastUtil.showToast(this, R.string.edt_enter_name);
            return;
        }else if(name.length() < 2){
            nameInput.requestInputFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_real_name_for_verify);
            return;
        }else if(name.replaceAll(" ", "").length() == 0) {
            nameInput.requestInputFocus();
            ToastUtil.showToast(this, R.string.registactivity_inputed_name_deny);
            return;
        }

        // The prefix is required only while its field is visible.
        if (prefixInput.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(prefixInput.getText().toString())) {
                ToastUtil.showToast(this, R.string.reg_msg_prefix);
                return;
            }
        }


        if (TextUtils.isEmpty(carNumber)) {
            carNumberInput.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_on_car_number);
            return;
        }


        if (!"810100".equals(App.getInstance2().getCurrentUrlParam())) {
            // Checks prefix and number joined as one mainland plate; for example, prefix "X" plus
            // "ABC" is checked as "XABC".
            if (!ValidUtil.isValidPlate(prefixInput.getText() + carNumber, false, ValidUtil.MobileArea.AREA_MAINLAND)) {
                carNumberInput.requestFocus();
                ToastUtil.showToast(this, R.string.registactivity_invalid_car_number);
                return;
            }
        } else {
            if (TextUtils.isEmpty(prefixInput.getText() + carNumber)) {
                carNumberInput.requestFocus();
                ToastUtil.showToast(this, R.string.registactivity_invalid_car_number);
                return;
            }
        }

        // Company is required only outside "810100", with at least 2 characters that are not all
        // spaces.
        if (!"810100".equals(App.getInstance2().getCurrentUrlParam())) {
            if (TextUtils.isEmpty(company)) {
                ToastUtil.showToast(this, R.string.registactivity_input_taxi_company);
                return;
            } else if (company.length() < 2 || company.replaceAll(" ", "").length() == 0) {
                ToastUtil.showToast(this, R.string.registactivity_input_real_taxi_company);
                return;
            }
        }

        // CHECK DRIVER NUMBER
        if (driverNumberInput.getVisibility() == View.VISIBLE) {
            // check number
            if (TextUtils.isEmpty(driverNumber)) {
                driverNumberInput.requestInputFocus();
                ToastUtil.showToast(this, R.string.reg_msg_drivernumber);
                return;
            }else if(driverNumber.length() <= 14 || driverNumber.replaceAll(" ", "").length() == 0){
                driverNumberInput.requestInputFocus();
                ToastUtil.showToast(this, R.string.reg_drivernumber_error);
                return;
            }
        }

        if (TextUtils.isEmpty(certificationNumber)) {
            certificateInput.requestInputFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_card_number);
            return;
        }else if(certificationNumber.length() < 2 || certificationNumber.replaceAll(" ", "").length() == 0){
            certificateInput.requestInputFocus(); 
            ToastUtil.showToast(this, R.string.registactivity_input_real_card_number);
            return;
        }

        // With no URL param, this reloads through postUiUpdate instead of submitting; otherwise a
        // confirmation dialog comes first.
        if (App.getInstance2().getCurrentUrlParam() == null) {
            postUiUpdate(App.getInstance2().getCurrentUrlParam(), App.getInstance2().getUserInfo().getDid());
        } else {
            showChooseDialog(getString(R.string.title_external_storage_unmounted), getString(R.string.reg_msg_submit), new RegSecondConfirmListener(this));
        }

    }

    /**
     * Reads the fields again rather than reusing validateAndSubmit's locals, so the values sent
     * are the field contents at the moment this runs.
     */
    final void submitRegistration() {
        showProgressDialog(getString(R.string.alipaybindactivity_wait));


        String phone = App.getInstance2().getUserInfo().getDid();
        String areaCode = App.getInstance2().getCurrentUrlParam();
        // The submitted plate is the prefix text plus the trimmed, upper-cased car number field text.
        String carno = prefixInput.getText().toString() + carNumberInput.getText().toString().trim().toUpperCase();
        String driverNumber = driverNumberInput.getText().toString();
        String certificationNumber = certificateInput.getText().toString();

        // companyId may be null if no company was picked in this session; the reply is handled by
        // resultHandler.
        DriverApi.getInstance().updateDriverProfile(phone, nameInput.getText().toString(),
                certificationNumber, carno, areaCode, companyInput.getText().toString(), companyId, driverNumber, resultHandler);
    }

    final void goToThirdStep() {

        // Started with request code 2; an OK result from it finishes this screen with OK.
        Intent intent = new Intent(this, RegThirdActivity.class);

        startActivityForResult(intent, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.register_second);

        companyInput = (PromptInputItem) this.findViewById(R.id.reg_company);
        prefixInput = (PromptInputItem) this.findViewById(R.id.carno_prefix);
        nameInput = (PromptInputItem) this.findViewById(R.id.name);
        driverNumberInput = (PromptInputItem) this.findViewById(R.id.driver_number);
        certificateInput = (PromptInputItem) this.findViewById(R.id.certificate_number);
        carNumberInput = (EditText) this.findViewById(R.id.carno);
        // The transformation only changes how the text is displayed, which is why the stored text
        // is upper-cased again before validation and submit.
        carNumberInput.setTransformationMethod(new UpperCaseTransformation(this));


        bindListeners();

        // check available data
        if (App.getInstance2().getRegConfig() == null) {
            // request
            postUiUpdate(App.getInstance2().getCurrentUrlParam(), App.getInstance2().getUserInfo().getDid());

        } else {
            // Runs only when a config exists, which updateFieldVisibility needs because it
            // dereferences that config.
            updateFieldVisibility();
        }
    }

}

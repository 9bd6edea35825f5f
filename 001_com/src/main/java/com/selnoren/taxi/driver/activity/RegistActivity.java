/*
 * Runs a three-step driver sign-up inside a ViewFlipper: child 0 takes phone, verification code
 * and password, child 1 takes name, company, ID and plate, and child 2 uploads a card photo. When
 * entryMode is 1 it is reused as a password reset that keeps only the phone step. onCreate binds
 * the shared views, then handleIntent picks the step from the saved bundle or the "step" extra.
 * DriverApi requests and BitmapUploadTask jobs report back through uiHandler. Several
 * package-private methods, such as onUserInfoLoaded, goToUploadStep, startAuthCountdown,
 * submitPhoneRegister and submitDriverInfo, have no caller in this class, so the steps they start
 * are driven from outside it.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.response.DriverHeadIconUploadResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.BitmapUploadTask;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.driver.view.ResizeLayout;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.view.headicon.AvatarLoader;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ImagePicker;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

import java.util.Arrays;
import java.util.List;

public class RegistActivity extends BaseActivity implements View.OnClickListener,
        BitmapUploadTask.UploadCallback, ResizeLayout.OnResizeListener {

    /**
     * Shared button under the steps. Its text changes with entryMode and step, and its clicks go
     * to RegistNextClickListener rather than to onClick.
     */
    private Button confirmButton;

    private Button getCodeButton;
    /**
     * Panel holding confirmButton. It is hidden on the upload step, which has its own handin and
     * unhandin buttons.
     */
    private View bottomPanel;

    /**
     * Opens the image picker; showPhoto swaps its background to the retake icon once a photo is on
     * screen.
     */
    private Button takePhotoButton;
    private Button handinButton;
    private Button unhandinButton;

    /**
     * Height that onResize compares the new layout height against before it issues its scroll
     * call.
     */
    int scrollTriggerY;

    /**
     * Locks the get-code button for the countdown's lifetime. The constructor disables it right
     * away, not start(), so building a timer is already enough to lock it.
     */
    class AuthCountdownTimer extends CountDownTimer {

        public AuthCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            getCodeButton.setEnabled(false);
            codeRequestEnabled = false;
        }

        @Override
        public void onFinish() {
            // Restores the button and clears the lock so requestAuthCode will accept a new
            // request.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.registactivity_getting_auth_code);
            codeRequestEnabled = true;
            getCodeButton.setBackgroundResource(R.drawable.plat_btn_green);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows the prefix followed by 59.
            getCodeButton.setText(getString(R.string.registactivity_getting) + (int) (millisUntilFinished / 1000));
            getCodeButton.setBackgroundResource(R.drawable.plat_btn_green_press_gray);
        }
    }

    /**
     * Step indicator checked to radioStep2 or radioStep3 as the flow advances; hidden in reset
     * mode.
     */
    private RadioGroup stepRadioGroup;
    /**
     * Children 0, 1 and 2 are the phone, info and upload steps. handleBack reads the displayed
     * child rather than currentStep.
     */
    ViewFlipper stepFlipper;

    PromptInputItem phoneItem;
    private TextView licenseLink;
    private CheckBox agreeCheckBox;
    PromptInputItem passwordItem;
    EditText verifyCodeEdit;

    /**
     * driver info inputs
     */
    EditText trueNameEdit, idCardEdit, carNumberEdit;
    private EditText companyEdit;


    /**
     * card photo to upload
     */
    private Bitmap uploadBitmap;
    private ImageView photoImage;

    private AuthCountdownTimer authTimer;

    /**
     * Locale country codes for which initCountryCode preselects the second country_codes entry and
     * area code 852.
     */
    private static final List<String> CHINESE_REGION_CODES = Arrays.asList("HK", "TW", "MO", "SG", "CHT");

    /**
     * current step in the process
     */
    private int currentStep = 0;
    /**
     * Recycled in onDestroy if it is set and not already recycled.
     */
    private Bitmap cachedBitmap;
    ResizeLayout rootLayout;
    /**
     * Read from the "entryMode" extra. 0 and 2 both run the register flow in handleIntent and
     * requestAuthCode, 1 is password reset. initPhoneViews sets no hints for 2, and verifyAuthCode
     * treats 2 through its default branch.
     */
    int entryMode = 0;
    PromptInputItem areaCodeItem;
    /**
     * False while an AuthCountdownTimer runs; requestAuthCode does nothing while it is false.
     */
    boolean codeRequestEnabled = true;
    /**
     * Either "86" or "852". It is put in front of the phone number with "#", and it chooses which
     * phone and plate checks apply.
     */
    String countryCode = "86";
    /**
     * Receives DriverApi and upload results, and also carries the delayed hint runnables posted by
     * the show*Step methods.
     */
    private Handler uiHandler = new RegistActivityHandler(this);
    /**
     * Kept from onCreate only when the activity is recreated, so getSavedStep can bring back the
     * earlier step.
     */
    Bundle savedState;
    boolean restoredFromState;
    private ScrollView scrollView;

    private ImageView headIconView;
    private AvatarLoader headIconHelper;

    private ImagePicker imagePicker;

    DriverService driverService;

    /**
     * Only records the step. Callers do the title, flipper and indicator changes themselves.
     */
    private void setStep(int step) {
        currentStep = step;
    }

    /**
     * Called from onCreate and again from onNewIntent, so the sub-view init calls at its end run
     * each time and rebind their listeners.
     */
    private void handleIntent(Intent intent) {
        entryMode = intent.getIntExtra("entryMode", 0);
        if (entryMode == 0 || entryMode == 2) {
            /**
             * from normal register
             */
            stepRadioGroup.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.registactivity_next_step);

            /**
             * step saved before the activity was recreated
             */
            if (getSavedStep() != -1) {
                currentStep = getSavedStep();
            } else {
                currentStep = intent.getIntExtra("step", 0);
            }
            switch (currentStep) {
                case 0:
                    setStep(0);
                    titlebar.setTitle(R.string.registactivity_phone_regist);
                    stepFlipper.setDisplayedChild(0);
                    showPhoneStep();
                    break;
                case 1:
                    setStep(1);
                    titlebar.setTitle(R.string.registactivity_fill_info);
                    stepFlipper.setDisplayedChild(1);
                    stepRadioGroup.check(R.id.radioStep2);
                    // Steps after the first set an empty left-button label, and handleBack only
                    // finishes from child 0.
                    titlebar.setLeftButton("");
                    showInfoStep();
                    break;
                case 2:
                    setStep(2);
                    titlebar.setTitle(R.string.registactivity_upload_card);
                    titlebar.setLeftButton("");
                    // The upload step hides the shared bottom panel because handin and unhandin
                    // replace the next button there.
                    bottomPanel.setVisibility(View.GONE);
                    stepFlipper.setDisplayedChild(2);
                    stepRadioGroup.check(R.id.radioStep3);
                    showUploadStep();
                    break;
                default:
                    break;
            }

        } else if (entryMode == 1) {
            /**
             * if from retrieve password
             */
            stepRadioGroup.setVisibility(View.GONE);
            titlebar.setTitle(R.string.registactivity_reset_psw);
            titlebar.setLeftButton(R.string.back);
            bottomPanel.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.registactivity_confirm_modify);
            findViewById(R.id.regist_v1_agree_pannel).setVisibility(View.GONE);
            showPhoneStep();

        }

        /**
         * init sub view
         */
        initPhoneViews();
        initInfoViews();
        initUploadViews();
    }


    @Override
    protected void initTitlebar() {
        // Back clicks on the title bar go to RegistButtonClickListener, not to handleBack
        // directly.
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setLeftButton(R.string.back);
        titlebar.setOnLeftBtnClickListener(new RegistButtonClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 passes an OK result on to the caller and finishes whatever the result
        // was. Code 10 is the crop started by cropImage. Codes 1 and 2 come from imagePicker.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (requestCode == 10) {
            if(data != null){
                // cropImage asked for "return-data", so the cropped bitmap comes back in the
                // "data" extra rather than as a Uri.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    uploadAvatar(bitmap);
                }
            }
        } else if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            // The same picker serves two buttons, and only the current step decides where the
            // image goes. Step 0 ignores it.
            if (currentStep == 2) {
                imagePicker.loadImageAsync(requestCode,data,new RegistBitmapCallback(this));
            }else if(currentStep == 1){
                Uri albumUri = null;
                // Code 2 carries its Uri in the returned data; code 1 takes it from
                // imagePicker.getImageUri.
                if (2 == requestCode) {
                    albumUri = data.getData();

                } else if (1 == requestCode) {
                    albumUri = imagePicker.getImageUri();
                }

                if (albumUri != null) {
                    cropImage(albumUri);
                }
            }
        }
    }

    /**
     * Portrait images are rotated by -90 degrees, so a 1080x1920 bitmap is stored as 1920x1080.
     * The rotated copy is what handin later uploads.
     */
    void showPhoto(Bitmap bitmap) {
        if (bitmap.getHeight() > bitmap.getWidth()) {
            bitmap = BitmapUtils.rotateBitmap(bitmap, -90);
        }
        photoImage.setImageBitmap(bitmap);
        uploadBitmap = bitmap;
        takePhotoButton.setBackgroundResource(R.drawable.retake_icon_selector);

    }

    /**
     * Asks a system crop activity for a square 64x64 result, returned inline under request code
     * 10. If no activity handles the action, the exception is only logged and nothing happens.
     */
    private void cropImage(Uri uri) {
        // 启动裁剪功能
        if (uri == null) {
            return;
        }
        Intent intent = null;
        try {
            intent = new Intent("com.android.camera.action.CROP");
            //com.android.camera.action.CROP这个action是用来裁剪图片用的
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX,aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是裁剪图片宽高
            intent.putExtra("outputX", 64);
            intent.putExtra("outputY", 64);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 10);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entered once the phone step has been verified. It stores the login data together with the
     * phone and password typed on step 0, then moves the flipper to child 1.
     */
    void onUserInfoLoaded(UserInfo userInfo) {
        setStep(1);
        stepRadioGroup.check(R.id.radioStep2);
        App.getInstance2().saveLoginInfo(userInfo.getDid(), userInfo.getIdx(), userInfo.getToken(), phoneItem.getText().toString());
        App.getInstance2().saveUserInfo(userInfo);
        // The password must go into the session before the info step, because submitDriverInfo
        // sends it from the session rather than from the field.
        App.getInstance2().getSession().setPassword(passwordItem.getText().toString());

        titlebar.setTitle(R.string.registactivity_fill_info);
        titlebar.setLeftButton("");
        bottomPanel.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.registactivity_next_step);
        stepFlipper.setInAnimation(this, R.anim.push_right_in);
        stepFlipper.setOutAnimation(this, R.anim.push_left_out);
        stepFlipper.setDisplayedChild(1);
        // The phone step is being left, so the countdown is stopped; cancel skips onFinish.
        cancelAuthCountdown();
        showInfoStep();
    }

    void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.registactivity_notice);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, null);
        builder.create().show();
    }

    /**
     * upload card photo
     */
    private void uploadCardPhoto(Bitmap bitmap) {
        // Uses the task's default constructor. Progress, result and timeout come back through
        // onUploadStart, onUploadDone and onUploadTimeout.
        BitmapUploadTask task = new BitmapUploadTask(bitmap, uiHandler);
        task.setCallback(this);
        task.execute();
    }

    /**
     * The starting area code follows the device locale. For example, a locale country of "TW"
     * gives entry 1 and "852", while "US" gives entry 0 and "86".
     */
    private void initCountryCode() {
        areaCodeItem = (PromptInputItem) findViewById(R.id.areaTextView);
        areaCodeItem.setOnClickListener(this);
        String country = getResources().getConfiguration().locale.getCountry();
        if (CHINESE_REGION_CODES.contains(country)) {
            areaCodeItem.setText(getResources().getStringArray(R.array.country_codes)[1]);
            countryCode = "852";
        } else {
            countryCode = "86";
            areaCodeItem.setText(getResources().getStringArray(R.array.country_codes)[0]);
        }
    }

    private void uploadAvatar(Bitmap bitmap) {
        // Business id 4 and PNG output; onUploadDone recognises this upload by resBusiId 4.
        BitmapUploadTask task = new BitmapUploadTask(bitmap, 4, Bitmap.CompressFormat.PNG, uiHandler);
        task.setCallback(this);
        task.execute();
    }

    private void setupKeyboardListener() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
    }

    /**
     * Each step's hint runnable is posted to uiHandler with a 500 ms delay instead of running at
     * once.
     */
    private void showPhoneStep() {
        uiHandler.postDelayed(new NoticeRunnable(this), 500L);
    }

    private void showInfoStep() {
        uiHandler.postDelayed(new CommitHintRunnable(this), 500L);
    }

    private void showUploadStep() {
        uiHandler.postDelayed(new LowMemoryRunnable(this), 500L);
    }

    private void initPhoneViews() {
        passwordItem = (PromptInputItem) findViewById(R.id.setPwd);
        // Password input events go to PasswordInputListener.
        passwordItem.addInputListener(new PasswordInputListener(this));
        verifyCodeEdit = (EditText) findViewById(R.id.regist_v1_verify);
        phoneItem = (PromptInputItem) findViewById(R.id.regist_phone);
        getCodeButton = (Button) findViewById(R.id.getIdentifyCodeBtn);
        agreeCheckBox = (CheckBox) findViewById(R.id.regist_v1_agree);
        licenseLink = (TextView) findViewById(R.id.regist_v1_knowtouse);
        getCodeButton.setOnClickListener(this);
        licenseLink.setOnClickListener(this);
        // Mode 2 falls to default and gets no hints. Mode 1 fills the phone from the "phone" extra
        // of getIntent(), not from the intent given to handleIntent.
        switch (entryMode) {
            case 0:
                phoneItem.setHint(getString(R.string.registactivity_input_normal_phone_number));
                verifyCodeEdit.setHint(R.string.input_verify_code_hint);
                passwordItem.setHint(getString(R.string.input_pwd_hint));
                passwordItem.setTitle(getString(R.string.registactivity_setup_psw));
                break;
            case 1:
                phoneItem.setHint(getString(R.string.registactivity_input_register_number));
                verifyCodeEdit.setHint(R.string.input_verify_code_hint);
                passwordItem.setHint(getString(R.string.input_pwd_hint));
                passwordItem.setTitle(getString(R.string.registactivity_setup_psw));
                phoneItem.setText(getIntent().getStringExtra("phone"));
                break;
            default:
                break;
        }
    }

    private void initInfoViews() {
        trueNameEdit = (EditText) findViewById(R.id.regist_v2_truename);
        companyEdit = (EditText) findViewById(R.id.regist_v2_company);
        idCardEdit = (EditText) findViewById(R.id.regist_v2_idcard);
        carNumberEdit = (EditText) findViewById(R.id.regist_v2_carnumber);
    }

    private void initUploadViews() {
        photoImage = (ImageView) findViewById(R.id.photoImg);
        takePhotoButton = (Button) findViewById(R.id.takePhotoBtn);
        takePhotoButton.setOnClickListener(this);
        /**
         * two operation buttons for uploading photo
         */
        unhandinButton = (Button) findViewById(R.id.unhandin);
        handinButton = (Button) findViewById(R.id.handin);
        unhandinButton.setOnClickListener(this);
        handinButton.setOnClickListener(this);
    }

    /**
     * Returns -1 when there is no bundle or no "currentStep" key, and handleIntent treats -1 as
     * nothing saved.
     */
    private int getSavedStep() {
        if (savedState != null) {
            return savedState.getInt("currentStep", -1);
        }
        return -1;
    }

    /**
     * Moves from the info step to the upload step. It hides the keyboard first so the photo area
     * is not covered, then slides in child 2 with the same animations as onUserInfoLoaded.
     */
    final void goToUploadStep() {
        setStep(2);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        stepRadioGroup.check(R.id.radioStep3);
        titlebar.setTitle(R.string.registactivity_upload_card);
        titlebar.setLeftButton("");
        bottomPanel.setVisibility(View.GONE);
        stepFlipper.setInAnimation(this, R.anim.push_right_in);
        stepFlipper.setOutAnimation(this, R.anim.push_left_out);
        stepFlipper.setDisplayedChild(2);
        showUploadStep();
    }

    /**
     * Any running timer is cancelled first so only one timer drives the button. A 60000 ms length
     * with 1000 ms ticks locks code requests for up to a minute.
     */
    final void startAuthCountdown() {
        cancelAuthCountdown();
        authTimer = new AuthCountdownTimer(60000, 1000);
        authTimer.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the button keeps its disabled state and
     * codeRequestEnabled stays false.
     */
    private void cancelAuthCountdown() {
        if (authTimer != null) {
            authTimer.cancel();
            authTimer = null;
        }

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Only child 0 closes the screen; on the info and upload children back does nothing. The "lba"
     * event still goes out after finish(), since finish does not stop this method.
     */
    final void handleBack() {
        int step = stepFlipper.getDisplayedChild();
        switch (step) {
            case 0:
                finish();
                if (entryMode == 1) {
                    AnalyticsHelper.sendEvent("lba", null);
                }
                break;
            default:
                break;
        }
    }

    private void showCountryCodePicker() {
        String[] countryStrings = getResources().getStringArray(R.array.country_codes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_select_country_code);
        // The chosen entry is handled by CountryCodeDialogListener2, which gets the same string
        // array shown in the list.
        builder.setItems(countryStrings, new CountryCodeDialogListener2(this,
                countryStrings));
        builder.create().show();
    }

    private void showLicense() {
        // The page address is built from the app version name plus getLocaleParam.
        String webURL = String.format("http://www.taxiapp.example/yszc.htm?ver=%1$s&os=android", AppVersion.getVersionName()) + getLocaleParam();
        Logger.error("register webURL" + webURL);
        WebViewActivity.startWebViewActivity(this, getString(R.string.registactivity_app_license), webURL);
    }

    /**
     * Matches by suffix on the locale country: "HK" or "TW" gives HK, and every other country,
     * including MO and SG, gives CH.
     */
    private String getLocaleParam() {
        String mCountry = getResources().getConfiguration().locale.getCountry();
        if (mCountry.endsWith("HK") || mCountry.endsWith("TW")) {
            return "&locale=HK";
        }
        return "&locale=CH";
    }

    /**
     * Starts the token check thread, then opens WelcomeActivity until the welcome has been shown
     * once and MainActivity after that. Channel callbacks are registered only in entryMode 0. The
     * "reshowNotify" broadcast carries the app instance hash code, and this screen finishes after
     * starting the next one.
     */
    private void enterMainScreen() {

        startSyncThread();
        Intent newIntent;
        if (!App.getInstance2().getLocalStore().isWelcomeShown()) {
            newIntent = new Intent(this, WelcomeActivity.class);
        } else {
            newIntent = new Intent(this, MainActivity.class);
        }

        Logger.info("gotoWork跳转执行");

        if (entryMode == 0) {
            GroupChatUtil.registerChannelCallbacks();
        }
        Intent sendintent = new Intent("reshowNotify");
        sendintent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        sendBroadcast(sendintent);
        startActivity(newIntent);
        finish();
    }


    /**
     * Checks run in order and the first failure shows a toast and stops. Phone format is checked
     * only for "86" and "852"; any other code skips it. The code must be exactly 4 characters, so
     * "12345" is rejected. Only when every check passes is verifyAuthCode called.
     */
    final void submitPhoneRegister() {
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.showToast(this, R.string.registactivity_agree_license);
        } else if (TextUtils.isEmpty(phoneItem.getText().toString())) {
            phoneItem.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_phone_number);
        } else if ("86".equals(countryCode)
                && !ValidUtil.isValidMobile(phoneItem.getText().toString(), false)) {
            phoneItem.requestFocus();
            ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
        } else if ("852".equals(countryCode)
                && !ValidUtil.isValidNumber(phoneItem.getText().toString(), false)) {
            phoneItem.requestFocus();
            ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
        } else {

            String verifyCode = verifyCodeEdit.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                verifyCodeEdit.requestFocus();
                ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_auth_code);
            } else if (verifyCode.length() != 4) {
                ToastUtil.showToast(this, R.string.forgetpasswordavtivity_valid_auth_code);
            } else if (TextUtils.isEmpty(phoneItem.getText().toString())) {
                phoneItem.requestFocus();
                ToastUtil.showToast(this, R.string.forgetpasswordavtivity_input_phone_number);
            } else if (TextUtils.isEmpty(passwordItem.getText().toString())) {
                passwordItem.requestFocus();
                ToastUtil.showToast(this, R.string.registactivity_input_psw);
            } else if (!ValidUtil.isValidPassword(passwordItem.getText().toString(), false)) {
                ToastUtil.showToast(this, R.string.regist_password_error);
            } else {
                verifyAuthCode();
            }
        }
    }

    /**
     * The plate is trimmed and upper-cased before checks and sending, so " ab12345 " becomes
     * "AB12345". A name of two spaces passes the length check but fails the all-spaces check.
     * Company and plate format are required only for "86". On success the password saved in the
     * session goes along with the fields.
     */
    final void submitDriverInfo() {
        String trueName = trueNameEdit.getText().toString();
        String company = companyEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String carNumber = carNumberEdit.getText().toString().trim().toUpperCase();

        if (TextUtils.isEmpty(trueName)) {
            trueNameEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_real_name);
        } else if (trueName.length() < 2) {
            trueNameEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_real_name_for_verify);
        } else if (trueName.replaceAll(" ", "").length() == 0) {
            trueNameEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_inputed_name_deny);
        } else if ("86".equals(countryCode)
                && TextUtils.isEmpty(company)) {
            companyEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_taxi_company);
        } else if ("86".equals(countryCode)
                && (company.length() < 2 || (company.replaceAll(" ", "").length() == 0))) {
            companyEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_real_taxi_company);
        } else if (TextUtils.isEmpty(idCard)) {
            idCardEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_card_number);
        } else if (idCard.length() < 2 || (idCard.replaceAll(" ", "").length() == 0)) {
            idCardEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_real_card_number);
        } else if (TextUtils.isEmpty(carNumber)) {
            carNumberEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_input_on_car_number);
        } else if ("86".equals(countryCode)
                && !ValidUtil.isValidPlate(carNumber, false, ValidUtil.MobileArea.AREA_MAINLAND)) {
            carNumberEdit.requestFocus();
            ToastUtil.showToast(this, R.string.registactivity_invalid_car_number);
        } else {
            showProgressDialog(getString(R.string.alipaybindactivity_wait));
            DriverApi.getInstance().updateDriverInfo(App.getInstance2().getSession().getPassword(), trueName, idCard,
                    carNumber, company, uiHandler);
        }

    }


    /**
     * Does nothing while a countdown holds codeRequestEnabled false; this method does not start
     * the countdown itself. The phone is sent with its area code, so "852" and "91234567" become
     * "852#91234567". Modes 0 and 2 use the SMS login request, and mode 1 uses the code request.
     */
    private void requestAuthCode() {
        if (codeRequestEnabled) {
            codeRequestEnabled = true;
            String phone = phoneItem.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, R.string.logindriveractivity_input_phone_number);
            } else if ("86".equals(countryCode)
                    && !ValidUtil.isValidMobile(phone, false)) {
                ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
            } else if ("852".equals(countryCode)
                    && !ValidUtil.isValidNumber(phone, false)) {
                phoneItem.requestFocus();
                ToastUtil.showToast(this, R.string.alert_HongKong_mobile_number_invalid);
            } else {
                showProgressDialog(getString(R.string.forgetpasswordavtivity_getting_auth_code));
                switch (entryMode) {
                    // normal register
                    case 0:
                    case 2:
                        DriverApi.getInstance().sendSmsLoginRequest(10005, countryCode + "#" + phone,
                               DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance2().getBuildVersion(), uiHandler);
                        break;
                    case 1:
                        DriverApi.getInstance().sendCodeRequest(10005, countryCode + "#" + phone,
                               DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance2().getBuildVersion(), uiHandler);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Every mode sends the same login request, and only the last int differs: 2 for reset mode, 1
     * otherwise, default included.
     */
    private void verifyAuthCode() {
        showProgressDialog(getString(R.string.forgetpasswordavtivity_authing_code));

        String phone = phoneItem.getText().toString();
        switch (entryMode) {
            case 0:
                DriverApi.getInstance().sendPasswordLoginRequest(10006, countryCode+"#"+phone, verifyCodeEdit.getText().toString(),
                        DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance2().getBuildVersion(), passwordItem.getText().toString(), 1, uiHandler);
                break;
            case 1:
                DriverApi.getInstance().sendPasswordLoginRequest(10006, countryCode+"#"+phone, verifyCodeEdit.getText().toString(),
                        DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance2().getBuildVersion(), passwordItem.getText().toString(), 2, uiHandler);
                break;
            default:
                DriverApi.getInstance().sendPasswordLoginRequest(10006, countryCode+"#"+phone, verifyCodeEdit.getText().toString(),
                        DeviceUtils.getDeviceUuid(this), getString(R.string.app_version_name), App.getInstance2().getBuildVersion(), passwordItem.getText().toString(), 1, uiHandler);
                break;
        }
    }

    /**
     * A TokenCheckThread is started each time the main screen is entered.
     */
    private void startSyncThread() {
        TokenCheckThread syncThread = new TokenCheckThread(this);
        syncThread.start();
    }

    @Override
    public void onUploadStart() {
        showProgressDialog(getString(R.string.registactivity_uploading));
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        // Reacts only when the new height equals scrollTriggerY; other sizes are ignored.
        if(height == scrollTriggerY){
            scrollView.smoothScrollBy(0,0);
        }
    }

    @Override
    public void onUploadDone(ResponseBean response, int resBusiId) {
        hideDialog();
        if (response != null) {
            if (response.getCode() == 0) {
                ToastUtil.showToast(this, R.string.registactivity_upload_success);
                if (resBusiId == 3) {
                    UserInfo info = App.getInstance2().getUserInfo();
                    info.setStatus(7);
                    App.getInstance2().saveUserInfo(info);
                    boolean finishCurrent = getIntent().getBooleanExtra("finish", false);
                    if (finishCurrent) {
                        finish();
                    }
                    enterMainScreen();
                } else if (resBusiId == 4) {
                    DriverHeadIconUploadResponse iconUploadResponse = (DriverHeadIconUploadResponse)response;
                    String url = iconUploadResponse.getResult().getUrl();
                    UserInfo userInfo = App.getInstance2().getUserInfo();
                    userInfo.getDriverInfo().setAvatar(url);
                    App.getInstance2().saveUserInfo(userInfo);
                    // The listener is set before the download starts, so headIconHelper receives
                    // the fetched avatar for headIconView.
                    App.getInstance2().getHeadIconManager().setListener(headIconHelper);
                    App.getInstance2().getHeadIconManager().downloadAvatar(url);
                }
            } else {
                ToastUtil.showToast(this, R.string.registactivity_upload_failed);
            }
        } else {
            ToastUtil.showToast(this, R.string.registactivity_upload_failed);
        }
    }

    @Override
    public void onUploadTimeout() {
        hideDialog();
        ToastUtil.showToast(this, R.string.registactivity_upload_overtime);
    }

    @Override
    public void onClick(View view) {
        if (view == licenseLink) {
            showLicense();
        } else if (view == takePhotoButton) {
            imagePicker.pickImage(this);
        } else if (view == handinButton) {
            // Handing in with no photo shown only prompts the user to take one.
            if (uploadBitmap == null) {
                ToastUtil.showToast(this, R.string.registactivity_take_pic);
            } else {
                uploadCardPhoto(uploadBitmap);
            }
        } else if (view == unhandinButton) {

            // Skipping the upload either just closes, when the "finish" extra is true, or goes on
            // to the main screen.
            boolean finishCurrent = getIntent().getBooleanExtra("finish", false);
            if (finishCurrent) {
                finish();
            } else {
                enterMainScreen();
            }

        }else if(view == getCodeButton){
            requestAuthCode();
            // In reset mode the "lbb" event is sent even when requestAuthCode rejected or ignored
            // the click.
            if (entryMode == 1) {
                AnalyticsHelper.sendEvent("lbb", null);
            }
        }else if(areaCodeItem == view){
            showCountryCodePicker();
        }else if(view == headIconView){
            imagePicker.pickImage(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_main2);

        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            restoredFromState = true;
        }

        initTitlebar();
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new RegistNextClickListener(this));
        bottomPanel = findViewById(R.id.bottom);
        stepFlipper = (ViewFlipper) findViewById(R.id.regist_viewflip);
        stepRadioGroup = (RadioGroup) findViewById(R.id.stepRadioGroup);
        imagePicker = new ImagePicker(this);
        rootLayout = (ResizeLayout) findViewById(R.id.rootView);
        rootLayout.setOnResizeListener(this);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        headIconView = (ImageView) findViewById(R.id.driver_head_icon_view);
        headIconView.setOnClickListener(this);
        initCountryCode();
        setupKeyboardListener();


        handleIntent(getIntent());

        // The avatar loader is built after handleIntent; onUploadDone hands it to the head icon
        // manager as listener.
        headIconHelper = new AvatarLoader(this,headIconView,null);

        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAuthCountdown();

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePicker.restoreState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentStep", currentStep);
        imagePicker.saveState(outState);
        super.onSaveInstanceState(outState);

    }

}

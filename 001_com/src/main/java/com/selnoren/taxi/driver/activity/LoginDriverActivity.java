/*
 * Driver login screen: it prefills the phone and password from intent extras, the local store and
 * the app session, validates the input, and sends LoginRequestDataPacket through a Session2 whose
 * replies go to loginCallback. Two receivers registered in onCreate and removed in onDestroy
 * listen for "LOGIN_FINISH" and "reshowNotify". The link beside the login button starts
 * RegistActivity for result 100, and a successful result there finishes this screen as well. The
 * back key finishes every activity held in ActivityStack.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.LoginRequestDataPacket;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.view.ResizeLayout;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ServerConfigDialog;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

import java.util.Iterator;

public class LoginDriverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public component names for screens in the passenger and driver packages, usable to build
     * explicit intents across the two apps.
     */
    public static final ComponentName passengerForgetPasswordComponent = new ComponentName("com.selnoren.taxi.passenger",
            "com.selnoren.taxi.passenger.activity.ForgetPasswordActivity");
    public static final ComponentName passengerPublishComponent = new ComponentName("com.selnoren.taxi.passenger",
            "com.selnoren.taxi.passenger.activity.publish.PublishActivity");
    public static final ComponentName driverRegistComponent = new ComponentName("com.selnoren.taxi.driver",
            "com.selnoren.taxi.driver.activity.RegistActivity");
    public static final ComponentName driverForgetPasswordComponent = new ComponentName("com.selnoren.taxi.driver",
            "com.selnoren.taxi.driver.activity.ForgetPasswordActivity");
    public static final ComponentName tokenValidComponent = new ComponentName("com.selnoren.taxi.driver",
            "com.selnoren.taxi.driver.activity.TokenValidActivity");
	EditText phoneEditText, passwordEditText;
	private TextView forgetPwdText;
	private Button loginButton;
	private Button checkServerButton;

	private Session2 requestSender = null;
	private FrameLayout overlayLayout;

	private TransactionListener loginCallback = new LoginResponseCallback(this);

	private BroadcastReceiver loginFinishReceiver = new LoginFinishReceiver(this);
	private BroadcastReceiver reshowReceiver = new ReshowNotifyReceiver(this);
    /**
     * "reshowNotify" arrives on two channels: loginFinishReceiver gets it, together with
     * "LOGIN_FINISH", from the local broadcast manager, and reshowReceiver gets it as a
     * system-wide broadcast. Both registrations are undone in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter demoFilter = new IntentFilter();
        demoFilter.addAction("LOGIN_FINISH");
        demoFilter.addAction("reshowNotify");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFinishReceiver, demoFilter);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("reshowNotify");
        registerReceiver(reshowReceiver, updateFilter);
    }
	/**
	 * Checks run in order and stop at the first failure, which alone is toasted: an empty phone, a
	 * phone that is neither a valid mobile nor a valid number, an empty password, and then an
	 * invalid password.
	 */
	private boolean validateLoginInput(String phone, String pwd) {
		boolean valid = true;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, R.string.logindriveractivity_input_phone_number);
			valid = false;
		} else if (!ValidUtil.isValidMobile(phone, false) && !ValidUtil.isValidNumber(phone, false)) {
			ToastUtil.showToast(this, R.string.logindriveractivity_input_11_phone_number);
			valid = false;
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(this, R.string.logindriveractivity_input_psw);
			valid = false;
		} else if (!ValidUtil.isValidPassword(pwd, false)) {
			ToastUtil.showToast(this, R.string.loginactivity_invalid_psw);
			valid = false;
		}
		return valid;
	}

	/**
	 * The progress dialog is shown and text-to-speech is enabled before the request goes out;
	 * invalid input sends nothing.
	 */
	private void attemptLogin() {
		String phone = phoneEditText.getText().toString();
		String pwd = passwordEditText.getText().toString();
		if (validateLoginInput(phone, pwd)) {
			showProgressDialog(getString(R.string.logining));
			AppPreferences.getInstance().setTtsEnabled(true);
			LoginRequestDataPacket packet = new LoginRequestDataPacket(phone, pwd);
			requestSender.sendWithOptions(packet, loginCallback);
		}
	}

	@Override
	public void finish() {
		// Hides the keyboard before super.finish so it does not stay up as the screen closes.
		hideSoftKeyborad();
		super.finish();
	}

	@Override
	protected void initTitlebar() {
		this.titlebar = (TitleBar) findViewById(R.id.titlebar);
		this.titlebar.setOnRightBtnClickListener(new RegisterClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the RegistActivity started from onClick; a RESULT_OK there is passed on,
		// and this screen finishes too.
		if (100 == requestCode && Activity.RESULT_OK == resultCode) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// This link opens RegistActivity, passing the typed phone and entryMode 1, and waits for
		// result 100.
		if (v == forgetPwdText) {
			// 注册界面
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("phone", phoneEditText.getText().toString());
			intent.putExtra("entryMode", 1);
			startActivityForResult(intent, 100);
			DebugLog.logDebug("Pc");
			AnalyticsHelper.sendEvent("lab", null);
		} else if (v == loginButton) {
			// 登录按钮
			attemptLogin();
			DebugLog.logDebug("Pb");
			AnalyticsHelper.sendEvent("laa", null);
		} else if (v == checkServerButton) {
			ServerConfigDialog.showServerChooser(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_driver);
		initTitlebar();
		String msg = this.getIntent().getStringExtra("msg");
		requestSender = ((NetworkManager2) ManagerRegistry.getInstance().get("SessionManager")).createSession();
		// A non-empty "msg" extra is shown at once in an alert that has a cancel listener.
		if (!TextUtils.isEmpty(msg)) {
			showAlertDialog(getString(R.string.title_external_storage_unmounted), msg, new LoginDialogClickListener(this), true,
					new LoginDialogCancelListener(this));
		}
		phoneEditText = (EditText) findViewById(R.id.login_phone);
		passwordEditText = (EditText) findViewById(R.id.login_pwd);
		forgetPwdText = (TextView) findViewById(R.id.login_forget_pwd);
		loginButton = (Button) findViewById(R.id.login_login);
		forgetPwdText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// The phone extra takes priority over the stored account. The saved password is filled in
		// only when a phone is present and the "clearpwd" extra is absent or false.
		String phone = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phone)) {
			phone = TaxiApp.getInstance().getLocalStore().getAccount();
		}
		String pwd = App.getInstance2().getSession().getPassword();
		if (!TextUtils.isEmpty(phone)) {
			phoneEditText.setText(phone);
			phoneEditText.setSelection(phone.length());
			if (!TextUtils.isEmpty(pwd) && !getIntent().getBooleanExtra("clearpwd", false)) {
				passwordEditText.setText(pwd);
				passwordEditText.setSelection(pwd.length());
			}
		}
		// Focus and the soft keyboard go to the first empty field, the phone and then the
		// password; when both are filled, neither is focused.
		if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
			phoneEditText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
				passwordEditText.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		}
		registerReceivers();
		checkServerButton = (Button) findViewById(R.id.checkServer);
		checkServerButton.setOnClickListener(this);
		// The server chooser button is shown only when App.serverChooseEnabled is set.
		if (App.serverChooseEnabled) {
			checkServerButton.setVisibility(View.VISIBLE);
		}
		// An empty full-size FrameLayout with the id android.R.id.home is layered over the
		// content.
		overlayLayout = new FrameLayout(this);
		overlayLayout.setId(android.R.id.home);
		addContentView(overlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ResizeLayout resizeLayout = (ResizeLayout) this.findViewById(R.id.root_view);
		ViewTreeObserver observer = resizeLayout.getViewTreeObserver();
		// LoginLayoutListener receives every global layout pass of the root ResizeLayout.
		observer.addOnGlobalLayoutListener(new LoginLayoutListener(this));
		//版本
        PackageManager packageManager = getPackageManager();  
        PackageInfo packageInfo;
        try {
            // Reads this package's versionName for the "V"-prefixed label; if the lookup fails,
            // the label keeps its layout text and the stack trace is printed.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            TextView version = (TextView)findViewById(R.id.version);
            version.setText("V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }  
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFinishReceiver);
		unregisterReceiver(reshowReceiver);
		requestSender.close();
		super.onDestroy();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("onKeyDown执行");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes every activity held in ActivityStack and removes each one through
                // the iterator, which avoids changing the collection during the loop. The key is
                // consumed and super is not called; other keys go to the base class.
                Iterator<Activity> iterator = ActivityStack.getInstance().iterator();
                while (iterator.hasNext()) {
                    iterator.next().finish();
                    Logger.info("遍历Stack执行");
                    iterator.remove();
                }
                
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance is reused, a non-empty phone extra replaces the phone and moves focus
		// to the password, and "clearpwd" empties the password.
		String phone = intent.getStringExtra("phone");

		if (!TextUtils.isEmpty(phone)) {
			phoneEditText.setText(phone);
			passwordEditText.requestFocus();
		}
		if (intent.getBooleanExtra("clearpwd", false)) {
			passwordEditText.setText("");
		}

	}

	@Override
	protected void onResume() {
		// The stored version result is cleared on every resume, before the base class runs.
		App.getInstance2().setVersionResult(null);
		super.onResume();
	}

	/**
	 * Loads the bank list and requests hitch-hiking info for the given user's did, off the main
	 * thread.
	 */
	class UserSessionThread extends Thread {
		private UserInfo userInfo;

		public UserSessionThread(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void run() {
			App.getInstance2().loadBankList();// 获取银行列表
			App.getInstance2().requestHitchHikingInfo(userInfo.getDid());

		}

	}

}

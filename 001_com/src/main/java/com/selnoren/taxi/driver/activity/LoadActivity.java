/*
 * Launch screen: the task's root instance either shows a too-old-version dialog or checks the
 * saved session. A logged-in session is revalidated by sending TokenValidPwdDataPacket through
 * requestSender with requestCallback. handleLoginResponse then routes to TokenValidActivity, to a
 * frozen-account alert or to the login screen, with each move delayed through handler.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.TokenValidPwdDataPacket;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.response.UserInfoResponse;
import com.lotuseed.android.Lotuseed;

public class LoadActivity extends BaseActivity {

	protected Session2 requestSender;
	// 处理升级对话框的显示
	private Dialog versionDialog;
	/**
	 * Set when the startup sound has played or when a non-root instance is finishing, so the sound
	 * plays at most once and never for a duplicate launch.
	 */
	private boolean launchHandled = false;
	Handler handler = new LoadHandler(this);
	private TransactionListener requestCallback = new UserInfoLoadCallback(this);

	/* ---------------------版本过低对话框------------------------- */
	private DialogUtil.SimpleCallback dialogListener = new FinishCallback(this);

	/**
	 * Without a login session, LoginDriverActivity opens after 3000 ms with type 10004; with one,
	 * the build version is sent as the token to be validated.
	 */
	private void checkLogin() {
		if (App.getInstance2().getSession().isLoggedIn()) {
			String ptoken = App.getInstance2().getBuildVersion();
			TokenValidPwdDataPacket packet = new TokenValidPwdDataPacket(ptoken);
			requestSender.sendWithOptions(packet, requestCallback);
		} else {
			// 没有登录过，跳转到登录页面
			final Intent intent = new Intent(this, LoginDriverActivity.class);
			intent.putExtra("type", 10004);
			handler.postDelayed(new LaunchIntentRunnable(this, intent), 3000);
		}
	}

	/**
	 * A null result does nothing. Code 0 saves the user info, starts the status timer only when
	 * bank info exists, starts the binding poller and the bank list load, then opens
	 * TokenValidActivity after 2000 ms. Code 1008 shows the frozen-user alert, and any other code
	 * opens the login screen after 2000 ms.
	 */
	final void handleLoginResponse(final UserInfoResponse result) {
		if (null != result) {
			if (0 == result.getCode()) {

				UserInfo mUserInfo = result.getUserInfo();
				App.getInstance2().saveUserInfo(mUserInfo);
				DriverUser driverUser = mUserInfo.getDriverInfo();
				DriverUser.BankInfo bankInfo = driverUser.getBankInfo();
				if (bankInfo != null) {
					App.getInstance2().startStatusTimer(bankInfo.getState());
				}

				App.getInstance2().getAlipayBindPoller().startPolling();
				App.getInstance2().loadBankList();

				final Intent intent = new Intent(this, TokenValidActivity.class);
				handler.postDelayed(new LaunchIntentFinishRunnable(this, intent), 2000);
			} else if (result.getCode() == 1008) {
				showAlertDialog(getString(R.string.carmanageractivity_prompt), getString(R.string.forgetpasswordavtivity_frozen_user),
						new RegistDialogClickListener(this), false, null);
			} else {
				// 跳转到登录页面
				final Intent intent = new Intent(this, LoginDriverActivity.class);
				handler.postDelayed(new LaunchIntentAndFinishRunnable(this, intent), 2000);

			}
		}
	}

	/**
	 * The dialog is built once and reused; dismissing it before show leaves a single visible copy.
	 */
	private void showVersionTooLowDialog() {
		if (null == versionDialog) {
			versionDialog = DialogUtil.showMessageDialog(this, getString(R.string.version_low_content), getString(R.string.version_low_button), dialogListener);
		}
		dismissVersionDialog();
		versionDialog.show();
	}

	private void dismissVersionDialog() {
		if (null != versionDialog && versionDialog.isShowing()) {
			versionDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lotuseed.init(this);
		Lotuseed.onCrashLog();// 捕获crash日志
		setContentView(R.layout.loading);
		requestSender = ((NetworkManager2) ManagerRegistry.getInstance().get("SessionManager")).createSession();
		// A second launch into an existing task finishes at once, so the login check runs only for
		// the task's first activity.
		if (!this.isTaskRoot()) {
			// isTaskRoot方法确保每次应用启动都是只执行一次
			launchHandled = true;
			finish();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			showVersionTooLowDialog();
		} else {
			App.appLaunched = true;
			checkLogin();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the session created in onCreate, then dismisses the version dialog if it is still
		// showing.
		requestSender.close();

		if ((null != versionDialog) && versionDialog.isShowing()) {
			versionDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Lotuseed.onPause(this);// 统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!launchHandled) {
			SoundPlayer.getInstance().play(1);
			launchHandled = true;
		}
		Lotuseed.onResume(this);// 统计时长
	}

}

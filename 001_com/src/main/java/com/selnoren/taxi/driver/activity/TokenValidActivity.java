/*
 * Decides at launch which screen the app opens next, then always finishes itself. onCreate reads
 * the stored user and, when one exists, sends a one-off request through a new session. It then
 * calls routeOnLaunch, which picks a target from the launch extras, the session's login state and
 * the user's status. resolveLaunchIntent maps the status to a screen, and resolveHomeIntent
 * chooses the home-type screen that most statuses share.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.DirectionDatapacket;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 启动时根据会话和用户状态跳转到对应页面
 */
public class TokenValidActivity extends BaseActivity {

	/**
	 * Holds the stored user taken in onCreate; routeOnLaunch reads it, so it must be assigned
	 * before routing runs.
	 */
	private UserInfo userInfo = null;
	
	private TransactionListener sessionHandler = new DirectionConfigCallback(this);
	
	/**
	 * Maps the user's status code to the next screen. Statuses 6 and 3 go to registration screens,
	 * 4 shows a toast and opens login, and 5, 7, 8, 0 and any unlisted value go through
	 * resolveHomeIntent. Every branch sets an intent, so the extra added below is always applied
	 * to a non-null intent.
	 */
	private Intent resolveLaunchIntent(UserInfo userInfo){
		Intent nextIntent = null;
		switch (userInfo.getStatus()) {
		case 6:
			nextIntent = new Intent(this, RegThirdActivity.class);
			break;
		case 3:
			nextIntent = new Intent(this, RegSecondActivity.class);
			break;
		case 5:
			nextIntent = resolveHomeIntent(userInfo);
			break;
		case 7:
			nextIntent = resolveHomeIntent(userInfo);
			break;
		case 8:
			nextIntent = resolveHomeIntent(userInfo);
			break;
		case 4:
			ToastUtil.showToast(this, R.string.loginactivity_frozen_user);
			nextIntent = new Intent(this, LoginDriverActivity.class);
			break;

		case 0:
			nextIntent = resolveHomeIntent(userInfo);
			break;

		default:
			nextIntent = resolveHomeIntent(userInfo);
			break;

		}
		// When the launch intent carries pushStatus true, the chosen screen also gets entryMode 2.
		if(getIntent().getBooleanExtra("pushStatus", false)){
			nextIntent.putExtra("entryMode", 2);
		}
		return nextIntent;
	}
	
	/**
	 * Always finishes this activity, and starts a screen only when one was picked. With
	 * fromDownLoadNotf true nothing is started, so the activity just closes.
	 */
	private void routeOnLaunch() {
		boolean sessionValid = App.getInstance2().getSession().isLoggedIn();
		Intent nextIntent = null;
		if(!getIntent().getBooleanExtra("fromDownLoadNotf", false)){
			if (getIntent().getBooleanExtra("fromNotification", false)) {
				// A notification launch with no user goes to the load screen with type 10004 and
				// broadcasts a logout carrying this app instance's hash code. With a user present
				// it opens MainActivity directly, skipping the status mapping.
				if (userInfo == null) {
					nextIntent = new Intent(this, LoadActivity.class);
					nextIntent.putExtra("type", 10004);
					// 没有用户信息时广播退出登录
					Intent intent = new Intent();
					intent.setAction("ACTION_LOGOUT");
					intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
					sendBroadcast(intent);
				} else {
					nextIntent = new Intent(this, MainActivity.class);
				}
			} else if (!sessionValid || userInfo == null) {
				nextIntent = new Intent(this, LoadActivity.class);
				nextIntent.putExtra("type", 10004);
			} else {
				nextIntent = resolveLaunchIntent(userInfo);
			}
		}
		if (nextIntent != null) {
			startActivity(nextIntent);
		}
		finish();
	}
	
	/**
	 * Checks in order. A true addcar_reverify flag stored under the did of the user held by App
	 * goes to RegThirdActivity. If the welcome guide has not been shown, WelcomeActivity comes
	 * next. Otherwise MainActivity opens with checkGps set. A missing key and a stored false
	 * behave the same.
	 */
	private Intent resolveHomeIntent(UserInfo userInfo){
		Intent nextIntent = null;
		SharedPreferences sharedPreferences = this.getSharedPreferences("addcar_reverify", MODE_PRIVATE);
        if (sharedPreferences.contains(App.getInstance2().getUserInfo().getDid()) && sharedPreferences.getBoolean(App.getInstance2().getUserInfo().getDid(), false)) {
        	nextIntent = new Intent(this, RegThirdActivity.class);
        }else if (!App.getInstance2().getLocalStore().isWelcomeShown()) { // 显示新手指引
			nextIntent = new Intent(this, WelcomeActivity.class);
		} else {
			
			nextIntent = new Intent(this, MainActivity.class);
			nextIntent.putExtra("checkGps", true);
		}
		return nextIntent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance2().initDisplayMetrics(this);
		GroupChatUtil.registerChannelCallbacks();
		GroupChatUtil.requestChannelInfo(false);
		userInfo = App.getInstance2().getUserInfo();
		// The session serves only this request. It is closed right after the send is issued,
		// whether or not a user was found.
		Session2 curSession = ((NetworkManager2)ManagerRegistry.getInstance().get("SessionManager")).createSession();
		if(userInfo!= null){
			curSession.sendWithOptions(new DirectionDatapacket(userInfo.getDid(), userInfo.getCountryCode()), this.sessionHandler);
		}
		curSession.close();
		routeOnLaunch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

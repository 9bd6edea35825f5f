/*
 * Base screen for the driver app. onCreate registers the logout and dialog-cancel receivers and
 * pushes the activity onto ActivityStack, and onDestroy undoes both, so subclasses must call
 * through to these methods. onResume and onPause pair analytics, volume tasks and, for subclasses
 * whose needsLocation returns true, a location receiver that feeds onLocationUpdated. One field,
 * mDialog, holds the current progress dialog: each progress-dialog method dismisses any shown one
 * before replacing it, and hideDialog closes it. Volume keys are routed to the music stream.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.notification.NotificationHelper;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.Logger;
import com.lotuseed.android.Lotuseed;

public class BaseActivity extends FragmentActivity {

	protected ProgressDialog mDialog;
	protected TitleBar titlebar;
	/**
	 * Both receivers are built with this activity and registered in onCreate under the
	 * ACTION_LOGOUT and CANCEL_DIALOG actions.
	 */
	protected BroadcastReceiver mLogoutReceiver = new TokenExpireReceiver(this);
	protected BroadcastReceiver mCancelDialogReceiver = new DialogDismissReceiver(this);
	/**
	 * Bound to the looper of the thread that constructs the activity.
	 */
	private Handler mHandler = new Handler();
	private AudioManager audio;

	protected boolean callGps(){
		return false;
	}
	
	/**
	 * Default reaction to token expiry: returns RESULT_OK to the caller and closes; subclasses may
	 * override it.
	 */
	protected void doTokenExpire(Intent intent) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected SharedPreferences getDefaultPref() {
		return getSharedPreferences("default",
				Context.MODE_PRIVATE);
	}

	public android.os.Handler getHandler() {
		return mHandler;
	}

	/**
	 * Every exception is swallowed, including the case where mDialog is still null because no
	 * progress dialog was ever created.
	 */
	public void hideDialog() {
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			//ignore
		}
	}
	protected void hideSoftKeyborad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus()!=null) {
				try {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	protected void initTitlebar() {
		titlebar = (TitleBar) findViewById(R.id.titlebar);
		if (titlebar != null) {
			//initialize the titlebar 
			titlebar.setLeftButton(R.string.back);
			titlebar.setTitleStyle();
			//set the back button listener
			titlebar.setOnLeftBtnClickListener(new BaseBackClickListener(this));
		}
	}

	protected boolean isDialogShown() {
		return mDialog != null && mDialog.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance();
		Logger.debug(getClass().getSimpleName() + "->onCreate");
		registerReceiver(mLogoutReceiver, new IntentFilter("ACTION_LOGOUT"));
		registerReceiver(mCancelDialogReceiver, new IntentFilter("CANCEL_DIALOG"));		
		//加入到ActivityStack中
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		Logger.debug(getClass().getSimpleName() + "->onDestroy");
		super.onDestroy();
		// Dismisses any progress dialog still attached, so none stays open after the activity is
		// destroyed.
		hideDialog();
		unregisterReceiver(mCancelDialogReceiver);		
		unregisterReceiver(mLogoutReceiver);
		//移除此activity
		ActivityStack.getInstance().remove(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean ret = true;
		 switch(keyCode)  
         {
		 	// 音量加
             case KeyEvent.KEYCODE_VOLUME_UP:  
            	 // The AudioManager is fetched on the first volume key press and reused after
            	 // that.
            	 if(audio==null){
            		 audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
            	 }
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,5);  
            	 break;
            // 音量减    
            case KeyEvent.KEYCODE_VOLUME_DOWN:  
            	 if(audio==null){
            		 audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
            	 } 
        
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,5);  
            	 break;
            default:
            	// Only non-volume keys reach the framework; both volume keys report handled by
            	// returning true.
            	ret = super.onKeyDown(keyCode, event); 
         }  
		return ret;
	}
	
	public void onLocationChanged(Location location) {
	}

	/**
	 * Screens that return true get each location broadcast through onLocationUpdated while resumed.
	 */
	protected boolean needsLocation() {
		return false;
	}

	public void onLocationUpdated(double latitude, double longitude) {
	}

	/**
	 * Reads the AMapLocation parcelable keyed by its class name and ignores broadcasts that carry
	 * none.
	 */
	private BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AMapLocation location = (AMapLocation) intent.getParcelableExtra(AMapLocation.class.getName());
			if (location != null) {
				onLocationUpdated(location.getLatitude(), location.getLongitude());
			}
		}
	};

	@Override
	protected void onPause() {
		Logger.debug(getClass().getSimpleName() + "->onPause");
		super.onPause();
		// needsLocation must return the same value here as in onResume; otherwise this unregisters
		// a receiver that was never registered.
		if (needsLocation()) {
			unregisterReceiver(locationUpdateReceiver);
		}
		Lotuseed.onPause(this);
		// Pairs with scheduleMaxVolumeTask in onResume.
		App.getInstance2().scheduleSilentVolumeTask();
		AnalyticsHelper.pageDisAppear(this);
	}

	@Override
	protected void onResume() {
		Logger.debug(getClass().getSimpleName() + "->onResume");
		super.onResume();
		Lotuseed.onResume(this);
		// Records this screen as the app's current activity each time it comes to the front.
		App.getInstance2().setActivity(this);
		App.getInstance2().scheduleMaxVolumeTask();
		if(App.getInstance2().getHardwareDevice() !=null)
			App.getInstance2().getHardwareDevice().autoConnect();
		AnalyticsHelper.pageAppear(this);
		new NotificationHelper().cancelAll();
		if (needsLocation()) {
			// The receiver is registered before location starts, so the first
			// ACTION_LOCATION_CHANGED broadcast can be received.
			registerReceiver(locationUpdateReceiver, new IntentFilter("ACTION_LOCATION_CHANGED"));
			App.getInstance2().startLocation();
		}
	}

	@Override
	protected void onStart() {
		Logger.debug(getClass().getSimpleName() + "->onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.debug(getClass().getSimpleName() + "->onStop");
		super.onStop();
	}

	/**
	 * The OK button uses listener; cancelListener is attached only when cancelable is true, and
	 * nothing is shown once the activity is finishing.
	 */
	public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener listener,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg);
		builder.setTitle(title);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, listener);
		if (cancelable) {
			builder.setOnCancelListener(cancelListener);
		}

		if (!this.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * Like showProgressDialog, but the back key can cancel it, which runs cancelListener; touching
	 * outside the dialog still does not cancel it.
	 */
	protected void showCanceledProgressDialog(String msg, DialogInterface.OnCancelListener cancelListener) {
		if (isDialogShown()) {
			hideDialog();
		}
	
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(cancelListener);

		if (!this.isFinishing()) {
			mDialog.show();
		}
	}

	public void showChoiceDialog(String title, String msg,String positive,DialogInterface.OnClickListener positiveListener,String negativeButton,DialogInterface.OnClickListener negativeListener) {
		if(!this.isFinishing()){
			// Posts the dialog to the UI thread, so this may be called from a background thread;
			// the finishing check happens at call time.
			this.runOnUiThread(new ShowAlertDialogRunnable(this, title, msg, positive, positiveListener, negativeButton, negativeListener));
		}
	}
	
	/**
	 * One listener serves both buttons, so it must tell confirm from cancel by the which argument.
	 */
	public void showChooseDialog(String title, String msg,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage (msg);
		builder.setTitle (title); 
		builder.setPositiveButton(R.string.common_confirm, listener);
		builder.setNegativeButton(R.string.common_cancel, listener);
		if (!this.isFinishing ()) {
			builder.show();
		}
	}
	
	public void showProgressDialog(String msg) {
		if (isDialogShown()) {
			hideDialog();
		}
	
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);

		// Unlike showProgressDialogWithLess, this shows the dialog only while the window has
		// focus. A call made before focus leaves mDialog set but hidden, so isDialogShown returns
		// false.
		if (!this.isFinishing() && this.hasWindowFocus()) {
			mDialog.show();
		}
	}
	
	public void showProgressDialogWithLess(String msg) {
		if (isDialogShown()) {
			hideDialog();
		}
	
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);

		if (!this.isFinishing()) {
			mDialog.show();
		}
	}

	protected void utBack() {
	}

}

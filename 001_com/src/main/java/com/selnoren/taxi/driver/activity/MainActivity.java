/*
 * Hosts the driver's home screen. The off-work fragment comes from the layout, and an on-work
 * fragment and a quick-settings fragment are swapped in and out by fragment transactions. onCreate
 * pushes the stored work status to the manager registry and leaves at once if App reports a
 * logout. Otherwise it starts a version check, shows any "msg" extra, may warn about APN settings
 * on a WAP network, and registers the broadcast receiver and EventBus listener that onDestroy
 * removes. The work flag lives in the shared driver info, where 1 means on work and 2 off work.
 * Back presses run through a fixed chain of checks in onKeyDown, and only the last branch moves
 * the task to the background.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.selnoren.taxi.util2.EventBus;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.b.settings.GuideLayer;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.fragment.main.OffworkFragment;
import com.selnoren.taxi.driver.fragment.main.OnworkFragment;
import com.selnoren.taxi.driver.fragment.main.QuickSetDialogFragment;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.manager.audio.AudioPlayer;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.VersionCheckDatapacket;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;
import com.selnoren.taxi.driver.util.IntervalTimer;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.UpdateManager;

/**
 * 主界面
 */
@Policy(id = "main")
public class MainActivity extends StatusOkActivity implements EventBus.StatusListener{

	/**
	 * Looked up from the layout in onCreate, not created here; the show/hide methods call
	 * updateWorkState on it, so they depend on onCreate having run.
	 */
	private OffworkFragment offworkFragment;
	private BackKeyHandler backKeyHandler;
	/**
	 * Set in onCreate just before registration so onDestroy unregisters only a receiver that was
	 * actually registered.
	 */
	private boolean receiverRegistered = false;
	private GuideLayer guideLayer;
	/**
	 * Reset on every onResume and queried in onKeyDown before the task is moved to the back.
	 */
	private IntervalTimer exitGuard = new IntervalTimer();

	/**
	 * Reads the "msg" extra of the current intent; onNewIntent calls setIntent first, so this sees
	 * the newest intent. A missing or empty text shows nothing.
	 */
	private void showIntentMessage() {
		Intent intent = getIntent();
		String noticeMessage = intent.getStringExtra("msg");
		if (!TextUtils.isEmpty(noticeMessage)) {
			showAlertDialog(getString(R.string.title_external_storage_unmounted),noticeMessage, new MainDialogClickListener(this), true, new MainDialogCancelListener(this));
		}
		
	}
	
	/**
	 * Runs at most once per activity: versionChecker stays non-null after the first pass, so later
	 * calls do nothing, and nothing happens when UpdateManager is disabled. If an update is
	 * already in progress no request is sent; otherwise the response goes to
	 * VersionCheckListener.onComplete through requestManager, which must already be assigned.
	 */
	private void checkVersion() {
		if (versionChecker == null && UpdateManager.isEnabled()) {
			versionChecker = new VersionCheckListener();
			UpdateManager mVersionupdater = UpdateManager.create(this);
			versionChecker.versionUpdater = mVersionupdater;
			if(mVersionupdater.isUpdating()){
				if (UpdateManager.isForced()) {

				}
			}else{
				VersionCheckDatapacket packet = new VersionCheckDatapacket();
				requestManager.sendWithOptions(packet, versionChecker);
			}
		}
	}

	/**
	 * 提示APN
	 */
	private void checkApnSettings() {
		// The time is saved right after showing the alert, so the next warning waits a full poll
		// interval.
		if(DeviceUtils.isWapNetwork(this) && isApnCheckDue()) {
			showApnAlert();
			AppPreferences.getInstance().setApnDialogNotify(System.currentTimeMillis());
		}
	}


	/**
	 * Strict comparison: stored time 1000, now 5000 and interval 3000 give diff 4000, so the check
	 * is due; an interval of 4000 gives false.
	 */
	private boolean isApnCheckDue() {
		long lastCheckTime = AppPreferences.getInstance().getApnDialogNotify();
		long diff = System.currentTimeMillis() - lastCheckTime;
		long dueTime = DeviceUtils.getPollInterval();

		return diff > dueTime;
	}

	/**
	 * Not cancelable, so only the settings button handled by ApnSettingsClickListener closes it.
	 */
	private void showApnAlert() {
		AlertDialog.Builder dialog=new AlertDialog.Builder(this)
		.setMessage(this.getResources().getString(R.string.apn_alert_message));
		dialog.setTitle(this.getResources().getString(R.string.title_external_storage_unmounted));
		DialogInterface.OnClickListener cl = new ApnSettingsClickListener(this);
		dialog.setCancelable(false);
		dialog.setPositiveButton(this.getResources().getString(R.string.offworkactivity_setting), cl);
		dialog.show();		
	}

	/**
	 * EventBus callback, registered in onCreate and removed in onDestroy.
	 */
	@Override
	public void onLevelChanged(int status) {
		if (onworkFragment != null) {
			onworkFragment.refreshPage();
		}
	}


	private QuickSetDialogFragment.IntentResultCallback quickSetCallback;

	/**
	 * Created in the constructor so it is non-null before any transaction; showOnworkFragment
	 * replaces it with a new instance each time, and hideOnworkFragment removes whichever instance
	 * is current.
	 */
	OnworkFragment onworkFragment;
	private QuickSetDialogFragment quickSetFragment;


	public MainActivity() {
		onworkFragment = new OnworkFragment();
		quickSetFragment = new QuickSetDialogFragment();
	}

	/**
	 * The callback receives onActivityResult data only when the result code is 2.
	 */
	public void setQuickSetCallback(QuickSetDialogFragment.IntentResultCallback callback) {
		quickSetCallback = callback;
	}

	/**
	 * 设置工作
	 * @param onwork
	 */
	public void setWorkStatus(boolean onwork) {
		// 1 for on work and 2 for off work, matching the test for 1 in isWorking; nothing is
		// stored when user or driver info is missing.
		int status = onwork ? 1 : 2;
		if (App.getInstance2().getUserInfo() != null && App.getInstance2().getUserInfo().getDriverInfo() != null) {
			App.getInstance2().getUserInfo().getDriverInfo().setWork(status);
		}
	}
	
	/**
	 * Returns false when user info or driver info is null, so a missing login reads as off work.
	 */
	public boolean isWorking() {
		return (App.getInstance2().getUserInfo() != null 
				&& App.getInstance2().getUserInfo().getDriverInfo() != null
				&& App.getInstance2().getUserInfo().getDriverInfo().getWork() == 1
				);
	}


	/**
	 * commitAllowingStateLoss lets this run even after state has been saved, for example when
	 * called from onResume.
	 */
	public void showOnworkFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		onworkFragment = new OnworkFragment();
		transaction.replace(R.id.fragment_offwork, onworkFragment);
		transaction.commitAllowingStateLoss();
		offworkFragment.updateWorkState();
	}
	
	/**
	 * Removes the current on-work instance, then updates the off-work fragment and shows the guide
	 * layer again.
	 */
	public void hideOnworkFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(onworkFragment);
		transaction.commitAllowingStateLoss();
		offworkFragment.updateWorkState();
		refreshGuide();
	}


	/**
	 * A new dialog fragment goes into its own container with a slide-in animation;
	 * hideQuickSetFragment removes this same instance.
	 */
	public void showQuickSetFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		quickSetFragment = new QuickSetDialogFragment();
		transaction.setCustomAnimations(R.anim.fragment_custom_buttom_in, 0);
		transaction.replace(R.id.fragment_quickset, quickSetFragment);
		transaction.commitAllowingStateLoss();
	}

	public void hideQuickSetFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(0, R.anim.fragment_custom_buttom_out);
		transaction.remove(quickSetFragment);
		transaction.commitAllowingStateLoss();
	}

	public void refreshGuide() {
		guideLayer.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Any other result code, or a missing callback, drops the result.
		if(resultCode == 2 && quickSetCallback != null) {
			quickSetCallback.onResult(data);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重置工作状态
		ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());

		// 锁屏时也显示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// 不让系统为本Activity恢复保存的状态
		super.onCreate(null);


		setContentView(R.layout.activity_main);


		// messageReceiver is nulled so onDestroy skips unregistering a receiver that was never
		// registered, and the rest of setup is skipped.
		if (App.getInstance2().logout()) {
			messageReceiver = null;
			this.finish();
			return;
		}

		// 检查是否有新版本
		requestManager = Session2.current();
		// checkVersion sends through requestManager, so the session must be assigned first.
		checkVersion();
		// 展示从其它地方发来的Intent消息
		showIntentMessage();
		
		// 检查apn设置
		checkApnSettings();

		// Must be set before any back press or show/hide call, since BackKeyHandler and those
		// methods use it without a null check.
		offworkFragment = (OffworkFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_offwork); 
		backKeyHandler = new BackKeyHandler();

		App.getInstance2().initDisplayMetrics(MainActivity.this);
		App.getInstance2().onSessionCleared();
		App.getInstance2().startServiceForeground();
		EventBus.getInstance().addListener(this);
		// Both actions are delivered to MainActionReceiver, which is registered at the end of
		// onCreate.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("100");
		intentFilter.addAction("OFF_WORK");
		receiverRegistered = true;
		urgentTaskManager = (UrgentTaskManager)ManagerRegistry.getInstance().get("UrgentTaskManager");
		App.getInstance2().initHardwareDevice();
		
		// 新手引导
		guideLayer = new GuideLayer(findViewById(R.id.guide));
		// The guide is shown only when the driver is not working.
		if (!DriverWorkChecker.isDriverWorking())
			refreshGuide();

		registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate returned early at logout.
		if (requestManager != null) {
			requestManager.close();
		}
		EventBus.getInstance().removeListener(this);
		if (receiverRegistered && messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			receiverRegistered = false;
		}
		// 停止播放
		if(AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().stop();
		}
		App.getInstance2().releaseHardwareDevice();

		super.onDestroy();
	}


	/**
	 * 返回键处理时的界面状态判断
	 */
	private class BackKeyHandler {
		private long lastBackPressTime;

		private boolean isQuickSetShowing() {
			return (quickSetFragment != null && quickSetFragment.isVisible());
		}

		private boolean isOffworkShowing() {
			return offworkFragment.isNoticeShowing();
		}

		private boolean isOnworkShowing() {
			return (onworkFragment != null && onworkFragment.isNoticeShowing());
		}

		private boolean isGuideShowing() {
			return guideLayer.dismissIfShowing();
		}

		/**
		 * First press stores the time and returns false. A later press within 600 ms returns true
		 * without moving the stored time; otherwise the time is replaced. Presses at 10000, 10400
		 * and 11200 give false, true (400 < 600) and false (1200 since 10000, now stored).
		 */
		private boolean isDoubleTap() {
			long now = System.currentTimeMillis();
			boolean retVal = false;
			if (lastBackPressTime == 0) {
				lastBackPressTime = now;
			}
			else if (now - lastBackPressTime < 600) {
				retVal = true;
			}
			else {
				lastBackPressTime = now;
			}
			return retVal;
		}

		private boolean isBackAllowed() {
			return true;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Auto-repeat events are ignored, and every initial back press is consumed by returning
		// true whichever branch runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// dismissIfShowing returning true ends the chain here.
			if (backKeyHandler.isGuideShowing()) {
				// 新手引导显示时不处理
			}
			else if (backKeyHandler.isQuickSetShowing()) {
				hideQuickSetFragment();
			}
			else if (backKeyHandler.isOnworkShowing()) {
				// 不接受BACK
			}
			else if (backKeyHandler.isOffworkShowing()) {
				// 不接受BACK
			}
			else if (backKeyHandler.isDoubleTap()) {
				// 连续点击不处理
			}
			else if (backKeyHandler.isBackAllowed()) {
				// 在这个条件内才能触发“退到后台”。
				if (exitGuard.isIntervalElapsed()) {
					moveTaskToBack(true);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A logout while the activity is alive closes it before the new intent is used.
		if (App.getInstance2().logout()) {
			this.finish();
			return;
		}
		
		// 重要：更新Intent，getIntent方法返回Activity的最初的Intent。除非你显式调用
		// setIntent(Intent)，否则getIntent()方法一直返回最初的Intent。
		setIntent(intent);
		
		// A true "reverity" extra opens RegThirdActivity on top of this screen.
		if (intent.getBooleanExtra("reverity", false)) {
			startActivity(new Intent(this, RegThirdActivity.class));
		}
		
		// 展示从其它地方发来的Intent消息
		showIntentMessage();
		
	}


	/**
	 * Stays null when update checking is disabled, which turns the onPause and onResume calls into
	 * no-ops.
	 */
	private VersionCheckListener versionChecker = null;
	
	/**
	 * 检查更新
	 */
	private class VersionCheckListener implements TransactionListener {
		
		private UpdateManager versionUpdater = null;
		
		@Override
		public void onComplete(int requestCode, TransactionResult result) {
			// Only a response with code 0 reaches the updater; a null parse or any other code is
			// ignored.
			CheckVersionResponse response = (CheckVersionResponse) ((TextPacket) result.getResponse()).parse(CheckVersionResponse.class);
			if (response != null && response.getCode() == 0) {
				versionUpdater.handleVersionResponse(response);
				if (UpdateManager.isForced()) {
					
				}
			}
		}
		
		@Override
		public boolean isStopped() {
			// The transaction stops once the activity is finishing.
			return MainActivity.this.isFinishing();
		}

		@Override
		public boolean supportsRetry() {
			return false;
		}
		
		/**
		 * Called from onResume and paired with stopUpdate in onPause, so the update dialog follows
		 * the screen's visibility.
		 */
		public void startUpdate() {
			if (versionUpdater != null) {
				versionUpdater.showOrRestoreDialog();
			}
		}
		
		public void stopUpdate() {
			if (versionUpdater != null) {
				versionUpdater.dismissDialog();
			}			
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (versionChecker != null) {
			versionChecker.stopUpdate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores the on-work fragment when the stored status says working but the fragment is
		// not visible.
		if (isWorking() && onworkFragment != null && !onworkFragment.isVisible()) {
			showOnworkFragment();
		}
		NoticeManager.getInstance().stopTimer();
		exitGuard.reset();
		
		if (versionChecker != null) {
			versionChecker.startUpdate();
		}
		if (urgentTaskManager != null) {
			urgentTaskManager.requestDailyReset();
		}
	}

	private Session2 requestManager = null;
	private UrgentTaskManager urgentTaskManager = null;


	/**
	 * Built at field initialization so it exists when onCreate registers it; onCreate nulls it on
	 * logout.
	 */
	private BroadcastReceiver messageReceiver = new MainActionReceiver(this);
}

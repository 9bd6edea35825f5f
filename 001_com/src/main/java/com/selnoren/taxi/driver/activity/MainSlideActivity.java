/*
 * Hosts the driver's main screen on a sliding-menu layout. A settings nav fragment is the main
 * menu, a record fragment is the secondary menu, a center fragment is picked by work state, and
 * further fragments can be pushed over them. onCreate wires the request session, a one-time
 * version check, push-message and APN dialogs, the page state manager, the fragment stack, the
 * services, the EventBus listener and a work-state broadcast receiver. onDestroy releases them,
 * each behind a check because onCreate can return early while the app is exiting. The back key
 * walks an ordered chain in BackPressHandler, and activity results and refreshes are passed to
 * every known fragment.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnoren.taxi.util2.EventBus;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.fragment.FragmentStack;
import com.selnoren.taxi.driver.fragment.main.AbsCenterFragment;
import com.selnoren.taxi.driver.fragment.main.OffworkFragment;
import com.selnoren.taxi.driver.fragment.main.OnworkFragment;
import com.selnoren.taxi.driver.fragment.main.QuickSetDialogFragment;
import com.selnoren.taxi.driver.fragment.main.RecordFragment;
import com.selnoren.taxi.driver.fragment.main.SettingNavFragment;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.pagestate.PageStateManager;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.HttpPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.VersionCheckDatapacket;
import com.selnoren.taxi.driver.service.RollService;
import com.selnoren.taxi.driver.service.imps.ServiceManager;
import com.selnoren.taxi.driver.util.IntervalTimer;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractNormalFragment;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractSwipeActivity;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractSwipeFragment;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.driver.view.slidingmenu.activity.HandlerProvider;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.UpdateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainSlideActivity extends AbstractSwipeActivity implements EventBus.StatusListener, HandlerProvider {
	/**
	 * Set only after registerReceiver runs in onCreate, so onDestroy unregisters only a receiver
	 * that was actually registered.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * Receives the data of activity results whose result code is 2. It may stay null, and those
	 * results are then dropped.
	 */
	private QuickSetDialogFragment.IntentResultCallback quickSetListener;
	/**
	 * Holds the fragments pushed over the center view. It is created in onCreate after the exiting
	 * check, so the methods that use it without a null check assume onCreate ran to the end.
	 */
	private FragmentStack fragmentStack;
	private BackPressHandler backPressHandler;
	private PageStateManager pageStateManager;
	
	protected Handler handler = new Handler();
	/**
	 * Reset on every resume; the last step of the back chain moves the task to the background only
	 * when this timer reports its interval elapsed.
	 */
	private IntervalTimer exitGuard = new IntervalTimer();
	
	private AbstractSwipeFragment settingNavFragment = new SettingNavFragment();
	
	/**
	 * Both center fragments are kept. getCenterFragment picks one, and refreshCenterFragment
	 * replaces the outgoing one with a fresh instance.
	 */
	AbsCenterFragment offWorkFragment = new OffworkFragment();
	BaseFragment onWorkFragment =  new OnworkFragment();
	private AbstractSwipeFragment recordFragment = new RecordFragment();
	
	/**
	 * Set from Session2.current() in onCreate before checkVersion needs it, and closed in
	 * onDestroy.
	 */
	private Session2 sessionRequestQueue = null;
	private UrgentTaskManager urgentTaskManager = null;
	/**
	 * Becomes non-null once checkVersion has run, which stops later calls from sending a second
	 * request.
	 */
	private VersionCheckHandler versionCheckHandler = null;
	
	/**
	 * Due when more than DeviceUtils.getPollInterval() ms have passed since the stored last
	 * alert time.
	 */
	private boolean isRemindDue() {
		// Compares against the time that showApnAlertIfNeeded saved after it last showed the
		// alert.
		long lastTime = AppPreferences.getInstance().getApnDialogNotify();
		return System.currentTimeMillis() - lastTime > DeviceUtils.getPollInterval();
	}
	
	/**
	 * The dialog is non-cancelable, so back or an outside tap cannot close it; its only button
	 * opens the system APN settings screen.
	 */
	private void showApnAlert() {
	    String msg = getResources().getString(R.string.apn_alert_message);
	    AlertDialog.Builder alert = new AlertDialog.Builder(this).setMessage(msg);
	    alert.setTitle(getResources().getString(R.string.title_external_storage_unmounted));// 设置标题
	    DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            Intent in = new Intent(Settings.ACTION_APN_SETTINGS);
	            MainSlideActivity.this.startActivity(in);
	        }
	    };
	    alert.setCancelable(false);
	    alert.setPositiveButton(getResources().getString(R.string.offworkactivity_setting), settingsListener);
	    alert.show();
	}

	/**
	 * Builds the list in a fixed order: stacked fragments in iteration order, skipping nulls, then
	 * nav, on-work, off-work and record. Both center fragments are included whatever the work
	 * state, so refreshes and results also reach the hidden one.
	 */
	private List<BaseFragment> getAllFragments() {
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        if (!fragmentStack.isEmpty()) {
            Iterator<AbstractNormalFragment> iterator = fragmentStack.iterator();

            while (iterator.hasNext()) {
                AbstractNormalFragment fragment = iterator.next();
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }

        if (settingNavFragment != null) {
            fragments.add(settingNavFragment);
        }
        if (onWorkFragment != null) {
        	fragments.add(onWorkFragment);
        }
        
        if (offWorkFragment != null) {
        	fragments.add(offWorkFragment);
        }

        if (recordFragment != null) {
            fragments.add(recordFragment);
        }

        return fragments;
    }

	private void checkPushMessage() {
		// Reads the msg extra of the current Intent. onNewIntent calls setIntent first, so a newly
		// pushed message is shown rather than the one the activity was created with. An absent or
		// empty message shows nothing.
		String message = getIntent().getStringExtra("msg");
		if (!TextUtils.isEmpty(message)) {
			showAlertDialog(getString(R.string.title_external_storage_unmounted), message, new MainDialogClickListener(this), true, new MainDialogCancelListener(this));
		}
	}

	/**
	 * Runs at most once per activity, because a non-null versionCheckHandler blocks any repeat. No
	 * request is sent while an update is already running. sessionRequestQueue must be set first.
	 */
	private void checkVersion() {
		if (versionCheckHandler == null && UpdateManager.isEnabled()) {
			versionCheckHandler = new VersionCheckHandler();
			versionCheckHandler.versionChecker = UpdateManager.create(this);
			if (versionCheckHandler.versionChecker.isUpdating()) {
				if (UpdateManager.isForced()) {
				}
			} else {
				// Sent on the shared session with versionCheckHandler as the listener, and the
				// result arrives in its onComplete.
				VersionCheckDatapacket datapacket = new VersionCheckDatapacket();
				sessionRequestQueue.sendWithOptions(datapacket, versionCheckHandler);
			}
		}
	}
	
	private void showApnAlertIfNeeded() {
		// The alert needs both a WAP connection and an elapsed reminder interval. The current time
		// is stored after showing, so the next alert waits a full interval again.
		if (DeviceUtils.isWapNetwork(this)) {
			if (isRemindDue()) {
				showApnAlert();
				AppPreferences.getInstance().setApnDialogNotify(System.currentTimeMillis());
			}
		}
	}
    
    @Override
    protected void notifyStateManager(int state) {
        // pageStateManager exists only between onCreate and onDestroy.
        pageStateManager.setState(state);
    }

    public void setQuickSetListener(QuickSetDialogFragment.IntentResultCallback quickSetListener) {
        this.quickSetListener = quickSetListener;
    }

    public void addFragment(AbstractNormalFragment fragment) {
        fragmentStack.push(fragment);
    }

    public void setWorkState(boolean working) {
        // true stores 1 and false stores 2. With no user or driver info the call does nothing, and
        // isOnWork then reports false.
        int work = working ? 1 : 2;
        if (App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getDriverInfo() != null) {
            App.getInstance().getUserInfo().getDriverInfo().setWork(work);
        }
    }

    public boolean isOnWork() {
        // Only a stored work value of 1 counts as on work, so 2, any other value or missing info
        // all mean off work.
        return App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getDriverInfo() != null
                && App.getInstance().getUserInfo().getDriverInfo().getWork() == 1;
    }

    @Override
    public void refreshAllFragments(int what) {
        // The what argument is not used; every fragment from getAllFragments is refreshed.
        List<BaseFragment> fragments = getAllFragments();
        for (BaseFragment fragment : fragments) {
            fragment.refreshPage();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void showGuideIfNeeded() {
        // The guide appears only for app channel "2" and only until the guide flag is stored. The
        // flag is committed before the dialog shows, so leaving mid-guide still counts as seen,
        // and tapping the content view dismisses the dialog.
        if ("2".equals(App.getInstance().getChannel())) {
            SharedPreferences sp = getSharedPreferences("mainslid", Activity.MODE_PRIVATE);
            if (!sp.getBoolean("guide", false)) {
                getSharedPreferences("mainslid", Activity.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
                final Dialog d = new Dialog(this, R.style.Dialog_Fullscreen);
                d.setContentView(R.layout.mainslide_guide);
                d.setCancelable(true);
                d.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
            }
        }
    }

    /**
     * 是否关闭侧边栏 或者关闭当前Fragment
     */
    public void popOrCloseFragment() {
        // With no pushed fragment the menu is closed instead of popping.
        if (fragmentStack.isEmpty()) {
            closeSlidingMenu();
        } else {
            fragmentStack.pop();
        }
    }

    @Override
    public void onLevelChanged(int status) {
        // A level change reported by EventBus reloads data through the base class.
        refreshData();
    }

    public void closeSlidingMenu() {
        hideMenu();
    }
    
    
    
    /**
     * 关闭所有的Fragment
     */
    public void popAllFragments() {
        // Removes every pushed fragment with removeTop, then applies the removals with a single
        // commit.
        while (!fragmentStack.isEmpty()) {
            fragmentStack.removeTop();
        }
        fragmentStack.commit();
    }

    public void refreshCenterFragment() {
    	// Switches only when the shown center fragment does not match the work state. The fragment
    	// for the state being left is replaced by a new instance: going off work while
    	// OnworkFragment shows drops that instance, and a later return to work gets a fresh one.
    	// The switch runs with no animation.
    	if(!((isOnWork() && currentCenterFragment instanceof OnworkFragment) || ((!isOnWork() && currentCenterFragment instanceof OffworkFragment)))){
    		if(!isOnWork())
        		onWorkFragment = new OnworkFragment();
        	else
        		offWorkFragment = new OffworkFragment();
    		
    		
    		super.switchCenterFragment(R.anim.fragment_no_anim, R.anim.fragment_no_anim);
    	}
    }

    @Override
    protected AbstractSwipeFragment getNavFragment() {
        return settingNavFragment;
    }

    @Override
    protected BaseFragment getCenterFragment() {
    	// Chosen from the stored work state at call time.
    	return isOnWork() ? onWorkFragment : offWorkFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK goes to every fragment, result code 2 goes to quickSetListener when it is set,
        // and any other result is ignored.
        if (resultCode == RESULT_OK) {
            List<BaseFragment> fragments = getAllFragments();

            for (BaseFragment fragment : fragments) {
                fragment.onFragmentResult(requestCode, resultCode, data);
            }

        } else if (resultCode == 2 && quickSetListener != null) {
            quickSetListener.onResult(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The work status is dispatched to the managers before the base class builds its views.
    	// Passing null to super.onCreate drops any saved state, so fragments are built fresh
    	// rather than restored.
    	ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());
        super.onCreate(null);

        Window win = getWindow();
        // Lets this window show over the lock screen.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        if (App.getInstance().isExiting()) {
            // Clearing receiver makes onDestroy skip unregistering. Returning here leaves
            // fragmentStack, pageStateManager and sessionRequestQueue null, which onDestroy checks
            // for.
            receiver = null;
            finish();
            return;
        }

        // Must be set before checkVersion, which sends its request on this session.
        sessionRequestQueue = Session2.current();

        // 立即检查版本
        checkVersion();

        checkPushMessage();

        showApnAlertIfNeeded();
        // These must exist before any back key or fragment call, since BackPressHandler and the
        // push, pop and refresh methods use them without null checks.
        pageStateManager = new PageStateManager(getSwipeLayout(), this);

        fragmentStack = FragmentStack.newInstance(this);
        backPressHandler = new BackPressHandler();
        App.getInstance().initDisplayMetrics(this);
        App.getInstance().onSessionCleared();
        App.getInstance().startServiceForeground();
        startRollService();
        EventBus.getInstance().addListener(this);
        // Work-state changes arrive as broadcasts with these two actions and are handled by
        // WorkStateReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("100");
        filter.addAction("OFF_WORK");
        registerReceiver(receiver, filter);
        receiverRegistered = true;

        // The lookup may yield null, so onResume checks before using it.
        urgentTaskManager = (UrgentTaskManager) ManagerRegistry.getInstance().get("UrgentTaskManager");

        App.getInstance().initHardwareDevice();

        showGuideIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // Each release is guarded because onCreate may have returned early during exit, leaving
        // these unset.
        if (sessionRequestQueue != null) {
            sessionRequestQueue.close();
        }
        EventBus.getInstance().removeListener(this);
        if (fragmentStack != null) {
            fragmentStack.release();
        }
        if (receiverRegistered && receiver != null) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        // The shared ServiceManager is stopped only if it is running.
        if (ServiceManager.getInstance().isRunning()) {
            ServiceManager.getInstance().stop();
        }
        App.getInstance().releaseHardwareDevice();

        if (pageStateManager != null) {
            pageStateManager.release();
            pageStateManager = null;
        }

        super.onDestroy();
    }

    /**
     * Holds the steps of the back-key chain; onKeyDown calls them in order and stops at the first
     * that returns true.
     */
    private class BackPressHandler {

        private long lastBackTime;

        /**
         * A press within 600 ms of the stored time is a double press and leaves that time
         * unchanged; otherwise the time is reset. Presses at 0, 400 and 700 ms give false, true
         * and false, because the third is 700 ms after the stored first press.
         */
        private boolean isDoubleBackPress() {
            boolean doubleBackPress = false;
            long curTime = System.currentTimeMillis();
            if (lastBackTime == 0) {
                lastBackTime = curTime;
            } else if (curTime - lastBackTime < 600) {
                doubleBackPress = true;
            } else {
                lastBackTime = curTime;
            }

            return doubleBackPress;
        }

        private boolean closeSidebarIfOpen() {
            boolean swipeMenuClosed = false;
            // Returns true only when a menu was showing and showContent was asked to reveal the
            // content.
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showContent();
                swipeMenuClosed = true;
            }
            return swipeMenuClosed;
        }

        private boolean closeFragmentIfAny() {
            boolean fragmentClosed = false;
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
                fragmentClosed = true;
            }
            return fragmentClosed;
        }

        private boolean isCurrentFragmentBackHandled() {
            boolean handled = false;
            BaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                handled = fragment.handleBackPressed();
            }
            return handled;
        }

        private BaseFragment getCurrentFragment() {
            BaseFragment fragment;

            // Picks the fragment the user sees, in priority order: the top of the pushed stack,
            // then the record fragment if the secondary menu is open, then the nav fragment if the
            // main menu is open, else the center fragment.
            if (!fragmentStack.isEmpty()) {
                fragment = fragmentStack.peek();
            } else if (getSlidingMenu().isSecondaryMenuShowing()) {
                fragment = getRecordFragment();
            } else if (getSlidingMenu().isMenuShowing()) {
                fragment = getNavFragment();
            } else {
                fragment = getCenterFragment();
            }

            return fragment;
        }

        private boolean canExit() {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses always report handled, so the default back behaviour of finishing the
        // activity never runs; the chain below decides what happens instead.
        boolean handled = true;

        // Only the first event of a back press is handled here; auto-repeat events and other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A quick second press is consumed with no action, so a double tap does not run two
            // steps of the chain.
            if (backPressHandler.isDoubleBackPress()) {

            } else if (backPressHandler.isCurrentFragmentBackHandled()) {

            } else if (backPressHandler.closeFragmentIfAny()) {

            } else if (backPressHandler.closeSidebarIfOpen()) {

            } else if (backPressHandler.canExit()) {
                // At the end of the chain the task is sent to the background instead of finishing,
                // and only when exitGuard reports its interval elapsed.
                if (exitGuard.isIntervalElapsed()) {
                    moveTaskToBack(true);
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Swallows the back key-up only while a menu is showing; otherwise it returns false
        // without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSlidingMenu().isMenuShowing()) {
                handled = true;
            }
        }

        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As in onCreate, an exiting app finishes at once instead of handling the new Intent.
        if (App.getInstance().isExiting()) {
            finish();
            return;
        }

        // Replaces the stored Intent so that checkPushMessage reads this one.
        setIntent(intent);
        boolean reverity = intent.getBooleanExtra("reverity", false);
        // A true reverity extra opens RegThirdActivity on top.
        if (reverity) {
            Intent registerIntent = new Intent(this, RegThirdActivity.class);
            startActivity(registerIntent);
        }
        checkPushMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The update dialog is dismissed on pause and shown or restored on resume, so it does not
        // outlive the visible window.
        if (versionCheckHandler != null) {
            versionCheckHandler.pauseCheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        exitGuard.reset();
        if (versionCheckHandler != null) {
            versionCheckHandler.resumeCheck();
        }

        // Pending urgent tasks are checked on every resume, provided the manager was found in
        // onCreate.
        if (urgentTaskManager != null) {
            urgentTaskManager.checkTasks();
        }
    }

    @Override
    protected AbstractSwipeFragment getRecordFragment() {
        return recordFragment;
    }

    /**
     * Callback for the single version request sent from checkVersion. supportsRetry always reports
     * false.
     */
    private class VersionCheckHandler implements TransactionListener {

        private UpdateManager versionChecker = null;

        @Override
        public void onComplete(int requestId, TransactionResult response) {
            // Assumes the response holds an HttpPacket. The parsed result is acted on only when it
            // is present and its code is 0.
            CheckVersionResponse checkVersionResponse = (CheckVersionResponse) ((HttpPacket) response.getResponse())
                    .parse(CheckVersionResponse.class);

            if (checkVersionResponse != null && checkVersionResponse.getCode() == 0) {
                versionChecker.handleVersionResponse(checkVersionResponse);
                if (UpdateManager.isForced()) {
                }
            }
        }

        @Override
        public boolean supportsRetry() {
            return false;
        }

        @Override
        public boolean isStopped() {
            // The listener counts as stopped once the activity is finishing.
            return MainSlideActivity.this.isFinishing();
        }

        public void resumeCheck() {
            if (versionChecker != null) {
                versionChecker.showOrRestoreDialog();
            }
        }

        public void pauseCheck() {
            if (versionChecker != null) {
                versionChecker.dismissDialog();
            }
        }
    }

    public PageStateManager getPageStateManager() {
        return pageStateManager;
    }
    
    /**
     * Created with the activity; onCreate clears it on the exit path.
     */
    private BroadcastReceiver receiver = new WorkStateReceiver(this);

    public void startRollService() {
        // Runs on every call, and Android delivers each start to the already running service
        // rather than creating a second one.
        startService(new Intent(this, RollService.class));
    }
}

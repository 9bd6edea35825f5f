/*
 * Off-work main screen: its bottom bar's right button starts work, and a successful start hands
 * control to the on-work screen. A start-work click leads to OffworkTask, which sends the driver
 * work request on a background thread. The task marks the cached driver info as working, and
 * handleResponse then plays a sound and asks MainActivity to show the on-work fragment, or else
 * shows an error dialog or toast. updateWorkState switches the title, bottom bar style,
 * right-button listener, progress refresh and notice between the working and paused looks. Views
 * and controllers are built in onCreateView and released in onDestroyView. The session is taken in
 * onCreate and closed in onDestroy.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.b.settings.ChannelTalkController;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.manager.CarNoHolder;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.task.OngoingTaskManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.OnWorkResponse;
import com.selnoren.taxi.driver.rpc.request.DriverWorkRequest;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.util.MockLocationMonitor;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;
import com.selnoren.taxi.driver.view.TaskView;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driver.view.offwork.OffworkWorkingProgressView;
import com.selnoren.taxi.driver.widget.controller.DynamicViewController;
import com.selnoren.taxi.driver.widget.controller.WorkStateController;
import com.selnoren.taxi.util.ToastUtil;

public class OffworkFragment extends AbsCenterFragment{

	/**
	 * doInBackground sends the request and updates the cached user state off the main thread.
	 * onPostExecute passes the response to handleResponse on the main thread, but only while the
	 * activity is still alive.
	 */
	class OffworkTask extends AsyncTask<Void, Void, OnWorkResponse> {

		protected OnWorkResponse doInBackground(Void... args) {
			// 获取车牌
			CarNoHolder carNoHolder = (CarNoHolder) ManagerRegistry
					.getInstance().get("account_manager");
			// The request carries the session's user id and the car number held by the registry
			// entry "account_manager".
			DriverWorkRequest driverWorkRequest = new DriverWorkRequest(App
					.getInstance2().getSession().getUserId(),
					carNoHolder.getCarNo());
			// This call blocks the background thread until the reply arrives. The parsed response
			// may be null, which both the check below and handleResponse allow for.
			TextPacket result = (TextPacket) networkClient.send(
					driverWorkRequest).getResponse();
			OnWorkResponse response = (OnWorkResponse) result.parse(OnWorkResponse.class);

			UserInfo info = App.getInstance2().getUserInfo();
			// The driver is marked working (setWork(1)) and reportWorkStarted is called only when
			// every condition holds: activity alive, code 0, user info present, result present and
			// status 0. That is the same success case handleResponse uses, so the cached state
			// changes before onPostExecute switches views.
			if (!isActivityGone() && response != null
					&& response.getCode() == 0 && info != null
					&& response.getResult() != null
					&& response.getResult().getStatus() == 0) {
				info.getDriverInfo().setWork(1);
				App.getInstance2().reportWorkStarted();
			}
			return response;
		}

		@Override
		protected void onPostExecute(OnWorkResponse result) {
			super.onPostExecute(result);
			// If the activity finished while the request was in flight, no UI is touched at all.
			if (isActivityGone()) {
				return;
			}
			handleResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * These two listeners are swapped onto the right bottom button by updateWorkState according to
	 * the driver's work state.
	 */
	private View.OnClickListener startWorkListener = new OffworkRequestClickListener(this);

	private View.OnClickListener pauseWorkListener = new OffworkActionClickListener(this);

	/**
	 * Set in onCreate and closed in onDestroy. OffworkTask reads it, so the task must not run
	 * before onCreate.
	 */
	private Session2 networkClient = null;
	private OngoingTaskManager taskManager;
	private TaskView taskView;

	private WorkStateController workController;
	private ChannelTalkController channelTalkController;
	private DynamicViewController dynamicViewController;

	/**
	 * Built lazily on the first failed status, then reused. dismissErrorDialog hides it in
	 * onDestroyView.
	 */
	private Dialog errorDialog;


	private OffworkWorkingProgressView workingProgressView;

	private NoticeLayer noticeLayer;

	/**
	 * Loading is dismissed first in every case. Traced: code 0 with status 0 plays sound 11 and
	 * switches to working; code 0 with any other status or no result shows the error dialog; code
	 * 2015 toasts the nonexistent car number; any other code, or a null response, toasts operation
	 * failed.
	 */
	private void handleResponse(OnWorkResponse resp) {
		dismissLoading();
		if (resp != null) {
			if (resp.getCode() == 0) {
				if (resp.getResult() != null && resp.getResult().getStatus() == 0) {
					SoundPlayer.getInstance().play(11);
					switchToWorkingState();
				} else {
					// show an error dialog
					showErrorDialog();
				}
			} else if (resp.getCode() == 2015) {
				ToastUtil.showToast(getHostActivity(),
						R.string.offworkactivity_inexist_car_number);
			} else {
				ToastUtil.showToast(getHostActivity(),
						R.string.offworkactivity_operation_failed);
			}
		} else {
			ToastUtil.showToast(getHostActivity(), R.string.offworkactivity_operation_failed);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.offwork_view_new;
	}

	@Override
	protected void initBottomBar() {
		super.initBottomBar();
        // The right button starts out as start-work. updateWorkState replaces its text and
        // listener once the driver is working.
        bottomController.setLeftText(R.string.mainbottom_center);
        bottomController.setRightText(R.string.offwork_start_work);
        bottomController.setLeftBtnOnclickListener(centerClickListener);
        bottomController.setRightBtnOnclickListener(startWorkListener);
	}

	@Override
	public void initControllers() {
		// Both controllers hang off titleBar. They must exist before onCreateView, which calls
		// init and start on them; onDestroyView stops and releases them.
		workController = new WorkStateController(titleBar, this);
		channelTalkController = new ChannelTalkController(titleBar, this);
	}

	/**
	 * Does nothing while titleBar is null. workingProgressView is used without a null check, so
	 * this must run after onCreateView has found that view, as it does at the end of onCreateView.
	 */
	public void updateWorkState() {
        // 根据不同的状态来刷新
        if(titleBar!=null) {
            titleBar.setTitleStyle();
            if (DriverWorkChecker.isDriverWorking()) {//上班
                bottomController.applyStyle(1);// 上班
                titleBar.setTitle(R.string.offwork_working);
                bottomController.setRightText(R.string.onwork_pause_work);
                bottomController.setRightBtnOnclickListener(pauseWorkListener);
                workingProgressView.scheduleRefresh();
                if (noticeLayer != null)
                    noticeLayer.pauseNotice();
            } else {//下班  停班
                bottomController.applyStyle(0);// 停班
                titleBar.setTitle(R.string.onwork_pause_work);
                bottomController.setRightText(R.string.offwork_start_work);
                bottomController.setRightBtnOnclickListener(startWorkListener);
                stopWorkDisplay();
                workingProgressView.cancelRefresh();
                if (noticeLayer != null)
                    noticeLayer.clearNotice();
            }
        }
	}

	public boolean isNoticeShowing() {
		return noticeLayer != null ? noticeLayer.isNoticeActive() : false;
	}

	/**
	 * Each step is skipped if its field has not been set yet, so this is harmless before the view
	 * exists.
	 */
	public void stopWorkDisplay() {
		if (workingProgressView != null) {
			workingProgressView.startProgress();
		}
		if (taskManager != null) {
			taskManager.loadTasks();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		centerHelper.init();
		networkClient = Session2.current();
        //显示公告
		new DisplayGate(this, 2).register();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		taskView = (TaskView) findView(R.id.taskview);
		// Bound to the task view here. showTasks below and loadTasks in stopWorkDisplay drive it,
		// and onDestroy destroys it.
		taskManager = new OngoingTaskManager(getActivity(), taskView);

		noticeLayer = (NoticeLayer) findView(R.id.noticelayer);
		LevelUpManager levelUpManager = new LevelUpManager(this);
		levelUpManager.initViews();

		taskManager.showTasks();
        // The notice is shown and then paused at once. onResume and updateWorkState decide later
        // whether it runs or is cleared.
        noticeLayer.showNotice();
        noticeLayer.pauseNotice();
		ServerTriggerFilter filter = new ServerTriggerFilter("work");
		noticeLayer.getController().addFilter(filter);
		
		// Paired with release and stop in onDestroyView.
		workController.init();
		channelTalkController.start();

		workingProgressView = (OffworkWorkingProgressView) findView(R.id.workingprogressview);
		// Paired with unregisterTickReceiver in onDestroyView.
		workingProgressView.registerTickReceiver();

        dynamicViewController = new DynamicViewController(this, findView(R.id.dynamicview));
        dynamicViewController.init();

		// Runs last because it touches the bottom bar, the progress view and the notice layer set
		// up above.
		updateWorkState();

		return rootView;
	}

	@Override
	public void onDestroy() {
		// taskManager and workingProgressView come from onCreateView, so this assumes the view was
		// created.
		taskManager.destroy();
		networkClient.close();
		workingProgressView.onDetach();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Each call undoes a setup step from onCreateView. Released controllers are nulled so they
		// are not used again.
		workController.release();
		workController = null;
		channelTalkController.stop();
		workingProgressView.unregisterTickReceiver();
		dismissErrorDialog();

		dynamicViewController.release();
		dynamicViewController = null;

		super.onDestroyView();

		// The notice is dismissed only after the base view teardown.
		if (noticeLayer != null)
			noticeLayer.dismissNotice();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (noticeLayer != null)
			noticeLayer.stopNotice();
	}

	@Override
	public void onResume() {
		super.onResume();
        if (noticeLayer != null) {
            noticeLayer.startNotice();
        }
		// The progress view is re-attached on every resume, but detached only in onDestroy, not in
		// onPause.
		workController.refresh();
		channelTalkController.refresh();
		workingProgressView.onAttach();

        dynamicViewController.resume();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Only hides the dialog. The instance is kept and reused by isRequestBlocked.
		if (gpsDialog != null && gpsDialog.isShowing()) {
			gpsDialog.dismiss();
		}
	}

	/** ---------------------------------GPS-------------------------------------------------- */

	AlertDialog gpsDialog = null;

	/**
	 * Returns whether mock locations are enabled. When true, the mock GPS dialog is shown, created
	 * on first use and re-shown later; when false, a showing dialog is hidden. A true result tells
	 * the caller not to go ahead.
	 */
	boolean isRequestBlocked(Context context) {
		boolean mocked = MockLocationMonitor
				.isMockLocationEnabled(context);
		if (mocked) {
			if (null == gpsDialog) {
				gpsDialog = DialogUtil.showMockGpsDialog(context,
						gpsDialogListener);
			} else {
				if (!gpsDialog.isShowing()) {
					gpsDialog.show();
				}
			}
		} else {
			if (null != gpsDialog && gpsDialog.isShowing()) {
				gpsDialog.dismiss();
			}
		}
		return mocked;
	}

	private View.OnClickListener gpsDialogListener = new OffworkDismissClickListener(this);

	/** ---------------------------------/GPS-------------------------------------------------- */

	/** ---------------------------------异常-------------------------------------------------- */

	private boolean isActivityGone() {
		FragmentActivity activity = getActivity();
		return activity == null || activity.isFinishing();
	}

	/**
	 * Marks the driver as working and switches to the onwork view.
	 */
	private void switchToWorkingState() {
		// The host activity must be a MainActivity, or this cast throws.
		MainActivity main = (MainActivity) getHostActivity();
		main.setWorkStatus(true);
		GroupChatUtil.requestChannelInfo(false);
        main.showOnworkFragment();
		AnalyticsHelper.requestAid();
		if (noticeLayer != null)
			noticeLayer.stopNotice();
	}

	private void showErrorDialog() {
		// The dialog is built once, with the status-error strings and an
		// OffworkCompletionListener. Later calls only show it again.
		if (null == errorDialog) {
			errorDialog = DialogUtil.showMessageDialog(getHostActivity(),
					getString(R.string.offwork_onwork_stutaserror),
					getString(R.string.offwork_onwork_stutaserror_corfirm),
					new OffworkCompletionListener(this));
		}
		if (!errorDialog.isShowing()) {
			errorDialog.show();
		}
	}

	final void dismissErrorDialog() {
		if (null != errorDialog) {
			if (errorDialog.isShowing()) {
				errorDialog.dismiss();
			}
		}
	}

	/** ---------------------------------/异常-------------------------------------------------- */

}

/*
 * Shows one or more urgent tasks in a full-screen pager, reading the task list from the launch
 * extras or from saved state under EXTRA_TASKS. onCreate chains UrgentAlertAdapter into
 * TaskPagerAdapter over an UrgentDataSource, then calls updateTaskView, which starts a per-second
 * countdown on the close label through MessageAlertHandler using the longest task duration.
 * acceptTask and onDestroy both call postPlayFinished on the UrgentTaskManager, and taskHandled
 * stops onDestroy from calling it again after acceptTask. Every key press is swallowed.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.UrgentTaskHandler;
import com.selnoren.taxi.driver.adapter.TaskPagerAdapter;
import com.selnoren.taxi.driver.adapter2.UrgentAlertAdapter;
import com.selnoren.taxi.driver.datasource.UrgentDataSource;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.view.TitleBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务提示界面，支持多个任务显示
 *
 */
public class MessageAlertActivity extends Activity {

	/**
	 * Same value as the constant inside MessageAlertHandler, which is what its switch matches.
	 */
	static final int dismissWhat = 10001;

	UrgentTaskHandler taskActions = new UrgentTaskHandler();
	ViewPager viewPager = null;
	TaskPagerAdapter pagerAdapter = null;
	
	private UrgentDataSource taskDataSource = null;

	View loadingView = null;

	private TitleBar titleBar = null;
	private View prevButton = null;
	private View nextButton = null;
	TextView closeText = null;


	View maskView = null;


	/**
	 * Key used both for the launch extras and for saved state.
	 */
	public static String EXTRA_TASKS = "KEY_TASKS";
	List<UrgentBean> tasks = null;
	private boolean taskHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_alert_activity);

		// Forces the window to fill the screen with no margins.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		window.setAttributes(lp);

		loadingView = findViewById(R.id.loading);
		viewPager = (ViewPager)this.findViewById(R.id.viewpager);
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		prevButton = findViewById(R.id.prevBtn);
		prevButton.setOnClickListener(prevClickListener);
		nextButton = findViewById(R.id.nextBtn);
		closeText = (TextView)findViewById(R.id.closeBtn);
		closeText.setOnClickListener(closeClickListener);
		nextButton.setOnClickListener(nextClickListener);
		maskView = findViewById(R.id.masker);
		maskView.setOnTouchListener(maskTouchListener);

		urgentTaskManager = (UrgentTaskManager)ManagerRegistry.getInstance().get("UrgentTaskManager");
		UrgentAlertAdapter adapter = new UrgentAlertAdapter(getLayoutInflater(), taskEventListener);
		
		// Saved state wins over the launch extras, so a recreated screen keeps the list it had.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		tasks = loadTasks(bundle);
		taskDataSource = new UrgentDataSource(urgentTaskManager, tasks);
		pagerAdapter = new TaskPagerAdapter(taskDataSource, adapter);
		viewPager.setAdapter(pagerAdapter);
		taskActions.setActivity(this);

		updateTaskView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable(EXTRA_TASKS, (Serializable)tasks);
	}

	/**
	 * Also assigns the tasks field. A null bundle or a missing key gives an empty list, so the
	 * title shows 0 and the navigation buttons are hidden.
	 */
	private List<UrgentBean> loadTasks(Bundle savedStates) {
		if (savedStates != null && savedStates.containsKey(EXTRA_TASKS)) {
			tasks = (List<UrgentBean>)savedStates.getSerializable(EXTRA_TASKS);
		} else {
			tasks = new ArrayList<UrgentBean>();
		}

		return tasks;
	}

	UrgentTaskHandler.UrgentCallback taskActionListener = new UrgentTaskCallback(this);

	private ClickCallback taskEventListener = new UrgentTaskClickListener(this);

	private View.OnTouchListener maskTouchListener = new MessageAlertTouchListener(this);

	private void updateTaskView() {
		String title = String.format(getResources().getString(R.string.task_page_title), tasks.size());
		titleBar.setTitle(title);

		closeText.setVisibility(View.VISIBLE);
		// Previous/next buttons appear only with two or more tasks.
		boolean hasMultiTask = tasks.size() > 1;
		prevButton.setVisibility(hasMultiTask ? View.VISIBLE : View.GONE);
		nextButton.setVisibility(hasMultiTask ? View.VISIBLE : View.GONE);

		// 取所有任务中最长的显示时间
		int maxDisplayDuration = 0;
		// Durations 5 and 8 give 8; an empty list leaves 0.
		for (UrgentBean task : tasks) {
			maxDisplayDuration = Math.max(maxDisplayDuration, task.getDuration());
		}

		// 设置自动关闭
		if (maxDisplayDuration > 0) {
			Message msg = dismissHandler.obtainMessage(dismissWhat);
			msg.arg1 = maxDisplayDuration;
			msg.sendToTarget();
		} else {
			// 直接显示关闭按钮
			showCloseButton();
		}
	}

	private View.OnClickListener closeClickListener = new MessageAlertConfirmListener(this);
	private Handler dismissHandler = new MessageAlertHandler(this);

	/**
	 * Holds the activity weakly so pending delayed messages do not keep a destroyed screen alive;
	 * a tick is dropped once the activity is gone.
	 */
	private static class MessageAlertHandler extends Handler {
		private final int dismissWhat = 10001;

		private WeakReference<MessageAlertActivity> activity;

		public MessageAlertHandler(MessageAlertActivity activity) {
			this.activity = new WeakReference<MessageAlertActivity>(activity);
		}

		/**
		 * Counts down once per second: arg1 3 shows the close text followed by 3, then 2 and 1
		 * follow, and arg1 0 calls showCloseButton without scheduling another tick. If the label
		 * is not shown, showCloseButton resets it, but the next tick is still sent while arg1 is
		 * positive.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case dismissWhat:
				MessageAlertActivity owner = activity.get();
				if (owner == null) {
					break;
				}
				TextView closeText = owner.closeText;
				if (closeText.isShown() && msg.arg1 > 0) {
					closeText.setText(owner.getString(R.string.task_page_close) + " " + msg.arg1);
				} else {
					owner.showCloseButton();
				}

				if (msg.arg1 > 0) {
					Message message = obtainMessage(dismissWhat);
					message.arg1 = msg.arg1 - 1;
					sendMessageDelayed(message, 1000);
				}
				break;
			}
		}
	}

	private View.OnClickListener prevClickListener = new MessageAlertPrevListener(this);
	private View.OnClickListener nextClickListener = new MessageAlertNextListener(this);


	final void showCloseButton() {
		// 移除消息
		dismissHandler.removeMessages(dismissWhat);

		closeText.setText(getString(R.string.task_page_close));
	}

	private UrgentTaskManager urgentTaskManager = null;

	/** 任务已处理：停止播放，发送广播并关闭界面 */
	final void acceptTask() {
		// Set before finish so onDestroy does not call postPlayFinished a second time.
		taskHandled = true;
		urgentTaskManager.postPlayFinished();

		Intent intent = new Intent("broadcast_accept_newtask");
		// The broadcast carries the hash code of the app instance under "AppCode".
		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		sendBroadcast(intent);

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending countdown ticks after the screen is gone.
		dismissHandler.removeMessages(dismissWhat);

		if (!taskHandled) {
			urgentTaskManager.postPlayFinished();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is consumed, so the screen closes only through its own buttons
		// or task actions.
		return true;
	}
}

/*
 * Shows the chat for one order record, identified by a content URI string passed to launch.
 * onCreate loads that record, marks it read, queries its messages into a cursor behind a
 * ChatCursorAdapter, and wires the quick reply panel, voice input panel, media player controller
 * and proximity mask. The listener classes in this package keep a reference to this activity and
 * use its package-private fields, so those fields must be set in onCreate before any listener
 * fires. A background LoadRecordsTask walks the messages, then posts refreshMessageId to a
 * main-looper handler that marks rows read and scrolls to the end.
 */
package com.selnoren.taxi.driverchat.stages;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WorkingActivity;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driverchat.tasks.ChatFileUploadTask;
import com.selnoren.taxi.driverchat.tasks.ChatSendTask;
import com.selnoren.taxi.driverchat.resource.ChatResourceIds;
import com.selnoren.taxi.driverchat.c.MediaPlayerController;
import com.selnoren.taxi.driverchat.c.PlaybackListener;
import com.selnoren.taxi.driverchat.d.ChatContract;
import com.selnoren.taxi.driverchat.d.ChatCursorAdapter;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.e.ChatMessageSender;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;
import com.selnoren.taxi.driverchat.adapter.ChatViewFactory;
import com.selnoren.taxi.driverchat.panel.ChatPanel;
import com.selnoren.taxi.driverchat.panel.VoiceInputPanel;
import com.selnoren.taxi.driverchat.widget.quickreply.QuickReplyPanel;
import com.selnoren.taxi.driverchat.view.TitleBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainStage extends WorkingActivity {

	/**
	 * ChatTouchListener dismisses this quick reply panel, and SendMessageCallback is its reply
	 * listener.
	 */
	QuickReplyPanel bottomBar;

	private int titleStyle = 1;

	private ChatViewFactory chatViewFactory = null;

	/**
	 * Puts the record URI under the "uri" extra, which loadRecord reads back when there is no
	 * saved state.
	 */
	public static void launch(Context context, String record) {
		Intent launcher = new Intent(context, MainStage.class);
		Bundle startup = new Bundle();
		startup.putString("uri", record);
		launcher.putExtras(startup);
		context.startActivity(launcher);

	}

	/**
	 * Pauses the outgoing panel before replacing it; the new panel must be non-null because its
	 * bindViews is called.
	 */
	public void setBottomController(ChatPanel bottomController) {
		if (this.bottomController != null) {
			this.bottomController.pause();
		}
		this.bottomController = bottomController;
		// This is where views are attached.
		this.bottomController.bindViews();
	}

	ChatPanel bottomController = null;

	Session2 networkManager = null;
	private OrderChatRecord order = null;
	private ChatMessageSender messageManager = null;
	private Cursor chatCursor = null;

	private Vibrator vibrator = null;

	MediaPlayerController playerController = null;

	ChatCursorAdapter chatAdapter = null;
	ListView listView = null;

	static final int refreshMessageId = 1001;
	/**
	 * ProximityListener shows this full-screen popup while the sensor reads near and audio is
	 * playing, and dismisses it when the reading is far.
	 */
	PopupWindow maskPopup = null;

	private SensorManager sensorManager = null;
	Sensor proximitySensor = null;

	private ProgressDialog progressDialog = null;

	ChatMessage2 selectedMessage = null;

	private TitleBar titleBar = null;

	private UserInfo userInfo = null;

	ExecutorService executor = null;

	View rootView = null;

	/**
	 * Saved state takes priority over the intent, so a recreated activity reuses the URI written
	 * by onSaveInstanceState. When the query returns no row, order stays null and onCreate
	 * finishes the activity.
	 */
	private void loadRecord(Bundle savedInstanceState, Intent startIntent) {
		Bundle extras = savedInstanceState;
		if (extras == null) {
			extras = startIntent.getExtras();
		}
		uri = extras.getString("uri");
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(Uri.parse(uri), null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			order = new OrderChatRecord(cursor);
			markRead(uri);
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Zeroes newmsg_count on the record, then broadcasts RECORDS_UNREAD_CHANGED with the app
	 * instance's hash code as AppCode so listeners for that action learn the count changed.
	 */
	private void markRead(String record) {
		ContentValues values = new ContentValues();
		values.put("newmsg_count", 0);
		ContentResolver cr = getContentResolver();
		cr.update(Uri.parse(record), values, null, null);
		Intent updates = new Intent("RECORDS_UNREAD_CHANGED");
		updates.putExtra("AppCode", App.getInstance2().hashCode());
		sendBroadcast(updates);
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar_chat);
		titleBar.setTitleStyle(titleStyle);
		titleBar.setOnLeftBtnClickListener(leftButtonListener);
	}

	/**
	 * Builds the mask popup from its layout and looks up the default sensor of type 8;
	 * ProximityListener checks event types against the same number.
	 */
	private void initProximity() {
		LayoutInflater factory = getLayoutInflater();
		View maskLayer = factory.inflate(R.layout.driverchat_mask_layout, null);
		maskPopup = new PopupWindow(maskLayer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = this.sensorManager.getDefaultSensor(8);
	}

	/**
	 * Selects this user's rows for this order that have status 2 with source 0, or source 4, or
	 * type 9, ordered by id ascending. userInfo and order must already be set.
	 */
	private Cursor queryMessages() {
		ContentResolver cr = this.getContentResolver();
		String selection = "user_id=? and order_id=? and ((status=2 and source=0) or source=4 or type=9)";
		String[] args = { userInfo.getDid(), this.order.getOrderId() };
		Cursor cursor = cr.query(ChatContract.contentUri, null, selection,
				args, ChatContract.idColumn + " ASC");
		return cursor;
	}

	public void runInBackground(Runnable runnable) {
		this.executor.execute(runnable);
	}

	/**
	 * Only records an analytics event and shows nothing.
	 */
	public void sendAnalyticsEvent(String text) {
		AnalyticsHelper.sendEvent(text);
	}

	public boolean isActive() {
		return !this.isFinishing();
	}

	public MediaPlayerController getPlayerController() {
		return this.playerController;
	}

	public ChatMessageSender getMessageManager() {
		return this.messageManager;
	}

	public LayoutInflater getInflater() {
		return this.getLayoutInflater();
	}

	/**
	 * The pattern {0, 100} with repeat -1 starts at once, vibrates for 100 ms and does not repeat.
	 */
	public void vibrate() {
		long[] pattern = new long[] { 0, 100 };
		this.vibrator.vibrate(pattern, -1);
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	public OrderChatRecord getOrderInfo() {
		return this.order;
	}

	public QuickReplyPanel getBottomBar() {
		return this.bottomBar;
	}

	public View getRootView() {
		return this.rootView;
	}

	@Override
	public void hideDialog() {
		if (progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected boolean isDialogShown() {
		return progressDialog != null && this.progressDialog.isShowing();
	}

	/**
	 * Handles only the resend item while a message is selected. Type 1 is resent through
	 * ChatSendTask and type 2 through ChatFileUploadTask; any other type sends nothing but still
	 * clears the selection and returns true. Every other case returns false, so normal menu
	 * handling continues.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.resend && selectedMessage != null) {

			switch (selectedMessage.getType()) {
			case 1: {
				ChatSendTask task = new ChatSendTask(MainStage.this,
						MainStage.this.networkManager,
						MainStage.this.selectedMessage);
				MainStage.this.executor.execute(task);
			}
				break;
			case 2: {
				ChatFileUploadTask task = new ChatFileUploadTask(
						MainStage.this, MainStage.this.networkManager,
						MainStage.this.selectedMessage);
				MainStage.this.executor.execute(task);
			}
				break;
			}
			MainStage.this.selectedMessage = null;
		} else {
			handled = false;
		}
		return handled;
	}
 	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverchat_activity_main);
		initTitleBar();
		rootView = findViewById(R.id.root);
		this.networkManager = Session2.current();
		this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		this.userInfo = App.getInstance2().getUserInfo();
		this.executor = Executors.newCachedThreadPool();
		// This must run before anything that reads order: messageManager, queryMessages and
		// ChatViewFactory all use it, and a missing record stops setup here.
		this.loadRecord(savedInstanceState, getIntent());
		if (this.order == null) {
			finish();
			return;
		}
		this.messageManager = new ChatMessageSender(this, this.userInfo,
				this.order);
		this.chatCursor = queryMessages();
		this.chatViewFactory = new ChatViewFactory(this, getLayoutInflater(), itemCallback,
				getResources(), this.order);
		this.chatAdapter = new ChatCursorAdapter(this, this.chatCursor,
				this.chatViewFactory);
		this.listView = (ListView) findViewById(R.id.listView);
		this.listView.setAdapter(this.chatAdapter);

		this.chatAdapter.setListView(this.listView);

		bottomBar = new QuickReplyPanel(this,
				(ViewGroup) findViewById(R.id.bottomer));
		bottomBar.setReplyListener(bottomBarListener);
		bottomController = new VoiceInputPanel(this,
				(ViewGroup) findViewById(R.id.bottomer), getResources(), this.networkManager);
		this.bottomController.bindViews();

		this.playerController = new MediaPlayerController(this,
				this.messageManager);
		this.playerController.start();
		// This completion listener lets NextItemListener move on to the next unread self-sent
		// message.
		this.playerController.setListener(nextItemListener);
		// Runs on a plain thread; its result reaches the UI only through refreshHandler.
		new Thread(new LoadRecordsTask()).start();
		initProximity();

		listView.setOnTouchListener(touchListener);
		new DisplayGate(this, 3).register();
		
		this.noticeLayer = (NoticeLayer) findViewById(R.id.noticelayer);
		this.noticeLayer.showNotice();
		this.noticeLayer.getController().addFilter(new ServerTriggerFilter("work"));
	}

	private NoticeLayer noticeLayer = null;

	/**
	 * Also reached after onCreate has finished early for a missing record. At that point the
	 * executor and network manager exist, but the cursor, notice layer and player controller are
	 * still null, hence the null checks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.chatCursor != null && !this.chatCursor.isClosed())
			this.chatCursor.close();
		if(noticeLayer!=null)
			noticeLayer.dismissNotice();

		this.executor.shutdown();
		this.networkManager.close();
		if (this.playerController != null)
			this.playerController.release();

	}

	/**
	 * Back is always consumed. While a notice is active it does nothing; otherwise it releases the
	 * bottom panel and finishes with the same transition as ExitClickListener. Other keys go to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (noticeLayer == null || !noticeLayer.isNoticeActive()) {
				bottomController.release();
				finish();
				overridePendingTransition(ChatResourceIds.statusIconBusy,
						ChatResourceIds.statusIconOffline);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Clears the player queue, resets newmsg_count again on leaving, and unregisters the sensor
	 * listener that onResume registers.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.playerController.postClear();
		this.markRead(uri);

		this.sensorManager.unregisterListener(proximityListener);
		if(noticeLayer != null){
			noticeLayer.stopNotice();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.sensorManager.registerListener(proximityListener,
				proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

		if(noticeLayer != null){
			noticeLayer.startNotice();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("uri", uri);
	}

	/**
	 * Hides any dialog already showing so only one is up. The new dialog cannot be cancelled by
	 * back or by an outside touch, and it is shown only while the activity is not finishing.
	 */
	@Override
	public void showProgressDialog(String msg) {
		if (this.isDialogShown()) {
			this.hideDialog();
		}
		this.progressDialog = new ProgressDialog(MainStage.this);
		this.progressDialog.setMessage(msg);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		if (isActive())
			this.progressDialog.show();
	}

	/**
	 * These listeners are built during construction, before onCreate; they only store this
	 * activity and read its fields when events arrive.
	 */
	private QuickReplyPanel.ReplyListener bottomBarListener = new SendMessageCallback(
			this);
	private View.OnTouchListener touchListener = new ChatTouchListener(this);
	private SensorEventListener proximityListener = new ProximityListener(this);
	private View.OnClickListener leftButtonListener = new ExitClickListener(this);

	private ItemActionCallback itemCallback = new ChatActionCallback(this);

	/**
	 * Walks every message row and marks those reporting isPlaying through messageManager.markRead
	 * with false. It closes the cursor and posts refreshMessageId only when the query returned a
	 * cursor.
	 */
	private class LoadRecordsTask implements Runnable {

		@Override
		public void run() {
			ChatMessage2 msg = null;
			Cursor cursor = queryMessages();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					msg = new ChatMessage2(cursor);
					if (msg.isPlaying())
						MainStage.this.messageManager.markRead(msg, false);
					cursor.moveToNext();
				}
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				refreshHandler.sendEmptyMessage(refreshMessageId);
			}

		}

	}

	/**
	 * Set by loadRecord, reused by markRead in onPause, and saved in onSaveInstanceState.
	 */
	private String uri = null;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even though LoadRecordsTask
	 * sends from its own thread.
	 */
	private Handler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());

	private PlaybackListener nextItemListener = new NextItemListener(this);
}

/*
 * Runs a driver team channel chat screen. onCreate takes one of three paths: it calls init at once
 * when App already holds channel info, it searches for the channel on a background thread and
 * later runs init through processGroupChatSearch, or it sends the driver to group selection when
 * the driver has no cid. init wires the panels, the message writer and sender, the list loader,
 * the broadcast receivers and the order-play callback, and onDestroy undoes that wiring. Sends and
 * resends go through helper tasks and ChatMessageSender, whose callback writes message_state back
 * to the content rows. Voice playback is tracked by the adapter's playingPosition, and speechPlay
 * and speechNext chain playback forward through received voice rows.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.selnoren.taxi.audio.AmrRecord;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.ChannelMessageAdapter;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.registry.EntryPoint;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.db.ChannelMessageWriter;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.response.ChannelTopMessageBean;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;
import com.selnoren.taxi.driver.service.ChatMessageSender;
import com.selnoren.taxi.driver.service.imps.ChatImageDownloader;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.util.PhotoPicker;
import com.selnoren.taxi.driver.view.ChannelTalkMessagePanel;
import com.selnoren.taxi.driver.view.ChannelTalkRecordingView;
import com.selnoren.taxi.driver.view.PullUpListView;
import com.selnoren.taxi.driver.view.RecordView;
import com.selnoren.taxi.driver.view.ResizeLayout;
import com.selnoren.taxi.driver.view.channeltalk.ChannelTalkNewOrderPanel;
import com.selnoren.taxi.driver.view.headicon.AudioPlayer;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

@Policy(id = "channel", priority = 2)
public class ChannelTalkActivity extends ChannelBaseActivity implements
		AmrRecord.VolumeListener, ChannelMessageAdapter.ChannelTalkListener,
		ChatMessageSender.MessageTransferListener, PhotoPicker.PictureCallback,
		ChannelTalkMessagePanel.MessageListener2,
		ChannelTalkRecordingView.RecordingCallback, RecordView.OnTimeOutListener {

	/**
	 * Built once when the class loads, from the external storage root plus "kuaidi".
	 * initPictureChooserManager appends the channel cid to it, which gives each channel its own
	 * picture directory.
	 */
	public static final String DEST_DIR_BASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "kuaidi";

	/**
	 * Read by initDriverWorkState only when the launching intent has no action.
	 * startChannelTalkActivity puts 2 here, and a missing extra defaults to 1.
	 */
	public static final String KEY_DRIVER_WORK_STATE = "work_state";
	/**
	 * Two writers use this key: clearPreviousMessageModle stores 2 in the activity preferences,
	 * and onStop stores the panel state through setAccountConfig.
	 */
	public static final String KEY_MESSAGE_EDIT_STATE = "message_edit_state";

	/**
	 * onNewIntent handles all three share actions, comparing them without regard to case. The
	 * upgrade action is also handled at first launch by initUpgradeInfoMessage.
	 */
	public static final String ACTION_SHARE_RANK_INFO = "com.selnoren.taxi.driver.action.SHARE_RANK_INFO";
	public static final String ACTION_SHARE_POSITION_INFO = "com.selnoren.taxi.driver.action.SHARE_POSITION_INFO";
	public static final String ACTION_SHARE_UPGRADE_INFO = "com.selnoren.taxi.driver.action.SHARE_UPGRADE_INFO";

	/**
	 * Extra keys that go with the share actions above. The latitude and longitude extras fall back
	 * to 0 when absent.
	 */
	public static final String KEY_SHARE_RANK_INFO = "rank_info";
	public static final String KEY_SHARE_LATITUDE = "lat";
	public static final String KEY_SHARE_LONGTITUDE = "lng";
	public static final String KEY_SHARE_LOCATION_DESCRIPTION = "location";
	public static final String KEY_SHARE_UPGRADE_INFO = "upgrade_info";

	/**
	 * getFixedMessageRowID uses this to step back from the newest owned row, so the value it
	 * returns points PAGE_SIZE - 1 rows before the last one.
	 */
	private final static int PAGE_SIZE = 20;

	public static final int ORDER_TYPE_EMERGENCY = 0;
	public static final int ORDER_TYPE_RESERVED = 1;

	private ResizeLayout mResizelayout;

	// Panel showing incoming orders
	ChannelTalkNewOrderPanel mChannelTalkNewOrderPanel;

	// Panel for editing message
	ChannelTalkMessagePanel mMessageEditPanel;

	// Common dialog for selecting picture
	PhotoPicker mPictureChooerManager;

	// SQLite manager
	ChannelMessageWriter mDatabaseManager;

	// Session for sending channel messages
	ChatMessageSender mChannelTalkSession;

	// Adapter to populate ListView
	ChannelMessageAdapter mMessageAdapter;

	// ListView for displaying mTalkMessageCursor
	PullUpListView mTalkMessageListView;

	// Messages query cursor
	Cursor mTalkMessageCursor;

	int mPreMessageCount;

	private AudioPlayer mSpeechManager;

	ChatImageDownloader mDownloadManager;

	/**
	 * Acquired in init and handed back in onDestroy. If init never ran because the channel search
	 * failed, this stays null and onDestroy still passes it to releaseCounter.
	 */
	private BusyCounter orderPlayLocker = null;

	private NoticeLayer noticeLayer = null;

	/**
	 * Receives the queryTopMessages result and the delayed 10001 messages from addTopMessage.
	 * processGroupChatSearch posts InitChannelTalkRunnable through it so that init runs on this
	 * handler's thread.
	 */
	Handler mHandler = new TalkMessageHandler(this);

	private int mDriverWorkState;

	/**
	 * Starts as the class simple name. initChannelTalkMode replaces it with this instance's
	 * hashCode string, so each activity instance registers under its own callback key, and
	 * onDestroy unregisters with whatever value it holds by then.
	 */
	private String KEY_CODE = ChannelTalkActivity.class.getSimpleName();

	/**
	 * Set in onCreateContextMenu only when the long-pressed view is a TextView. Otherwise the copy
	 * menu item reuses the text captured last time.
	 */
	private String mTextCopied;

	private ChannelTalkRecordingView mSpeechRecordingView;

	/**
	 * Registered for the "channel_msg_send" action in init and unregistered in onDestroy.
	 */
	BroadcastReceiver broadcast = new MessageSendReceiver(this);

	/**
	 * 车队信息更新广播
	 */
	private BroadcastReceiver mChannelInfoUpdateReceiver = new ChannelInfoUpdateReceiver(
			this);

	/**
	 * 监听新接单的回调
	 */
	private PlayCenterMultiOrder.PlayCallback mOrderInfoListener = new NewOrderListener(
			this);

	private void clearPreviousMessageModle() {
		// commit writes synchronously. onExpelledFromChannel calls this so the stored edit state
		// is reset to 2.
		getPreferences(Context.MODE_PRIVATE).edit()
				.putInt(KEY_MESSAGE_EDIT_STATE, 2).commit();
	}

	/**
	 * Returns a cursor position, not an _id value. Only rows owned by this driver in this channel
	 * are counted, in ascending _id order. With 50 rows, moveToLast lands on 49 and move(-19)
	 * lands on 30, so the result is 30. With 10 rows, move(-19) runs off the front and returns
	 * false, so moveToFirst gives 0. An empty or null cursor also gives 0.
	 */
	final int getFixedMessageRowID() {
		int lastFixedID = 0;
		String[] projection = {"_id"};
		String selection = "channel_id = ? AND owner_id = ?";
		String sortOrder = "_id ASC ";
		Cursor mCursor = ChannelTalkMessages.queryMessages(this, projection,
				selection, new String[]{mDatabaseManager.getChannelId(), mDatabaseManager.getDriverId()}, sortOrder);
		if (mCursor != null) {
			if (mCursor.moveToLast()) {
				if (mCursor.move(1 - PAGE_SIZE)) {
					lastFixedID = mCursor.getPosition();
				} else if (mCursor.moveToFirst()) {
					lastFixedID = mCursor.getPosition();
				}
			}
			mCursor.close();
		}
		return lastFixedID;
	}

	final void init() {
		// init needs App channel info to be non-null, because initPictureChooserManager and
		// initTalkMessageManagers read its cid. onCreate calls init only in that case, and
		// processGroupChatSearch stores the info before posting the runnable that calls it.
		initOrderAlertPanel();
		initMessageEditPanel();
		initPictureChooserManager();
		initTalkMessageManagers();
		initMessageListView();
		initSpeechPopUpView();
		initUpgradeInfoMessage();
		initDriverWorkState();
		initChannelTalkMode();
		initChannelInfoReceiver();
		// The lock returned here is handed back in onDestroy through releaseCounter; keep the two
		// calls paired.
		orderPlayLocker = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
		// The request passes mHandler, so the top messages come back on it and are shown later,
		// not here.
		loadTopMessage();
		IntentFilter filter = new IntentFilter("channel_msg_send");
		// onDestroy unregisters this receiver only when mMessageEditPanel is non-null, which
		// happens only after init has run. That keeps registration and unregistration paired.
		registerReceiver(broadcast, filter);

		new DisplayGate(this, 3).register();
		noticeLayer = (NoticeLayer) findViewById(R.id.noticelayer);
		noticeLayer.showNotice();
		// The notice layer is started in onResume and stopped in onPause. This call adds a "work"
		// server trigger filter on top of the initial showNotice.
		noticeLayer.getController().addFilter(new ServerTriggerFilter("work"));
	}

	private void initChannelInfoReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO");
		// The permission string means only senders holding it can deliver this broadcast. The null
		// handler sends onReceive to the main thread.
		registerReceiver(mChannelInfoUpdateReceiver, intentFilter,
				"com.selnoren.taxi.driver.NOTIFY_CHANNEL_TALK_MESSAGE", null);
	}

	private void initChannelTalkMode() {
		// Work state 1 is set again on every onActivityResult and cleared in onDestroy.
		App.getInstance().setWorkState(1);
		KEY_CODE = String.valueOf(ChannelTalkActivity.this.hashCode());
		PlayCenterMultiOrder.getInstance().registerCallback(KEY_CODE, mOrderInfoListener);
	}

	private void initDriverWorkState(){
		Intent intent = getIntent();
		// When the activity is opened through a share action, the field keeps its default of 0.
		if(TextUtils.isEmpty(intent.getAction())){
			mDriverWorkState = intent.getIntExtra(KEY_DRIVER_WORK_STATE, 1);
		}
	}

	private void initMessageEditPanel() {
		mMessageEditPanel = (ChannelTalkMessagePanel) findViewById(R.id.panel_talk_message_panel);
		mMessageEditPanel.setOnMessageListener(this);

		// The per-user file "user_" + pid holds "MESSAFE_MODE", which onDestroy saves from the
		// panel state. Its default is 2 when nothing has been saved yet.
		int mode = getSharedPreferences(
				"user_" + App.getInstance().getUserInfo().getPid(),
				Context.MODE_PRIVATE).getInt("MESSAFE_MODE", 2);
		mMessageEditPanel.setPanelMode(mode);
	}

	private void initMessageListView() {
		// Column names handed to LoadChannelMessagesTask. The task loads the messages for the list
		// asynchronously, so the list is still empty when this method returns.
		String[] from = {"driver_id", "message_status", "_id", "message_content",
				"message_source", "message_type", "latitude", "longitude",
				"message_time", "extra_info", "message_state", "driver_name",
				"driver_head_icon", "message_complex_description",
				"message_complex_imgurl", "message_complex_inscribe",
				"message_complex_linkurl", "message_complex_avatar", "sname",
				"message_complex_stype", "message_complex_title"};
		mTalkMessageListView = (PullUpListView) findViewById(R.id.list_view);
		/**
		 * 加载车队消息
		 */
		new LoadChannelMessagesTask(this, from).execute();
		mTalkMessageListView.setOnTouchListener(new TouchHideKeyboardListener(this));
	}

	private void initOrderAlertPanel() {
		mChannelTalkNewOrderPanel = (ChannelTalkNewOrderPanel) findViewById(R.id.channel_talk_new_order_panel);
	}

	private void initPictureChooserManager() {
		// The directory is fixed when init runs. A later change of channel info does not move it.
		String destDirectory = DEST_DIR_BASE_PATH + File.separator + App.getInstance().getChannelInfo().getCid();
		mPictureChooerManager = new PhotoPicker(this, destDirectory);
		mPictureChooerManager.setListener(this);
	}

	private void initSpeechPopUpView() {
		mSpeechRecordingView = (ChannelTalkRecordingView) findViewById(R.id.speach_recording_view);
	}

	/**
	 * 初始化群消息管理器
	 */
	private void initTalkMessageManagers() {
		// Both the writer and the sender are bound to this channel id. The writer is also bound to
		// the driver id, which getFixedMessageRowID reads back as owner_id.
		String channelId = App.getInstance().getChannelInfo().getCid();
		/**
		 * 初始化数据库信息
		 */
		mDatabaseManager = new ChannelMessageWriter(App.getInstance(),
				channelId, App.getInstance().getUserInfo().getDid());
		/**
		 * 把所有该组的未读消息标记成已读消息
		 */
		mDatabaseManager.markMessagesDelivered();
		mChannelTalkSession = new ChatMessageSender(channelId);
		// Transfer results come back through onMessageTransferFinished.
		mChannelTalkSession.setListener(this);
		mSpeechManager = new AudioPlayer();
		mDownloadManager = new ChatImageDownloader(getApplicationContext());
	}

	private void initUpgradeInfoMessage() {
		Intent intent = getIntent();
		// Handles the upgrade share only at first launch. Later upgrade intents arrive through
		// onNewIntent.
		if (ACTION_SHARE_UPGRADE_INFO.equalsIgnoreCase(intent.getAction())) {
			String messageContent = intent.getStringExtra(KEY_SHARE_UPGRADE_INFO);
			sendUpgradeInfoMessage(messageContent);
		}
	}

	/**
	 * The progress dialog from onCreate is dismissed first. Code 0 with a result stores the
	 * channel and posts init. Code 0 with a null result only shows a toast and keeps the activity
	 * open. Code 7107 shows the empty-channel toast and finishes, and any other code or a null
	 * response shows the failure toast and finishes.
	 */
	final void processGroupChatSearch(GroupChatCreateChannelResponse resp) {
		hideDialog();
		if (resp != null) {
			if (resp.getCode() == 0) {
				if (resp.getResult() != null) {
					App.getInstance().setChannelInfo(resp.getResult());
					mHandler.post(new InitChannelTalkRunnable(this));
				} else {
					ToastUtil.showToast(this, R.string.group_chat_channel_query_failed);
				}
			} else if (resp.getCode() == 7107) {
				ToastUtil.showToast(ChannelTalkActivity.this, R.string.group_chat_channel_query_empty);
				finish();
			} else {
				ToastUtil.showToast(ChannelTalkActivity.this, R.string.group_chat_channel_query_failed);
				finish();
			}
		} else {
			ToastUtil.showToast(ChannelTalkActivity.this, R.string.group_chat_channel_query_failed);
			finish();
		}
	}

	private void promptPictureChooserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item picks go to DelayedClickListener. The cancel button has no listener and just
		// dismisses the dialog.
		builder.setItems(
				getResources().getStringArray(
						R.array.channel_talk_picture_source),
				new DelayedClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	private void scrollToListViewBottom(int itemCount) {
		// Posting the scroll lets it run after the list has laid out its current items.
		mTalkMessageListView.post(new ScrollToPositionRunnable(this, itemCount));
	}

	/**
	 * 发送升级提示信息
	 *
	 * @param messageContent
	 */
	private void sendUpgradeInfoMessage(String messageContent) {
		// The content is passed both to the task constructor and as its execute argument.
		new ResendMessageTask(this, messageContent).execute(messageContent);
	}

	/**
	 * The resend handlers write state 1 before handing a row to the sender.
	 * onMessageTransferFinished later writes 0 or 1 depending on the status it receives.
	 */
	final void setMessageStateSuccessToDb(Uri uri) {
		ContentValues values = new ContentValues();
		values.put("message_state", 1);
		getContentResolver().update(uri, values, null, null);
	}

	final void showTopMessageView(ChannelTopMessageBean.NotifyInfo msg) {
		View topMessageView = findViewById(R.id.topmessage);
		TextView messageTv = (TextView) topMessageView.findViewById(R.id.msg);
		messageTv.setText(msg.getMsg());
		topMessageView.setVisibility(View.VISIBLE);
		// Measuring with 0, 0 (unspecified) gives the view a height before layout, so the slide-in
		// can start exactly one view height above its place.
		topMessageView.measure(0, 0);
		TranslateAnimation anim = new TranslateAnimation(0, 0, -topMessageView.getMeasuredHeight(), 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		anim.setFillEnabled(true);
		// The view stays on screen for etime minus stime before it slides out. For stime 1000 and
		// etime 6000 that is 5000. addTopMessage may first move stime forward to the current time,
		// which shortens the stay.
		anim.setAnimationListener(new AutoDismissAnimationListener(topMessageView, true, msg.getEtime() - msg.getStime()));
		topMessageView.startAnimation(anim);
	}

	/**
	 * position is the adapter row. When the row is past the cursor count, playback state is
	 * cleared. Rows with message_type other than 2, or with message_source 1, are handed to
	 * speechNext so the chain skips them. An "http" content value goes to resendMessage instead of
	 * being played, and a local path is marked with status 0 and played.
	 */
	private void speechPlay(int position) {
		Cursor item = (Cursor) mMessageAdapter.getItem(position);
		if (item.getCount() <= position) {
			mMessageAdapter.playingPosition = -1;
			mMessageAdapter.notifyDataSetChanged();
		} else {
			int type = item.getInt(item.getColumnIndex("message_type"));
			int source = item
					.getInt(item
							.getColumnIndex("message_source"));
			item.getInt(item
					.getColumnIndex("message_state"));
			if (type != 2) {
				speechNext(position);
			} else {
				if (source == 1) {
					speechNext(position);
				} else {
					String path = item.getString(item
							.getColumnIndex("message_content"));
					if (!TextUtils.isEmpty(path)) {
						/**
						 * 是url，是网络找
						 */
						if (path.startsWith("http")) {
							mMessageAdapter.resendMessage(path);
							mMessageAdapter.notifyDataSetChanged();
						} else {

							mMessageAdapter.playingPosition = position;

							mDatabaseManager.updateMessageStatus(path, 0);

							mMessageAdapter.notifyDataSetChanged();
							// The listener is attached before play here. onSendSpeechItemClick
							// attaches its listener after play.
							mSpeechManager.setListener(new TalkSpeechListener(
									this));
							mSpeechManager.play(
									getApplicationContext(), path,
									null);
						}
					}

				}
			}

		}
	}

	/**
	 * External entry taking a key and a value. "channel-rank" opens the rank list. Any other key
	 * opens this screen with work state 2, which initDriverWorkState reads because the intent
	 * carries no action.
	 */
	@EntryPoint
	public static void startChannelTalkActivity(Activity activity,String mKey,String mValue){
		if("channel-rank".equalsIgnoreCase(mKey)){
			Intent intent = new Intent(activity, RankListActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, ChannelTalkActivity.class);
			intent.putExtra(ChannelTalkActivity.KEY_DRIVER_WORK_STATE, 2);
			activity.startActivity(intent);
		}
	}

	/**
	 * Stop playing mTalkMessageCursor item
	 */
	final void stopSpeech() {
		// playCurrent is called on every path in this class that clears playingPosition, and
		// notifyDataSetChanged redraws the rows that show the playing state.
		mMessageAdapter.playingPosition = -1;
		mSpeechManager.playCurrent();
		mMessageAdapter.notifyDataSetChanged();
	}

	/**
	 * 顶置定时通知
	 *
	 * @param list
	 * @param time
	 */
	public void addTopMessage(ArrayList<ChannelTopMessageBean.NotifyInfo> list, long time) {

		for (int i = 0; i < list.size(); i++) {
			long delay = list.get(i).getStime() - time;
			Message message = new Message();
			message.what = 10001;
			if (delay < 0L) {
				list.get(i).setStime(time);
			}
			message.obj = list.get(i);
			mHandler.sendMessageDelayed(message, delay);
		}

	}

	/**
	 * 取消语音消息
	 */
	@Override
	public void cancel() {
		// Hides the recording view after clearing the input. confirm and onTimeOut close the
		// options instead.
		mMessageEditPanel.clearInput();
		mSpeechRecordingView.hide();
	}

	/**
	 * 触发提交事件
	 */
	@Override
	public void confirm() {
		mMessageEditPanel.closeOptions();
		mSpeechRecordingView.hide();
	}

	public AudioPlayer getSpeechManager() {
		return mSpeechManager;
	}

	@Override
	protected void initTitlebar() {
		// onCreate calls this before it decides whether init runs, so the title bar and resize
		// listener are set up even on the redirect path.
		super.initTitlebar();
		titlebar.setTitleStyle();
		titlebar.setOnLeftBtnClickListener(new BaseBackClickListener(this));
		titlebar.setOnRightBtnClickListener(new OpenTeamMemberClickListener(
				this));
		mResizelayout = (ResizeLayout) findViewById(R.id.channel_root);
		// KeyboardResizeListener reacts to the root layout changing size.
		mResizelayout.setOnResizeListener(new KeyboardResizeListener(this));
	}

	public void loadTopMessage() {
		String did = App.getInstance().getUserInfo().getDid();
		// The cid here comes from the driver info, not from App channel info, so this request does
		// not depend on the channel search having finished.
		String cid = App.getInstance().getUserInfo().getDriverInfo().getCid();
		String countryCode = App.getInstance().getUserInfo().getCountryCode();
		DriverApi.getInstance().queryTopMessages(did, cid, countryCode, mHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the result code is checked, so a cancelled pick also restores work state 1.
		App.getInstance().setWorkState(1);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request 2 carries a picked image Uri in data. Request 1 has no data, and the
				// picker uses its own saved state to finish the capture.
				case 2:
					mMessageEditPanel.isEditing();
					Uri uri = data.getData();
					mPictureChooerManager.processPickedUri(uri);
					break;
				case 1:
					mMessageEditPanel.isEditing();
					mPictureChooerManager.takePhoto();
					break;
			}
		}
	}

	/**
	 * Playback is stopped and the list adapter is detached before leaving. The method never calls
	 * finish; it relies on FLAG_ACTIVITY_CLEAR_TOP to remove this screen when MainActivity is
	 * already below it in the task.
	 */
	public void onChannelTalkFinished() {
		mMessageAdapter.playingPosition = -1;
		mSpeechManager.playCurrent();
		mTalkMessageListView.setAdapter(null);
		mDatabaseManager.markMessagesDelivered();
		Intent intent = new Intent(ChannelTalkActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
	}

	@Override
	public void onChannelTalkMessageChanged(int itemCount) {
		// Posted so the selection is set after the list sees the new item count.
		mTalkMessageListView.post(new SetSelectionRunnable(this, itemCount));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menuitem_copy) {
			// Uses the android.text ClipboardManager, whose setText places plain text on the
			// clipboard.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(mTextCopied);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.channel_talk_layout);
		initTitlebar();
		if (!TextUtils.isEmpty(App.getInstance().getUserInfo().getDriverInfo().getCid())) {
			if (App.getInstance().getChannelInfo() != null) {
				init();
			} else {
				showProgressDialog(getString(R.string.group_chat_access_please_wailt));
				SearchChannelRequest searchRequest = new SearchChannelRequest(App.getInstance().getUserInfo().getDid(), App.getInstance().getUserInfo().getDriverInfo().getCid(), "0");
				// The search runs off the main thread, and its result is expected back in
				// processGroupChatSearch.
				new SearchChannelThread(this, searchRequest).start();
			}
		} else {
			Intent intent = new Intent();
			// Drivers without a team cid are sent to group selection, and this activity finishes
			// without running init.
			intent.setClass(this, GroupChatDriverGroupActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		if (v instanceof TextView) {
			mTextCopied = ((TextView) v).getText().toString();
		}
		MenuInflater menuInflater = getMenuInflater();
		// The menu is inflated for every registered view, even when the text was not captured.
		menuInflater.inflate(R.menu.channel_talk_menu, menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A non-null mMessageEditPanel shows that init ran. The receivers are unregistered only in
		// that case, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (mMessageEditPanel != null) {
			getSharedPreferences("user_" + App.getInstance().getUserInfo().getPid(),
					Context.MODE_PRIVATE).edit().putInt("MESSAFE_MODE",mMessageEditPanel.getChannelTalkMessgaePanelState()).commit();
		}
		PlayCenterMultiOrder.getInstance().releaseCounter(orderPlayLocker);
		App.getInstance().clearWorkState();
		// Uses KEY_CODE as last set, which must match the key used in initChannelTalkMode.
		PlayCenterMultiOrder.getInstance().unregisterCallback(KEY_CODE);
		if (mMessageEditPanel != null) {
			unregisterReceiver(mChannelInfoUpdateReceiver);
			unregisterReceiver(broadcast);
		}
		if (mMessageAdapter != null) {
			mMessageAdapter.close();
		}
		if (noticeLayer != null) {
			noticeLayer.dismissNotice();
		}
	}

	@Override
	public boolean onExpelledFromChannel() {
		// Resets the stored edit state to 2 and returns false.
		clearPreviousMessageModle();
		return false;
	}

	@Override
	public void onExperssionMessageSubmit(String expressionsContent) {
		// The expression text is passed both to the task constructor and to execute.
		new UpdateMessageTask(this, expressionsContent)
				.execute(expressionsContent);
	}

	/**
	 * 限制任何录音或打开的情况下按back返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. The screen is left only when neither the notice layer
		// nor the edit panel claims it, and then an analytics "tda" event is sent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((noticeLayer != null && noticeLayer.isNoticeActive())) {
				// the notice layer consumes the back key
			} else if (mMessageEditPanel.isEditing()) {
				// the message panel consumes the back key
			} else {// 限制录音情况下，如果没有录音，按返回退出聊天页
				onChannelTalkFinished();
				AnalyticsHelper.sendEvent("tda", null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles click event mTalkMessageCursor item which is a location
	 */
	public void onLocationItemClick(View view) {
		// The tag carries the location and its sender. The map screen opens only while the sender
		// is still a channel member. Otherwise the channel info is requested again and nothing
		// opens.
		ChannelMessageAdapter.MessageLocation messageLocation = (ChannelMessageAdapter.MessageLocation) view.getTag();
		if (messageLocation != null) {
			if(App.getInstance().getChannelInfo().findMember(messageLocation.driverId)!=null){
				Intent intent = new Intent(
						"com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare");
				intent.putExtra("lat",
						messageLocation.latitude);
				intent.putExtra("lng",
						messageLocation.longitude);
				intent.putExtra("driver_id",
						messageLocation.driverId);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
			}else{
				GroupChatUtil.requestChannelInfo(true,null);
			}
		}
	}

	/**
	 * 选择了发送地址后的OPTION
	 */
	@Override
	public void onLocationOptionSelected() {
		Intent checkInIntent = new Intent(this, GroupChatMyPositionActivity.class);
		startActivity(checkInIntent);
	}

	public void onLookThroughOrderClick(View view) {
		onChannelTalkFinished();
	}

	/**
	 * 消息发送完成后的回调
	 *
	 * @param status 消息发送的返回状态
	 */
	@Override
	public void onMessageTransferFinished(int status, Uri uri) {
		/**
		 * 更新消息状态
		 */
		if (status == 0) {
			ContentValues values = new ContentValues();
			values.put("message_state", 0);
			getContentResolver().update(uri, values, null, null);
		} else if (status == 1) {
			setMessageStateSuccessToDb(uri);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Each share action sends one message through its own task. Every new intent also marks
		// the channel messages delivered, including intents with no recognised action.
		if (ACTION_SHARE_RANK_INFO.equalsIgnoreCase(action)) {
			mMessageEditPanel.isEditing();
			String rankInfo = intent.getStringExtra(KEY_SHARE_RANK_INFO);
			new ForwardMessageTask(ChannelTalkActivity.this, rankInfo).execute(rankInfo);
		} else if (ACTION_SHARE_POSITION_INFO.equalsIgnoreCase(action)) {
			mMessageEditPanel.isEditing();
			double longitude = intent.getDoubleExtra(KEY_SHARE_LONGTITUDE, 0);
			double latitude = intent.getDoubleExtra(KEY_SHARE_LATITUDE, 0);
			String description = intent
					.getStringExtra(KEY_SHARE_LOCATION_DESCRIPTION);
			new SendPositionTask(ChannelTalkActivity.this, latitude, longitude,
					description).execute();
		} else if (ACTION_SHARE_UPGRADE_INFO.equalsIgnoreCase(action)) {
			String messageContent = intent.getStringExtra(KEY_SHARE_UPGRADE_INFO);
			sendUpgradeInfoMessage(messageContent);
		}

		mDatabaseManager.markMessagesDelivered();
	}

	/**
	 * 选择了OPTION后的界面绘制调整
	 */
	@Override
	public void onOptionModeChanged(int mode) {
		// Only mode 0 scrolls the list to the bottom. The null checks cover calls that arrive
		// before the list and adapter exist.
		if (mode == 0) {
			if (mMessageAdapter != null && mTalkMessageListView != null) {
				scrollToListViewBottom(mMessageAdapter.getCount()
						);
			}

		}

	}

	@Override
	protected void onPause() {
		if (mMessageEditPanel != null) {
			// The input is cleared before super.onPause. The notice layer stops here and restarts
			// in onResume.
			mMessageEditPanel.clearInput();
		}
		super.onPause();
		if(noticeLayer !=null) {
			noticeLayer.stopNotice();
		}
	}

	@Override
	public void onPictureChoosed(String path, String previewPath) {
		// Both the full path and the preview path must be non-empty. The preview path is the
		// execute argument.
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(previewPath)) {
			new SendTaggedMessageTask(ChannelTalkActivity.this, previewPath, path).execute(previewPath);
		}
	}

	/**
	 * 点击一张图片后，打开大图
	 */
	public void onPictureItemClick(View view) {
		// The tag holds the image path or URL, which ImageViewActivity receives as "path".
		String tag = (String) view.getTag();
		if (!TextUtils.isEmpty(tag)) {
			Intent intent = new Intent(ChannelTalkActivity.this, ImageViewActivity.class);
			intent.putExtra("path", tag);
			intent.putExtra("setTitleStyle", true);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);

		}
	}

	@Override
	public void onPictureOptionSelected() {
		promptPictureChooserDialog();
	}

	@Override
	public void onRankListOptionSelected() {
		startActivity(new Intent(this, RankListActivity.class));
	}

	public void onReSendLocationMessage(View view) {
		// The tag is the content Uri of the failed row. State 1 is written before the row is
		// re-read, and the latitude, longitude and description are then resent against the same
		// Uri. If the row is gone, nothing is sent.
		if ((view.getTag() instanceof Uri)) {
			Uri contentUri = (Uri) view.getTag();
			setMessageStateSuccessToDb(contentUri);
			Cursor cursor = getContentResolver()
					.query(contentUri,
							new String[]{"latitude", "longitude", "message_content"}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					double latitude = cursor
							.getDouble(cursor
									.getColumnIndexOrThrow("latitude"));
					double longtitude = cursor
							.getDouble(cursor
									.getColumnIndexOrThrow("longitude"));
					String description = cursor.getString(cursor
							.getColumnIndex("message_content"));
					mChannelTalkSession.sendLocation(latitude, longtitude,
							description, contentUri);
				}
				cursor.close();
			}
		}

	}

	public void onReSendPictureMessage(View view) {
		if ((view.getTag() instanceof Uri)) {
			Uri contentUri = (Uri) view.getTag();
			// The picture resend runs in a task rather than inline, unlike the location and text
			// resends.
			new HandleMessageStateTask(ChannelTalkActivity.this, contentUri).execute(contentUri);
		}
	}

	public void onReSendPlainMessage(View view) {
		// Same pattern as the location resend, but only message_content is passed to sendText with
		// the same Uri.
		if ((view.getTag() instanceof Uri)) {
			Uri contentUri = (Uri) view.getTag();
			setMessageStateSuccessToDb(contentUri);
			Cursor cursor = getContentResolver()
					.query(contentUri,
							new String[]{"message_content", "message_type"}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String messageContent = cursor
							.getString(cursor
									.getColumnIndexOrThrow("message_content"));
					mChannelTalkSession.sendText(messageContent, contentUri);
				}
				cursor.close();
			}
		}

	}

	public void onReSendSpeechMessage(View view) {
		if ((view.getTag() instanceof Uri)) {
			Uri contentUri = (Uri) view.getTag();
			// The voice resend is handed to a task keyed by the row Uri.
			new ProcessMessageContentTask(ChannelTalkActivity.this, contentUri).execute(contentUri);
		}
	}

	public void onReciveSpeechItemClick(View view) {
		// The tag holds the row position as text. A null or non-numeric tag is caught and ignored.
		// Tapping the playing row stops it and returns. Tapping another row stops any current
		// playback and then starts speechPlay, so with row 3 playing, tapping row 5 stops 3 and
		// plays 5.
		int position = -1;
		try {
			position = Integer.parseInt(view.getTag().toString());
		} catch (Exception e) {
			return;
		}
		if (mMessageAdapter.playingPosition == position) {
			if (mSpeechManager != null) {
				mMessageAdapter.playingPosition = -1;
				mSpeechManager.playCurrent();
				mMessageAdapter.notifyDataSetChanged();
				return;
			}
		} else {
			if (mMessageAdapter.playingPosition >= 0 && mSpeechManager != null) {
				mMessageAdapter.playingPosition = -1;
				mSpeechManager.playCurrent();
				mMessageAdapter.notifyDataSetChanged();
			}
		}
		speechPlay(position);
		DebugLog.logDebug("Td");

	}

	public void onRedpacketClick(View view){
		if(view.getTag()!=null){
			// The tag URL gets auth parameters appended and opens in the channel web view with an
			// empty title.
			ChannelWebViewActivity.startWebViewActivity(ChannelTalkActivity.this,"",App.getInstance().appendAuthParams(view.getTag().toString()));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the picker state saved in onSaveInstanceState, so a photo capture in progress
		// survives recreation of the activity.
		mPictureChooerManager.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(noticeLayer !=null) {
			noticeLayer.startNotice();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mPictureChooerManager.saveState(outState);
		super.onSaveInstanceState(outState);

	}

	/**
	 * Same toggle as onReciveSpeechItemClick, but it reads the row itself instead of calling
	 * speechPlay. An "http" value is resent rather than played, a local path is marked with status
	 * 0 and played, and nothing chains to the next row.
	 */
	public void onSendSpeechItemClick(View view) {
		int position = -1;
		try {
			position = Integer.parseInt(view.getTag().toString());
		} catch (Exception e) {
			return;
		}
		if (mMessageAdapter.playingPosition == position) {
			if (mSpeechManager != null) {
				mMessageAdapter.playingPosition = -1;
				mSpeechManager.playCurrent();
				mMessageAdapter.notifyDataSetChanged();
				return;
			}
		} else {
			if (mMessageAdapter.playingPosition >= 0 && mSpeechManager != null) {
				mMessageAdapter.playingPosition = -1;
				mSpeechManager.playCurrent();
				mMessageAdapter.notifyDataSetChanged();
			}
		}
		Cursor item = (Cursor) mMessageAdapter.getItem(position);
		String path = item
				.getString(item
						.getColumnIndex("message_content"));
		if (!TextUtils.isEmpty(path)) {
			/**
			 * 是url，是网络找
			 */
			if (path.startsWith("http")) {
				mMessageAdapter.playingPosition = -1;
				mMessageAdapter.resendMessage(path);
				mMessageAdapter.notifyDataSetChanged();
				/**
				 * 不是url，本地找
				 */
			} else {

				mMessageAdapter.playingPosition = position;

				mDatabaseManager.updateMessageStatus(path, 0);

				mMessageAdapter.notifyDataSetChanged();
				mSpeechManager.play(getApplicationContext(), path, null);
				mSpeechManager.setListener(new SentSpeechListener(this));
			}
		}
		DebugLog.logDebug("Td");
	}

	@Override
	public void onSpeechMessageRecordStart() {
		// Any playback is stopped first, so recording never overlaps playback.
		mSpeechManager.playCurrent();
		if (mMessageAdapter != null) {
			scrollToListViewBottom(mMessageAdapter.getCount());
		}

		// This activity becomes the click, timeout and volume listener for the recording. The
		// panel's volume reports arrive in volumeChanged, which forwards them to setProgress.
		mSpeechRecordingView.show(60);
		mSpeechRecordingView.setOnClickListener(this);
		mSpeechRecordingView.setOntimeOutCallBack(this);
		mMessageEditPanel.setVolumeListener(this);
	}

	@Override
	public void onSpeechMessageRecordStop() {
		mSpeechRecordingView.hide();
	}

	@Override
	public void onSpeechMessageSubmit(String path, double voiceTime) {
		// Receives the recorded file path and its duration.
		new SendLocationTask(this,path,voiceTime).execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mMessageEditPanel != null) {
			// Stored through setAccountConfig under KEY_MESSAGE_EDIT_STATE. This is separate from
			// the "MESSAFE_MODE" value that onDestroy writes.
			setAccountConfig(KEY_MESSAGE_EDIT_STATE, mMessageEditPanel.getChannelTalkMessgaePanelState());
		}
	}

	@Override
	public void onTextMessageSubmit(String messageContent) {
		new SendMessageTask(ChannelTalkActivity.this, messageContent)
				.execute(messageContent);
	}

	@Override
	public void onTimeOut() {
		mMessageEditPanel.closeOptions();
		mSpeechRecordingView.hide();
	}

	/**
	 * Looks one row ahead. It stops at a missing row or past the end. It also stops at a row with
	 * source 2, type 2 and status 0, and speechPlay writes status 0 for each local file it plays.
	 * Other non-type-2 rows and source 1 rows recurse forward. For rows 4 (type 1), 5 (type 2,
	 * source 1) and 6 (type 2, source 2, status 1), speechNext(3) goes through 4 and 5 and ends in
	 * speechPlay(6).
	 */
	public void speechNext(int position) {
		position = position + 1;
		Object itemObj = mMessageAdapter.getItem(position);
		if (itemObj == null) {
			mMessageAdapter.playingPosition = -1;
			mMessageAdapter.notifyDataSetChanged();
		} else {
			Cursor item = (Cursor) itemObj;
			if (item.getCount() <= position) {
				mMessageAdapter.playingPosition = -1;
				mMessageAdapter.notifyDataSetChanged();
			} else {
				int type = item.getInt(item
						.getColumnIndex("message_type"));
				int source = item
						.getInt(item
								.getColumnIndex("message_source"));

				int status = item.getInt(item
						.getColumnIndex("message_status"));
				if (source == 2
						&& type == 2
						&& status == 0) {
					mMessageAdapter.playingPosition = -1;
					mMessageAdapter.notifyDataSetChanged();
					return;
				}
				if (type != 2) {
					speechNext(position);
				} else {
					if (source == 1) {
						speechNext(position);
					} else {
						speechPlay(position);
					}
				}
			}

		}
	}

	@Override
	public void volumeChanged(int volume, int time) {
		mSpeechRecordingView.setProgress(volume, time);
	}

	/**
	 * Listener for the top-message slide-in. When delayDismiss is true, the view stays visible for
	 * delayMillis and then SlideOutAnimationRunnable runs. When it is false, the view is hidden as
	 * soon as the animation ends.
	 */
	static class AutoDismissAnimationListener implements
			Animation.AnimationListener {
		View targetView;
		private boolean delayDismiss;
		private long delayMillis;

		public AutoDismissAnimationListener(View targetView,
											boolean delayDismiss, long delayMillis) {
			super();
			this.targetView = targetView;
			this.delayDismiss = delayDismiss;
			this.delayMillis = delayMillis;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// clearAnimation detaches the finished animation, so the view is left where its layout
			// puts it.
			targetView.clearAnimation();
			if (delayDismiss) {
				targetView.postDelayed(new SlideOutAnimationRunnable(this),
						delayMillis);
			} else {
				targetView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}

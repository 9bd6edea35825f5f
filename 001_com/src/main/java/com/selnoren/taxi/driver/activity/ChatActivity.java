/*
 * Chat screen for one order, whose row comes from the intent's data Uri. The message list is a
 * cursor over the local chat table. Each text, voice or image message is inserted locally and then
 * handed as a Bundle to the transfer manager's current session. The proximity sensor and a
 * full-screen mask switch audio to in-call mode while playback runs near the face. The transfer
 * session and media-button receiver live from onStart to onStop, and the sensor from onResume to
 * onPause.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnoren.taxi.AppInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.ChatMessageAdapter;
import com.selnoren.taxi.driver.db.ChatMessageDb;
import com.selnoren.taxi.driver.domain.ChatMessageTransferManager;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.service.imps.OrderRequest;
import com.selnoren.taxi.driver.service.imps.SoundManager;
import com.selnoren.taxi.driver.util.DriverUtil;
import com.selnoren.taxi.driver.view.ChatMessagePanel;
import com.selnoren.taxi.driver.view.voice.VoiceController;
import com.selnoren.taxi.driver.view.voice.VoiceStateChecker;
import com.selnoren.taxi.util.NumberUtil;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.voice.VoiceActionListener;

public class ChatActivity extends WorkingActivity implements SensorEventListener, View.OnClickListener,
		VoiceActionListener, ChatMessageAdapter.Callback,
		OrderRequest.Callback, ChatMessagePanel.OnMessageSendListener,
		ChatMessagePanel.OnSoftKeyboardChangedListener, ChatMessagePanel.OnMessageModeChangeListener,
		VoiceController.Callback {
	private ChatMessagePanel messagePanel;
	private RelativeLayout commonStatementsPanel;
	private Button commonMsgButton1;
	private Button commonMsgButton2;
	private Button commonMsgButton3;
	private Button commonMsgButton4;
	private Button commonMsgButton5;
	private RelativeLayout speakWrapper;
	private ImageView speakView;
	private PopupWindow maskWindow;
	ListView listView;
	private OrderRequest orderRequest;

	/**
	 * Row id used by the resend menu item. It is read in onContextItemSelected and is not assigned
	 * in this class.
	 */
	int selectedMessageId;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	com.selnoren.taxi.driver.view.voice.VoiceController voiceController;
	com.selnoren.taxi.driver.adapter.ChatMessageAdapter chatAdapter;
	com.selnoren.taxi.driver.db.ChatMessageStore messageStore;
	private com.selnoren.taxi.driver.view.voice.VoicePopupHelper popupHelper;
	protected Uri chatUri;
	private String chatAction;
	/**
	 * Set to 1 in onCreate. In mode 1, outgoing bundles also carry the order id and the target
	 * uid.
	 */
	int chatMode;
	com.selnoren.taxi.driver.adapter.VoiceMessageAdapter.ViewHolder voiceHolder;
	int savedFirstPosition;
	private Cursor uriCursor;
	private Cursor listCursor;
	ChatMessageTransferManager transferManager;

	Handler handler = new ChatHandler(this);

	/**
	 * Every bundle carries the driver id, the numeric type and the queue type. Type 1 adds "txt",
	 * type 2 adds the voice length and file name, type 3 adds the original image file, and other
	 * types carry only the common keys. For example, a voice row with voice_len 4 gives length "4"
	 * and fileName taken from content.
	 */
	private void sendMessageBundle(ContentValues values, Uri uri) {
		Bundle msgBundle = new Bundle();
		msgBundle.putString("did", App.getInstance().getSession().getUserId());
		if (1 == chatMode) {
			msgBundle.putString("oid", getOrderId());
			msgBundle.putString("pid", getTargetUid());
		}
		// getAsInteger returns an Integer that is unboxed here, so every row passed in needs a
		// "type" value.
		int type = values.getAsInteger("type");
		msgBundle.putString("type", String.valueOf(type));
		msgBundle.putString("qtype", String.valueOf(com.selnoren.taxi.driver.util.DriverUtil.QueueType.get()));
		switch (type) {
		case 1: {
			msgBundle.putString("txt", values.getAsString("content"));
			break;
		}
		case 2: {
			msgBundle.putString("length", String.valueOf(values.getAsLong("voice_len")));
			msgBundle.putString("fileName", values.getAsString("content"));
			break;
		}
		case 3: {
			msgBundle.putString("fileName", values.getAsString("orig_image"));
			break;
		}
		}
		transferManager.getCurrentChatSession().sendMessage(msgBundle, uri);
	}

	/**
	 * Sets the order row's newmsg_count to 0 and broadcasts RECORDS_UNREAD_CHANGED tagged with
	 * AppInfo's hash code. A null Uri does nothing.
	 */
	private void clearUnreadCount(Uri orderUri) {
		if (orderUri != null) {
			ContentValues values = new ContentValues();
			values.put("newmsg_count", 0);
			getContentResolver().update(orderUri, values, null, null);
			broadcastRecordsUnread();
		}
	}

	private void bindTitleBar(String action) {
		View titleBar = findViewById(R.id.title_bar_chat);

		titleBar.setOnClickListener(titleBarClickListener);
	}

	/**
	 * Stamps the order's "updated" column with the current time in milliseconds, matching rows by
	 * both the signed-in user id and the order id.
	 */
	private void touchOrderUpdated(String oid) {
		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		com.selnoren.taxi.driver.db.OrderDb.update(this, values, "user_id=? and order_id=?", new String[] {
				App.getInstance().getSession().getUserId(), oid });

	}

	/**
	 * Switches the panel to mode 1 first; that is the mode for which onModeChanged hides the
	 * common-statement panel. The text is then sent asynchronously.
	 */
	private void sendCommonStatement(String statement) {
		messagePanel.switchMode(1);
		startSendTask(statement);
	}

	private void startSendTask(final String statement) {
		// The task gets the statement and the current order id as its two string arguments.
		new SendTextTask(this, statement).execute(new String[] { statement, getOrderId() });
	}

	private View.OnClickListener titleBarClickListener = new TitleBarClickListener(this);

	/**
	 * Reads order_id from the cursor's current row. queryOrderCursor moves to the first row only
	 * when there are rows, so for an empty result the read throws, the exception is caught, and
	 * null is returned.
	 */
	final String getOrderId() {
		Cursor cursor = queryOrderCursor();
		String orderId = null;
		if (cursor != null) {
			try {
				orderId = cursor.getString(cursor.getColumnIndex("order_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return orderId;

	}

	/**
	 * Returns target_uid from the order row, or null when the cursor is missing or closed.
	 */
	final String getTargetUid() {
		Cursor cursor = queryOrderCursor();
		if (cursor != null && !cursor.isClosed()) {
			return cursor.getString(cursor.getColumnIndex("target_uid"));
		}
		return null;

	}

	private BroadcastReceiver playSoundReceiver = new PlaySoundReceiver(this);

	/**
	 * PLAY_SND_START and PLAY_SND_FINISHED are received app-wide from onCreate until onDestroy.
	 */
	private void registerPlayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("PLAY_SND_START");
		filter.addAction("PLAY_SND_FINISHED");
		registerReceiver(playSoundReceiver, filter);
	}

	private BroadcastReceiver mediaButtonReceiver = new MediaButtonReceiver(this);

	private void registerMediaButtonReceiver() {
		IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_BUTTON");
		// Maximum priority puts this receiver ahead of lower-priority receivers of the ordered
		// MEDIA_BUTTON broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mediaButtonReceiver, filter);
	}

	/**
	 * The mask is a full-screen popup shown while something is near during playback.
	 * getDefaultSensor returns null on devices without a proximity sensor.
	 */
	private void initSensor() {
		LayoutInflater inflater = getLayoutInflater();
		View maskLayout = inflater.inflate(R.layout.mask_layout, null);
		maskWindow = new PopupWindow(maskLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 初始化传感器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	private void broadcastRecordsUnread() {
		Intent intent = new Intent("RECORDS_UNREAD_CHANGED");
		intent.putExtra("AppCode", AppInfo.getInstance().hashCode());
		sendBroadcast(intent);
	}

	/**
	 * Lists this user's messages for this order that match (status 2 and source 0) or source 4 or
	 * type 9, oldest first by _id. Rows inserted by onMessageSend have source 4, so they match
	 * this filter.
	 */
	private void initMessageList() {
		listView = (ListView) findViewById(R.id.list_view);
		listCursor = com.selnoren.taxi.driver.db.ChatMessageDb.query(
				this,
				null,
				"user_id=? and order_id=? and ((status=2 and source=0) or source=4 or type=9)",
				new String[] { App.getInstance().getSession().getUserId(), getOrderId() }, "_id ASC");
		chatAdapter = new com.selnoren.taxi.driver.adapter.ChatMessageAdapter(this, listCursor);
		chatAdapter.setChatMode(chatMode);
		chatAdapter.setCallback(this);
		listView.setAdapter(chatAdapter);

		OrderInfo order = SoundManager.getInstance().getCurrentOrder();
		if (order != null) {
			// The pause icon applies only when a voice row holder is already known and the current
			// order's voice sound is playing.
			if (voiceHolder != null && SoundManager.getInstance().isPlaying(DriverUtil.SoundType.VOICE, order)) {
				voiceHolder.voiceButton.setBackgroundResource(R.drawable.button_voice_pause);
			}
		}
		listView.setOnTouchListener(new ListTouchListener(this));
	}

	private void initMessagePanel() {
		messagePanel = (ChatMessagePanel) findViewById(R.id.panel_message);
		messagePanel.setOnMessageSendListener(this);
		messagePanel.setOnSoftKeyboardChangedListener(this);
		messagePanel.setOnMessageModeChangeListener(this);
	}

	private void initCommonStatements() {
		commonStatementsPanel = (RelativeLayout) findViewById(R.id.panel_common_used_statments);
		commonMsgButton1 = (Button) findViewById(R.id.button_msg1);
		commonMsgButton1.setOnClickListener(this);
		commonMsgButton2 = (Button) findViewById(R.id.button_msg2);
		commonMsgButton2.setOnClickListener(this);
		commonMsgButton3 = (Button) findViewById(R.id.button_msg3);
		commonMsgButton3.setOnClickListener(this);
		commonMsgButton4 = (Button) findViewById(R.id.button_msg4);
		commonMsgButton4.setOnClickListener(this);
		commonMsgButton5 = (Button) findViewById(R.id.button_msg5);
		commonMsgButton5.setOnClickListener(this);

	}

	private void initSpeakView() {
		speakWrapper = (RelativeLayout) findViewById(R.id.speak_wrapper);
		speakView = (ImageView) findViewById(R.id.speak_view);
	}

	private void showSpeakAnimation() {
		speakWrapper.setVisibility(View.VISIBLE);
		// The speak view's background must be an AnimationDrawable, or this cast fails.
		AnimationDrawable gif = (AnimationDrawable) speakView.getBackground();
		gif.start();
	}

	private void hideSpeakAnimation() {
		speakWrapper.setVisibility(View.GONE);
		AnimationDrawable gif = (AnimationDrawable) speakView.getBackground();
		gif.stop();
	}

	@Override
	public void hideVoicePopup() {
		popupHelper.dismiss();
	}

	@Override
	public void registerContextMenu(int id, int target, View view) {
		// Each message view gets its own menu listener carrying that message's id and target.
		View.OnCreateContextMenuListener listener = new MessageContextMenuListener(this, target, id);
		view.setOnCreateContextMenuListener(listener);
	}

	@Override
	public void onMessageSend(ContentValues values) {
		values.put("user_id", App.getInstance().getSession().getUserId());
		values.put("order_id", getOrderId());
		values.put("source", 4);
		values.put("status", 1);
		values.put("mark_read", 1);

		Uri msgUri = ChatMessageDb.insert(values, this);

		// touch
		// update
		touchOrderUpdated(getOrderId());

		// source was set to 4 just above, so this check always passes and every message composed
		// here is sent.
		if (values.getAsInteger("source") == 4) {
			sendMessageBundle(values, msgUri);
		}
	}

	@Override
	public void onItemViewReady(View item, int id, String voiceUrl, String oid, int type, int target) {
		popupHelper.show(item, id, voiceUrl, oid, type, target);
	}

	@Override
	public void bindStatementClick(View view, final String statement) {
		View.OnClickListener listener = new StatementClickListener(this, statement);
		view.setOnClickListener(listener);

	}

	@Override
	public void bindButtonClick(Button button, final String body) {
		// 单击事件
		View.OnClickListener listener = new BodyClickListener(this, body);
		button.setOnClickListener(listener);
	}

	/**
	 * Works as a toggle: calling it while the order sound plays stops the sound instead of
	 * restarting it.
	 */
	public void startOrderSound(OrderInfo order) {
		if (VoiceStateChecker.isPlaying(com.selnoren.taxi.driver.util.DriverUtil.SoundType.ORDER, order)) {
			// 停止播放
			SoundManager.getInstance().stop(com.selnoren.taxi.driver.util.DriverUtil.SoundType.ORDER, order, true);
			return;
		}
		SoundManager.getInstance().play(DriverUtil.SoundType.ORDER, order, true);

	}

	@Override
	public void onOrderReceived(OrderWrapper orderInfo) {
		// Drops the finished request and its progress dialog. When the order has a sound URL, all
		// sounds stop and that order's downloaded file is copied from the download folder to the
		// sound folder before the sound is toggled.
		if (orderRequest != null) {
			orderRequest.cancel();
		}
		orderRequest = null;
		dismissProgressDialog();

		if (!TextUtils.isEmpty(orderInfo.getOrderInfo().getSndurl())) {
			String task = DriverUtil.getFilePath(NumberUtil.DOWNLOAD_DIR, orderInfo.getOrderInfo().getOid());
			SoundManager.getInstance().stopAll();
			String filePathDir = DriverUtil.getFilePath(NumberUtil.SOUND_DIR, orderInfo
					.getOrderInfo().getOid());
			NumberUtil.copyFile(task, filePathDir, true, true);
		}

		// start sounds
		startOrderSound(orderInfo.getOrderInfo());

	}

	@Override
	public void sendVoiceMessage(String filePath, double length) {
		new SendVoiceTask(this, filePath, length).execute();
	}

	@Override
	public void hideCommonPanel(boolean hide) {
		commonStatementsPanel.setVisibility(View.GONE);
	}

	@Override
	public void setTranscriptMode(int mode) {
		listView.setTranscriptMode(mode);
	}

	@Override
	public void onModeChanged(int newMode) {
		// Mode 0 shows the common statements and resets voice input and its animation. Mode 1
		// hides the statements, and other values change nothing.
		if (newMode == 0) {
			commonStatementsPanel.setVisibility(View.VISIBLE);
			voiceController.reset();
			hideSpeakAnimation();
		} else if (1 == newMode) {
			commonStatementsPanel.setVisibility(View.GONE);
		}

	}

	/**
	 * Reuses one cursor over chatUri and queries again only when it is missing or closed. A
	 * non-empty cursor that is not on its first row is moved there. An empty cursor is returned as
	 * it is, positioned before the first row.
	 */
	protected Cursor queryOrderCursor() {
		if (uriCursor == null || uriCursor.isClosed()) {
			uriCursor = managedQuery(chatUri, null, null, null, null);
		}
		if (uriCursor != null && uriCursor.getCount() > 0) {
			if (!uriCursor.isFirst()) {
				uriCursor.moveToFirst();
				startManagingCursor(uriCursor);
			}
		}
		return uriCursor;
	}

	@Override
	public void scrollListToBottom() {
		// The scroll runs 200 ms later, through the list's message queue on the UI thread.
		listView.postDelayed(new ScrollToBottomRunnable(this), 200L);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// OnSensorChanged()方法在发生传感器事件时调用
		float[] values = event.values;
		// A distance below the sensor's maximum range counts as near. For example, with a maximum
		// range of 5, a reading of 0 is near and a reading of 5 is far. Near with audio playing
		// switches to MODE_IN_CALL and shows the mask. Near without playback changes nothing, and
		// far restores MODE_NORMAL and removes the mask.
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			if (values[0] < proximitySensor.getMaximumRange()) {
				if (com.selnoren.taxi.audio.AudioPlayer.isPlaying()) {
					AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					audio.setMode(AudioManager.MODE_IN_CALL);
					if (maskWindow != null) {
						maskWindow.showAtLocation(findViewById(R.id.root_view), Gravity.LEFT | Gravity.TOP, 0, 0);
					}
				}
			} else {
				AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audio.setMode(AudioManager.MODE_NORMAL);
				if (maskWindow != null) {
					maskWindow.dismiss();
				}
			}
			// The voice popup is refreshed after every proximity event, whichever branch ran.
			popupHelper.refresh();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void startSpeaking() {
		showSpeakAnimation();
		voiceController.refresh();
	}

	@Override
	public void stopSpeaking() {
		voiceController.refresh();
		hideSpeakAnimation();
	}

	@Override
	public void showShortTalkTip() {
		ToastUtil.show(this, R.string.voiceactionhelper_short_talk);
	}

	@Override
	public void hidePopupWindow() {
		popupHelper.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Each of the five common buttons sends its string resource as text and logs its own stats
		// event.
		if (view == commonMsgButton1) {
			sendCommonStatement(getString(R.string.common_message1));
			com.selnoren.taxi.driver.util.Stats.onEvent("Jd");
		} else if (view == commonMsgButton2) {
			sendCommonStatement(getString(R.string.common_message2));
			com.selnoren.taxi.driver.util.Stats.onEvent("Je");
		} else if (view == commonMsgButton3) {
			sendCommonStatement(getString(R.string.common_message3));
			com.selnoren.taxi.driver.util.Stats.onEvent("Jf");
		} else if (view == commonMsgButton4) {
			sendCommonStatement(getString(R.string.common_message4));
			com.selnoren.taxi.driver.util.Stats.onEvent("Jg");
		} else if (view == commonMsgButton5) {
			sendCommonStatement(getString(R.string.common_message5));
			com.selnoren.taxi.driver.util.Stats.onEvent("Jh");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Reloads the selected message row, sets its status back to 1 in the database and sends
		// the same values again. The cursor is closed whether or not a row was found. This item
		// returns true, and other items go to the superclass.
		if (item.getItemId() == R.id.resend) {
			Uri uri = ContentUris.withAppendedId(com.selnoren.taxi.driver.db.ChatMessageUris.CONTENT_URI, selectedMessageId);
			Cursor cursor = ChatMessageDb.queryByUri(uri, this, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, values);
					values.put("status", 1);
					getContentResolver().update(uri, values, null, null);
					sendMessageBundle(values, uri);
				}
				cursor.close();
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		Intent intent = getIntent();
		chatUri = intent.getData();
		chatAction = intent.getAction();

		// When the intent has no data, the Uri and action saved by onSaveInstanceState under
		// "mUri" and "mAction" are used instead.
		if (chatUri == null && savedInstanceState != null) {
			String uriString = savedInstanceState.getString("mUri");
			if (!TextUtils.isEmpty(uriString)) {
				chatUri = Uri.parse(uriString);
			}
			chatAction = savedInstanceState.getString("mAction");
		}

		// chatUri must be known before initMessageList, which reads the order id through it.
		// initSensor must run before onResume registers the sensor listener.
		clearUnreadCount(chatUri);
		chatMode = 1;
		bindTitleBar(chatAction);
		initSensor();
		initMessageList();
		initMessagePanel();
		initCommonStatements();
		initSpeakView();
		registerPlayReceiver();
		popupHelper = new com.selnoren.taxi.driver.view.voice.VoicePopupHelper(this);
		messageStore = new com.selnoren.taxi.driver.db.ChatMessageStore();
		transferManager = new ChatMessageTransferManager();
		voiceController = new com.selnoren.taxi.driver.view.voice.VoiceController();
		voiceController.setCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the play-sound receiver is registered in onCreate; the media-button receiver is
		// paired with onStart and onStop instead. Both cursors are then closed and cleared.
		unregisterReceiver(playSoundReceiver);
		if (uriCursor != null) {
			uriCursor.close();
			uriCursor = null;
		}
		if (listCursor != null) {
			listCursor.close();
			listCursor = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// Back finishes the screen with the fragment_custom_top_out exit animation and
			// consumes the key.
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_top_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes onResume: the sensor stops, audio returns to normal mode and the mask is removed,
		// so the screen is not left covered after leaving.
		sensorManager.unregisterListener(this);
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.setMode(AudioManager.MODE_NORMAL);
		if (maskWindow != null) {
			maskWindow.dismiss();
		}
		messagePanel.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// With zero delay, the runnable runs after the current main-thread work completes.
		listView.postDelayed(new RestartScrollRunnable(this), 0L);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String uriString = savedInstanceState.getString("mUri");
		chatUri = Uri.parse(uriString);
		chatAction = savedInstanceState.getString("mAction");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the app is exiting the screen closes at once, and no sensor listener is
		// registered.
		if (App.getInstance().isExiting()) {
			finish();
		} else {
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// chatUri must be non-null here, since toString is called on it.
		outState.putString("mUri", chatUri.toString());
		outState.putString("mAction", chatAction);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The transfer session runs only while the screen is visible and is bound to this order
		// id. A missing SD card only shows a tip.
		transferManager.start(getOrderId());
		registerMediaButtonReceiver();
		if (!NumberUtil.isSdCardAvailable()) {
			ToastUtil.show(this, R.string.nosd_tip);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		popupHelper.dismiss();
		transferManager.stop();
		unregisterReceiver(mediaButtonReceiver);
		// The first visible row is kept so the list position can be used after the screen returns.
		savedFirstPosition = listView.getFirstVisiblePosition();
	}

}

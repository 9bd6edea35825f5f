/*
 * Lists stored message-center entries in a sticky-header list, loaded from MessageCenterDao on a
 * background AsyncTask and toggled between the list and an empty-state layout. A receiver for
 * "broadcast_messagecenter_change" is registered in onCreate and removed in onDestroy. This class
 * also sends that action when loading trims entries and when the screen closes after marking
 * everything read. One handler carries delayed refresh and hint-hide messages, and onDestroy
 * clears both.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.adapter.messagecenter.MessageFooterAdapter;
import com.selnoren.taxi.driver.adapter.messagecenter.MessageListAdapter;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.driver.view.stickheadview.StickyListHeadersListView;

import java.util.ArrayList;

/**
 * 消息中心
 */
@Policy(id = "noticecenter")
public class MessageCenterActivity extends StatusOkActivity {

	private StickyListHeadersListView listView;
	private LinearLayout listLayout;
	
	/**
	 * Message codes for the handler; onDestroy removes both.
	 */
	static final int refreshWhat = 1;
	static final int hideHintWhat = 2;
	private Handler handler = new MessageCenterHandler(this);
	
	MessageFooterAdapter footerAdapter;
	TextView deleteHint;
	/**
	 * Keeps the delete hint to one showing per activity instance.
	 */
	private boolean hintShown = false;

	private AdapterView.OnItemClickListener itemClickListener = new MessageCenterItemClickListener(this);
	private BroadcastReceiver changeReceiver = new MessageCenterChangeReceiver(this);

	/**
	 * 从外面启动窗口
	 * @param context
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, MessageCenterActivity.class));
	}

	/**
	 * Slides the hint in and queues its hide after 3000 ms; further calls do nothing once the flag
	 * is set.
	 */
	final void showDeleteHint() {
		if (!hintShown) {
			hintShown = true;
			deleteHint.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.message_top_in);
			deleteHint.startAnimation(animation);

			handler.sendEmptyMessageDelayed(hideHintWhat, 3000);
		}
	}

	final void hideDeleteHint() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.message_top_out); 
		// The hint is hidden by MessageCenterAnimationListener when the slide-out animation ends.
		animation.setAnimationListener(new MessageCenterAnimationListener(this));
		deleteHint.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter);
		initTitlebar();

		// 下面的代码负责处理消息中心的实时更新
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_messagecenter_change");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(changeReceiver, intentFilter);
		
		listLayout = (LinearLayout)findViewById(R.id.content_layout);

		listView = (StickyListHeadersListView)findViewById(R.id.list);
		emptyLayout = (LinearLayout) findViewById(R.id.llayout_nonotice);
		deleteHint = (TextView) findViewById(R.id.message_delete_hint);
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(false);

		loadMessages();
		footerAdapter = new MessageFooterAdapter(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	MessageListAdapter messageAdapter;

	private LinearLayout emptyLayout;

	protected void loadMessages() {
		MessageLoadTask task = new MessageLoadTask();
		task.execute();
	}

	/**
	 * 处理消息读取的任务
	 *
	 */
	private class MessageLoadTask extends AsyncTask<Void, Void, ArrayList<MessageCenterDomain>> {

		/**
		 * Runs in doInBackground off the main thread. Important flags are cleared, expired rows
		 * deleted and the store trimmed to 50 rows before the query, so the returned list already
		 * reflects that cleanup. The change broadcast goes out only when the trim removed rows.
		 */
		protected ArrayList<MessageCenterDomain> queryMessages(Void... params) {
			// 将重要的内容标记为不重要
			MessageCenterDao.clearImportantFlags(MessageCenterActivity.this);
			// 删除过期消息
			MessageCenterDao.deleteExpired(MessageCenterActivity.this);

			// 检查溢出了
			int c = MessageCenterDao.deleteOverflow(MessageCenterActivity.this, 50);
			if (c > 0) {
				// 发送消息中心变化广播
				Intent intent = new Intent("broadcast_messagecenter_change");
				intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
				sendBroadcast(intent);
			}

			return MessageCenterDao.queryMessages(MessageCenterActivity.this);
		}

		/**
		 * Runs on the main thread from onPostExecute. A non-empty result shows the list and queues
		 * a refresh after 1000 ms; null or empty shows the empty layout, and setMessages still
		 * receives that result.
		 */
		protected void onMessagesLoaded(ArrayList<MessageCenterDomain> result) {
			super.onPostExecute(result);

			if (result != null && result.size() != 0) {
				emptyLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(refreshWhat, 1000);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			}
			
			setMessages(result);
		}

		@Override
		protected ArrayList<MessageCenterDomain> doInBackground(Void... params) {
			return queryMessages(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MessageCenterDomain> result) {
			onMessagesLoaded(result);
		}
	}
	
	/**
	 * The adapter is created on the first load and reused through setItems afterwards.
	 */
	public void setMessages(ArrayList<MessageCenterDomain> result) {
		if (messageAdapter == null) {
			messageAdapter = new MessageListAdapter(this, result);
			listView.setAdapter(messageAdapter);
		} else {
			messageAdapter.setItems(result);
		}
	}

	@Override
	protected void onDestroy() {
		// 反注册收到消息的事件处理
		unregisterReceiver(changeReceiver);
		
		// 移除所有消息处理
		handler.removeMessages(refreshWhat);
		// Removes both handler messages so none fires after the views are gone.
		handler.removeMessages(hideHintWhat);

		// 这里意味着：用户进入过消息中心，我们就无条件视所有消息为已读。
		MessageCenterDao.markAllAssumingRead(this);

		// 发送广播，通知消息状态变化
		Intent intent = new Intent("broadcast_messagecenter_change");
		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		// Tells listeners, this screen's own receiver among them, that read states changed.
		sendBroadcast(intent);
		
		super.onDestroy();
	}
}

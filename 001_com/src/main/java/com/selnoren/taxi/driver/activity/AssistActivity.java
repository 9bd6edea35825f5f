package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.util.AssistStateManager;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.driver.util.NetworkChecker;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 小助手
 */
public class AssistActivity extends BaseActivity implements View.OnClickListener {
	TextView noticeCountView;
	private TextView msgCountView;
	private ImageView playImageView;
	private ImageView iconRewardView;
	private ImageView iconProblemView;

	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Views must be found before initPlayer, because its delayed runnable uses playImageView.
	 */
	private void initViews() {
		iconRewardView = (ImageView) findViewById(R.id.iconReward);
		iconProblemView = (ImageView) findViewById(R.id.iconProblem);
		msgCountView = (TextView) findViewById(R.id.tvAssistMsgCount);
		noticeCountView = (TextView) findViewById(R.id.tvAssistNoticeCount);
		playImageView = (ImageView) findViewById(R.id.assistPlayImg);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		initTitleBar();
		initPlayer();
	}

	// 打开web页面
	private void openWebPage(String title, String localPageFileName) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", title);
		// Only a file name such as "policy.htm" is passed in. App.formatWebViewUrl turns it into
		// the URL.
		intent.putExtra("url", App.getInstance().formatWebViewUrl(localPageFileName));
		startActivity(intent);
	}

	// 异步加载小助手状态
	private void loadAssistStatus() {
		AssistStatusTask task = new AssistStatusTask(this);
		task.execute(new Void[0]);
	}

	private BroadcastReceiver pushReceiver = new AssistPushReceiver(this);

	private void initPlayer() {
		KuaidiBroadcastManager.getInstance().setListener(new KuaidiStatusListener(this));
		// Posted on the image view, so the runnable runs on the UI thread about 250 ms after
		// setup.
		playImageView.postDelayed(new PlayStartRunnable(this), 250);
	}

	private void initTitleBar() {
		Button buttonBack = (Button) findViewById(R.id.title_left_btn1);
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(R.string.assistactivity_assister);
		buttonBack.setOnClickListener(new AssistBackListener(this));
		buttonBack.setVisibility(View.VISIBLE);

	}

	private void registerPushCallback() {
		// A fresh callback is registered on every onStart. Its Handler is bound to the thread
		// running onStart.
		App.getInstance().registerCallback(new Handler(), new PushCallback(this));
	}

	// 各项的新标记
	private void updateIconVisibility() {
		if (AssistStateManager.getInstance(this).hasNewReward()) {
			iconRewardView.setVisibility(View.VISIBLE);
		} else {
			iconRewardView.setVisibility(View.GONE);
		}
		if (AssistStateManager.getInstance(this).hasNewProblem()) {
			iconProblemView.setVisibility(View.VISIBLE);
		} else {
			iconProblemView.setVisibility(View.GONE);
		}
	}

	/**
	 * Paired with unregisterReceivers in onStop, so push broadcasts are handled only while the
	 * screen is visible.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("PUSH_TALK");
		filter.addAction("PUSH_SYSTEM_MSG");
		filter.addAction("PLAY_SND_FINISHED");
		filter.addAction("PUSH_TALK");
		registerReceiver(pushReceiver, filter);
	}

	private void unregisterReceivers() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	/**
	 * If playing, playback stops. Otherwise it plays only when the manager reports it available,
	 * else a toast is shown.
	 */
	private void togglePlay() {
		if (KuaidiBroadcastManager.getInstance().getStatus().equals(KuaidiBroadcastManager.Status.PLAYING)) {
			KuaidiBroadcastManager.getInstance().stopAudio();
		} else {
			if (KuaidiBroadcastManager.getInstance().isAvailable()) {
				KuaidiBroadcastManager.getInstance().playAudio(false);
			} else {
				// 提示开启
				ToastUtil.showToast(this, R.string.assistactivity_no_kuaidi_fm);
			}
		}
	}

	/**
	 * Any failure while swapping images, such as the drawable not being an AnimationDrawable, is
	 * printed and ignored.
	 */
	final void startPlayAnim() {
		try {
			playImageView.setImageResource(R.anim.assist_play_anim);
			AnimationDrawable anim = (AnimationDrawable) playImageView.getDrawable();
			anim.start();
			findViewById(R.id.station).setBackgroundResource(R.drawable.assistant_button_right_press);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects the image to still hold the animation from startPlayAnim. If it does not, the cast
	 * fails and the exception is swallowed.
	 */
	final void stopPlayAnim() {
		try {
			AnimationDrawable anim = (AnimationDrawable) playImageView.getDrawable();
			anim.stop();
			playImageView.setImageResource(R.drawable.assistant_button_left_radio_station1);
			findViewById(R.id.station).setBackgroundResource(R.drawable.assistant_button_right_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openService() {
		Intent intent = new Intent();
		// Goes to the offline customer-service screen when either the network state or the
		// online-service state is 0.
		if (NetworkChecker.Network.getState(this) == 0 || NetworkChecker.OnlineService.getState() == 0) {
			intent.setClass(this.getApplicationContext(), CustomerServiceActivity.class);
		} else {
			intent.setClass(this.getApplicationContext(), OnlineServiceActivity.class);
		}
		Uri uri = null;
		// Uses the first type-0 message row as the intent data. With no row the URI stays null and
		// the target gets no data.
		Cursor c = getContentResolver().query(RecordsTable.CONTENT_URI, RecordActivity.PROJECTION, "type" + "=0", null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, c.getInt(c.getColumnIndex("_id")));
			}
			c.close();
		}
		intent.setData(uri);
		startActivity(intent);
	}

	private void openRewardPolicy() {
		// The marker is cleared before leaving, so updateIconVisibility in the next onStart hides
		// the icon.
		AssistStateManager.getInstance(this).clearNewReward();
		openWebPage(getString(R.string.assistactivity_reward_policy), "policy.htm");
	}

	private void openQuestions() {
		AssistStateManager.getInstance(this).clearNewProblem();
		openWebPage(getString(R.string.assistactivity_normal_questions), "question.htm");
	}

	private void openNotice() {
		startActivity(new Intent(this, ImportantNoticeActivity.class));
	}

	// 统计未读消息
	final void updateUnreadCount() {
		// Sums newmsg_count over the current user's type-0 messages. For example, 150 shows "99+",
		// 42 shows "42", and 0 hides the badge.
		Cursor c = getContentResolver().query(RecordsTable.CONTENT_URI, new String[] { "sum (newmsg_count) as unread" },
				"type=0 and user_id=\"" + App.getInstance().getSession().getUserId() + "\"", null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int count = c.getInt(0);
				if (count == 0) {
					// INVISIBLE rather than GONE keeps the badge's space in the layout.
					msgCountView.setVisibility(View.INVISIBLE);
				} else if (count >= 100) {
					msgCountView.setVisibility(View.VISIBLE);
					msgCountView.setText("99+");
				} else {
					msgCountView.setVisibility(View.VISIBLE);
					msgCountView.setText(String.valueOf(count));
				}
			}
			c.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.station:
			togglePlay();
			break;
		case R.id.reward:
			openRewardPolicy();
			break;
		case R.id.problem:
			openQuestions();
			break;
		case R.id.notice:
			openNotice();
			break;
		case R.id.service:
			openService();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener so the player manager stops calling into this activity once it is
		// destroyed.
		KuaidiBroadcastManager.getInstance().setListener(null);
	}

	@Override
	protected void onResume() {
		// 用户退出，直接关闭
		if (!App.getInstance().getSession().isLoggedIn()) {
			finish();
		} else {
			// The status is reloaded on every resume, not only on creation.
			loadAssistStatus();
			super.onResume();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		updateIconVisibility();
		registerReceivers();
		updateUnreadCount();
		registerPushCallback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceivers();
	}
}

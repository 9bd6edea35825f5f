/*
 * Shows the channel found in the previous step and lets the driver join it. onCreate reads the
 * ChannelInfo from the channel_info extra and fills the name, number, member count and privacy
 * views; the join button then starts JoinChannelTask with the channel's cid. A successful join
 * stores the channel in App, writes the new cid into the saved user info and opens
 * ChannelTalkActivity. Failures go to ErrorDialogHelper or to a toast. networkClient lives from
 * onCreate to onDestroy.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.request.JoinChannelRequest;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.driver.util.FourDigitFormatter;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.util.ToastUtil;

public class JoinChannelStep2 extends StatusOkActivity implements
		View.OnClickListener {

	private ChannelInfo channelInfo;
	private Session2 networkClient;

	private void showChannelInfo() {
		TextView name = (TextView) findViewById(R.id.channel_name);
		name.setText(GroupChatUtil.truncateToSix(channelInfo.getName()));
		TextView num = (TextView) findViewById(R.id.channel_num);
		num.setText(FourDigitFormatter.getInstance().formatFourDigits(
				channelInfo.getChannel()));
		TextView member = (TextView) findViewById(R.id.channel_member);
		// The member count is shown as current over limit, so 3 members with a limit of 10 gives
		// "3/10".
		member
				.setText(channelInfo.getMemberlist().size() + "/"
						+ channelInfo.getMemlimit());
		TextView privacy = (TextView) findViewById(R.id.channel_privacy);
		// A lockstate of 1 shows as private, and any other value as public.
		privacy.setText(channelInfo.getLockstate() == 1 ? getString(R.string.channel_private)
				: getString(R.string.channel_public));
		findViewById(R.id.join).setOnClickListener(this);
	}

	private void joinChannel() {
		// 防重复点击
		if (lastClickTime == 0
				|| System.currentTimeMillis() - lastClickTime > 1000L) {
			lastClickTime = System.currentTimeMillis();
		} else {
			lastClickTime = System.currentTimeMillis();
			return;
		}

		showProgressDialog(getString(R.string.group_chat_joing_channel_please_walt));
		new JoinChannelTask().execute(channelInfo.getCid());
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		titlebar.setTitleStyle();
		titlebar.setOnLeftBtnClickListener(new FinishClickListener(this));
	}

	class JoinChannelTask extends
			AsyncTask<String, Void, GroupChatCreateChannelResponse> {

		@Override
		protected GroupChatCreateChannelResponse doInBackground(
				String... params) {
			return sendJoinRequest(params);
		}

		@Override
		protected void onPostExecute(GroupChatCreateChannelResponse result) {
			onJoinResult(result);
		}

		protected GroupChatCreateChannelResponse sendJoinRequest(
				String[] params) {
			String number = params[0];
			// params[0] is the channel cid passed in by joinChannel.
			JoinChannelRequest request = new JoinChannelRequest(number);
			return (GroupChatCreateChannelResponse) ((TextPacket) networkClient.send(request).getResponse())
					.parse(GroupChatCreateChannelResponse.class);
		}

		protected void onJoinResult(GroupChatCreateChannelResponse response) {
			// The progress dialog is hidden first, so every outcome dismisses it.
			hideDialog();
			if (response != null) {
				if (response.getCode() == 0) {
					ToastUtil
							.showToast(JoinChannelStep2.this, "加入车队成功,跳转到群聊聊天页面");
					// On success this turns channel sound on and stores the returned channel in
					// App. It also copies the channel's cid into the driver info before the user
					// info is saved.
					AppPreferences.getInstance().setChannelSound(true);
					App.getInstance2().setChannelInfo(response.getResult());
					UserInfo info = App.getInstance2().getUserInfo();
					info.getDriverInfo().setCid(response.getResult().getCid());
					App.getInstance2().saveUserInfo(info);
					startActivity(new Intent(JoinChannelStep2.this,
							ChannelTalkActivity.class));
					overridePendingTransition(
							R.anim.fragment_custom_right_in,
							R.anim.fragment_no_anim);
				} else {
					// Non-zero codes are passed to ErrorDialogHelper together with the join-failed
					// string.
					new ErrorDialogHelper(JoinChannelStep2.this,
							response.getCode(), R.string.group_chat_join_channel_failed)
							.showError();
				}
			} else {
				ToastUtil.showToast(JoinChannelStep2.this,
						R.string.group_chat_join_channel_failed);
			}
		}
	}

	/**
	 * Time of the last join tap in milliseconds; 0 means there has been no tap yet.
	 */
	private long lastClickTime = 0L;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join:
			joinChannel();
			// The "tcc" event is sent on every tap, including the ones the debounce ignores.
			AnalyticsHelper.sendEvent("tcc", null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_channel_step2);
		// The session is created before showChannelInfo attaches the join listener, so any tap has
		// a session to send on.
		networkClient = ((NetworkManager2) ManagerRegistry.getInstance().get(
				"SessionManager")).createSession();
		initTitlebar();
		// The channel_info extra must be present, since showChannelInfo reads it without a null
		// check.
		channelInfo = (ChannelInfo) getIntent().getSerializableExtra(
				"channel_info");
		showChannelInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		networkClient.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The back key finishes the activity without the default handling and records the
			// "tcb" event.
			AnalyticsHelper.sendEvent("tcb", null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

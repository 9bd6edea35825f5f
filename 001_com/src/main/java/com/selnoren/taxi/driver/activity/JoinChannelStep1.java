/*
 * Asks for a channel number and looks it up on the server. When ChannelNumInputView reports that
 * its input is full, the number is checked for length and a progress dialog is shown.
 * SearchChannelTask then sends the request on a background thread through networkClient. A
 * successful search opens JoinChannelStep2 with the found channel, and every other outcome shows a
 * toast.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.request.SearchChannelInfoRequest;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.ChannelNumInputView;
import com.selnoren.taxi.util.ToastUtil;

public class JoinChannelStep1 extends StatusOkActivity implements
		ChannelNumInputView.InputFullListener {

	ChannelNumInputView channelInput;

	private Session2 networkClient;

	private void initInputView() {
		channelInput = (ChannelNumInputView) findViewById(R.id.num_input);
		channelInput.setInputFullListener(this);
		// Posts JoinChannelRunnable on the input view 500 ms after setup.
		channelInput.postDelayed(new JoinChannelRunnable(this), 500);
	}

	private void submitChannelNumber() {
		String num = channelInput.getNum();
		// An empty number or one shorter than 4 characters only shows a hint.
		if (!TextUtils.isEmpty(num) && num.length() >= 4) {
			showProgressDialog(getString(R.string.group_chat_searching_channel_please_walt));
			new SearchChannelTask().execute(num);
		} else {
			ToastUtil.showToast(this, R.string.create_channel_number_hint);
		}
	}

	class SearchChannelTask extends
			AsyncTask<String, Void, GroupChatCreateChannelResponse> {

		@Override
		protected GroupChatCreateChannelResponse doInBackground(
				String... params) {
			return sendSearchRequest(params);
		}

		@Override
		protected void onPostExecute(GroupChatCreateChannelResponse result) {
			onSearchResult(result);
		}

		/**
		 * Runs on the background thread. It builds a SearchChannelInfoRequest for the number with
		 * a null second argument and parses the text response into GroupChatCreateChannelResponse.
		 */
		protected GroupChatCreateChannelResponse sendSearchRequest(
				String[] params) {
			String number = params[0];
			SearchChannelInfoRequest request = new SearchChannelInfoRequest(
					number, null);
			return (GroupChatCreateChannelResponse) ((TextPacket) networkClient.send(request).getResponse())
					.parse(GroupChatCreateChannelResponse.class);
		}

		protected void onSearchResult(GroupChatCreateChannelResponse response) {
			// The progress dialog is hidden first, so every outcome dismisses it, including a null
			// response.
			hideDialog();
			if (response != null) {
				// Code 0 passes the result on as the channel_info extra. Code 7107 shows the
				// empty-query message, and any other code or a null response shows the generic
				// failure.
				if (response.getCode() == 0) {
					Intent intent = new Intent();
					intent.setClass(JoinChannelStep1.this,
							JoinChannelStep2.class);
					intent.putExtra("channel_info", response.getResult());
					startActivity(intent);
					overridePendingTransition(R.anim.fragment_custom_right_in,
							R.anim.fragment_no_anim);
				} else if (response.getCode() == 7107) {
					ToastUtil.showToast(JoinChannelStep1.this,
							R.string.group_chat_channel_query_empty);
				} else {
					ToastUtil.showToast(JoinChannelStep1.this,
							R.string.group_chat_channel_query_failed);
				}
			} else {
				ToastUtil.showToast(JoinChannelStep1.this,
						R.string.group_chat_channel_query_failed);
			}
		}
	}

	@Override
	public void onInputFull() {
		submitChannelNumber();
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		titlebar.setTitleStyle();
		titlebar.setOnLeftBtnClickListener(new JoinChannelBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_channel_step1);
		initTitlebar();
		initInputView();
		networkClient = ((NetworkManager2) ManagerRegistry.getInstance().get(
				"SessionManager")).createSession();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The session created in onCreate is closed here, after the base class teardown.
		networkClient.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity without the default handling and records the "tca"
		// analytics event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnalyticsHelper.sendEvent("tca", null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen leaves the foreground.
		hideSoftKeyborad();
	}
}

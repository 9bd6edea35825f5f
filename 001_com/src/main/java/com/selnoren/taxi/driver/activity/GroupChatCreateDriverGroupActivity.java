/*
 * Creates a support-group channel. One second after opening, the screen asks the server for a
 * random channel. The create button sends the typed name together with the channel held by
 * ChannelTextUtil. Both requests reply to the same CreateGroupHandler, which also runs the delayed
 * request. Pressing back clears the shared channel state.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.util.ChannelTextUtil;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 创建支援送货组界面
 * 
 */
public class GroupChatCreateDriverGroupActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_create_groupchat:
			createChannel();
			break;
		case R.id.group_chat_random_channel_layout:
			requestRandomChannel();
			break;
		}
	}

	private void requestRandomChannel() {
		// Request code 60000 carries only the driver id.
		DriverApi.getInstance().sendDidOnly(60000, App.getInstance().getUserInfo().getDid(), handler);
	}

	private Handler handler = new CreateGroupHandler(this);

	private EditText channelNameInput;

	private void createChannel() {
		String channelName = channelNameInput.getText().toString();
		// TextUtils.isEmpty rejects only null or zero-length text, so a name made of spaces goes
		// through. Any non-empty name shows a progress dialog and sends request 60001 with driver
		// id, channel and name.
		if (TextUtils.isEmpty(channelName)) {
			ToastUtil.showToast(this, R.string.group_chat_input_channel_name);
		} else {
			final String msg = getString(R.string.group_chat_creating_channel_please_walt);
			showProgressDialog(msg);
			DriverApi.getInstance().sendNamedRequest(60001, App.getInstance().getUserInfo().getDid(),
					ChannelTextUtil.getInstance().getChannel(), channelName, handler);
		}

	}

	@Override
	public void onBackPressed() {
		// Clears the channel kept in the shared ChannelTextUtil singleton before the screen
		// closes.
		ChannelTextUtil.getInstance().clear();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_create_drivergroup);
		initTitlebar();

		LinearLayout genetratedRandomChannel = (LinearLayout) findViewById(R.id.group_chat_random_channel_layout);
		channelNameInput = (EditText) findViewById(R.id.group_chat_name_et);
		LinearLayout buttonCreateChat = (LinearLayout) findViewById(R.id.button_create_groupchat);
		titlebar.setOnLeftBtnClickListener(new CreateGroupBackListener(this));

		genetratedRandomChannel.setOnClickListener(this);
		buttonCreateChat.setOnClickListener(this);
		ChannelTextUtil.getInstance().bindNumberPicker((LinearLayout) findViewById(R.id.number_picker));

		// 自动获取
		handler.postDelayed(new RandomChannelRunnable(this), 1 * 1000l);

	}
}

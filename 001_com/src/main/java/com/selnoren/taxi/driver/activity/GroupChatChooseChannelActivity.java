/*
 * Lets the driver pick the channel for a new support group. One phrase of the instruction label is
 * colored, and the shared ChannelTextUtil number picker holds the chosen channel.
 * requestChannelInfo sends that channel with the driver id, and the reply arrives on
 * refreshHandler. Pressing back clears the picker state.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.util.ChannelTextUtil;

/**
 * 在创建支援送货组的时候选择自己所属的频道
 * 
 */
public class GroupChatChooseChannelActivity extends BaseActivity {

	@Override
	public void onBackPressed() {
		// ChannelTextUtil is a shared singleton, so its chosen channel is cleared before
		// finishing, rather than being carried into the next screen that uses it.
		ChannelTextUtil.getInstance().clear();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_choose_channel);
		initTitlebar();
		TextView labelFirst = (TextView) findViewById(R.id.select_first);
		LinearLayout buttonCreateChat = (LinearLayout) findViewById(R.id.button_create_groupchat);

		String label = labelFirst.getText().toString();
		// The label must contain the group_chat_confirm_green text. For example, text found at
		// index 4 with length 5 is colored from 4 up to 9. If the text is missing, indexOf gives
		// -1 and setSpan throws.
		int index = label.indexOf(getString(R.string.group_chat_confirm_green));
		int len = getString(R.string.group_chat_confirm_green).length();
		SpannableStringBuilder sb = new SpannableStringBuilder(label);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.channel_info));
		sb.setSpan(colorSpan, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		labelFirst.setText(sb);

		titlebar.setOnLeftBtnClickListener(new ChooseChannelBackListener(this));
		buttonCreateChat.setOnClickListener(new ChooseChannelCreateListener(this));
		ChannelTextUtil.getInstance().bindNumberPicker((LinearLayout) findViewById(R.id.number_picker));

	}

	final void requestChannelInfo() {
		// Sends request code 60006 with the driver id and the picked channel, passing null as the
		// fourth argument.
		DriverApi.getInstance().sendDeviceWithChannel(60006, App.getInstance().getUserInfo().getDid(), ChannelTextUtil.getInstance().getChannel(), null, refreshHandler);
	}

	private Handler refreshHandler = new ChannelQueryHandler(this);
}

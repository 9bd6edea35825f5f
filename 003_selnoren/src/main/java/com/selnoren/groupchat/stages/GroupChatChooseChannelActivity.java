/*
 * Stage where the user types a channel number and searches for it. onCreate sets the layout and,
 * unless logged out, wires the title bar back button and registers this stage as the input
 * widget's action listener. onAction checks the input and sends a searchChannel request. The reply
 * reaches ChooseChannelHandler through mHandler. hideKeyboard is a static helper that takes the
 * stage instance and hides the widget's soft keyboard.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;
import com.selnoren.groupchat.view.ChannelNumInputView;
import com.selnoren.groupchat.view.ActionListener;

/**
 * Choose channel stage
 *
 */
@SuppressLint("HandlerLeak")
public class GroupChatChooseChannelActivity extends BasicStage implements ActionListener {

	/**
	 * Channel number widget.
	 */
	ChannelNumInputView channelNumInput;

	/**
	 * Handler that receives the searchChannel reply; it is built with a reference to this stage.
	 */
	private Handler mHandler = new ChooseChannelHandler(this);

	public GroupChatChooseChannelActivity() {
		super();
	}

	/**
	 * Hides the soft keyboard of the channel number widget.
	 */
	static void hideKeyboard(GroupChatChooseChannelActivity activity) {
		((InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.channelNumInput.getWindowToken(), 0);
	}

	@Override
	protected final void onInitViews() {

		super.onInitViews();

		AppUtils.sendUt(session, "tca");
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		// titleBar may be null, so the back listener is attached only when it exists.
		if (null != titleBar)
			titleBar.setOnLeftBtnClickListener(new ChooseChannelBackListener(this));
	}

	@Override
	public boolean onBackPressed() {
		// Finishes the hosting activity before the base class handles the back press.
		context.finish();

		return super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {

		super.onCreate(savedInstanceState,intent);

		setContentView(R.layout.group_chat_choose_channel);

		// When logged out, the layout is set but the title bar and widget are not wired, so
		// channelNumInput stays null.
		if (sLoggedOut) {	    	
	    	return;	    	
	    }

		initTitleBar();

		channelNumInput = (ChannelNumInputView) findViewById(R.id.channel_num_input);
		channelNumInput.setOnEditTextFillListener(this);
	}

	/**
	 * Callback from the channel number widget; searches the entered channel.
	 */
	@Override
	public final void onAction() {
		
		String channelText = channelNumInput.getInputText();
		// Input shorter than four characters, such as "123", shows the hint toast and sends
		// nothing; "0123" passes.
		if (TextUtils.isEmpty(channelText) || channelText.length() < 4) {
			AppUtils.showToast(context, resource.getString(R.string.create_channel_number_hint));
		} else {
			showProgress(resource.getString(R.string.loading));
			// Progress is shown before the request; parseInt reads the text as decimal, so "0123"
			// is sent as channel 123 together with the own uid.
			driverService.searchChannel(new ChannelOrDeviceParams(Integer.parseInt(channelText), App.getApp().getUser().getUid()), mHandler);
		}
	}	
}

/*
 * Stage for creating a driver group: the user enters a name and a channel number, or asks the
 * service for a random empty channel. Both requests go through driverService with mHandler, so
 * CreateDriverGroupHandler receives every reply. onCreate wires the title bar and the two
 * clickable views only when not logged out, and onClick dispatches by view id.
 */
package com.selnoren.groupchat.stages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.params.ChannelNameParams;
import com.selnoren.groupchat.rpc.request.params.SimpleParams;
import com.selnoren.groupchat.view.ChannelNumInputView;

/**
 * Create group stage
 *
 */
public class GroupChatCreateDriverGroupActivity extends BasicStage implements View.OnClickListener { 
	
	/**
	 * Channel number widget.
	 */
    ChannelNumInputView channelNumInput = null;
    private EditText nameInput;
    
    /**
     * Receives the replies to both getRandomEmptyChannel and createDriverGroup.
     */
    private Handler mHandler = new CreateDriverGroupHandler(this);
 

	public GroupChatCreateDriverGroupActivity() {
		super();
	}

	/**
	 * Hides the soft keyboard of the channel number widget.
	 */
	static void hideKeyboard(GroupChatCreateDriverGroupActivity activity) {
		((InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.channelNumInput.getWindowToken(), 0);
	}

	@Override
	protected final void onInitViews() {
		super.onInitViews();
		
		AppUtils.sendUt(session, "tba");
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		// titleBar may be null, so the back listener is attached only when it exists.
		if (null != titleBar)
			titleBar.setOnLeftBtnClickListener(new CreateDriverGroupBackListener(this));
	}
	
	@Override
	public boolean onBackPressed() {
		// Unlike the choose-channel stage, this does not finish the activity itself before
		// delegating.
		return super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState,intent);
		setContentView(R.layout.group_chat_create_drivergroup);

		// When logged out, no listeners are set, so onClick cannot be reached from these views.
		if (sLoggedOut) {	    	
	    	return;	    	
	    }
		
		initTitleBar();

		channelNumInput = (ChannelNumInputView) findViewById(R.id.channel_num_input);
		LinearLayout randomCid = (LinearLayout) findViewById(R.id.random_channel_id);
        nameInput = (EditText) findViewById(R.id.name_text);
        Button callBtn = (Button) findViewById(R.id.create_button);
		randomCid.setOnClickListener(this);
		callBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Asks the server for a free channel number; nothing is checked locally, and the reply
		// goes to mHandler.
		case R.id.random_channel_id:
			driverService.getRandomEmptyChannel(new SimpleParams(App.getApp().getUser().getUid()), mHandler);
			AppUtils.sendUt(session, "tbb");
			break;
		case R.id.create_button:
			String name = nameInput.getText().toString();
        	// Checks run in order, name first and then the channel number; each failure shows a
        	// toast, and break skips the request.
        	if(TextUtils.isEmpty(name)) {
        		AppUtils.showToast(context, resource.getString(R.string.group_chat_input_channel_name));
        		break;
        	}
        	
        	String channelText = channelNumInput.getInputText();
        	// At least four characters are needed: "12" fails, while "0042" passes and parseInt
        	// turns it into 42.
        	if(TextUtils.isEmpty(channelText) || channelText.length() < 4) {
        		AppUtils.showToast(context, resource.getString(R.string.create_channel_number_hint));
        		break;
        	}
        	
        	showProgress(resource.getString(R.string.group_chat_creating_channel_please_walt));
        	// Sends the own uid, the parsed channel number and the entered name; progress is shown
        	// first.
        	driverService.createDriverGroup(new ChannelNameParams(App.getApp().getUser().getUid(), Integer.parseInt(channelText), name), mHandler);


			// Reports the same "tba" event code that onInitViews sends.
			AppUtils.sendUt(session, "tba");
		}
	}
}

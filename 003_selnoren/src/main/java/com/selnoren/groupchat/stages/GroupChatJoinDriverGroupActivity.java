/*
 * Stage that shows one channel, passed as JSON in the intent extra "channel_info", and lets the
 * user join it. onCreate parses the extra and fills in the name, the padded channel number, the
 * member count over the limit and the lock state, then wires the join button. onClick sends
 * joinChannel with the parsed cid, and the reply goes to JoinDriverGroupHandler through mHandler;
 * repeated taps are debounced.
 */
package com.selnoren.groupchat.stages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.params.BasicParams;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.NumberFormatter;

/**
 * Join channel stage
 *
 */
public class GroupChatJoinDriverGroupActivity extends BasicStage implements View.OnClickListener  { 
	
	/**
	 * Empty default until onCreate parses the extra; when logged out it stays empty and the button
	 * is never wired.
	 */
	private ChannelInfo channelInfo = new ChannelInfo();
	
	/**
	 * Time of the last join click in milliseconds; 0 means there has been no click yet.
	 */
	private long lastClickTime=0;
    
    private Handler mHandler = new JoinDriverGroupHandler(GroupChatJoinDriverGroupActivity.this);

	public GroupChatJoinDriverGroupActivity() {
		super();
	}

	@Override
	protected final void onInitViews() {
		super.onInitViews();
		
		AppUtils.sendUt(session, "tcc");
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.join_button) {
			
			// ignore repeated clicks within one second
			if(lastClickTime!=0&&System.currentTimeMillis()-lastClickTime<=1000){
				// The timestamp is refreshed even on a skipped click, so taps at t, t+900 and
				// t+1800 ms send only the first request.
				lastClickTime=System.currentTimeMillis();
				return;
			}else{
				lastClickTime=System.currentTimeMillis();
			}
			
			showProgress(resource.getString(R.string.group_chat_joing_channel_please_walt));
			driverService.joinChannel(new BasicParams(channelInfo.getCid(), App.getApp().getUser().getUid()), mHandler);
			AppUtils.sendUt(session, "tcd");
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState,intent);
		setContentView(R.layout.group_chat_join_drivergroup);
		
		if (sLoggedOut) {	    	
	    	return;	    	
	    }
		
		initTitleBar();
		
		// Expects the intent to carry extras with a "channel_info" JSON string for ChannelInfo.
		channelInfo = JsonUtils.fromJson(intent.getExtras().getString("channel_info"), ChannelInfo.class);
		
		TextView channelName = (TextView) findViewById(R.id.channel_name);
		channelName.setText(ChannelHelper.abbreviateDid(channelInfo.getName()));
		TextView channelId = (TextView) findViewById(R.id.channel_id);
		channelId.setText(NumberFormatter.getInstance().toFourDigits(channelInfo.getChannel()));
		TextView memberCount = (TextView) findViewById(R.id.member_count);
		// For example, 3 members with a limit of 10 shows "3/10".
		memberCount.setText(channelInfo.getMemberlist().size() + "/" + channelInfo.getMemlimit());
		TextView lockState = (TextView) findViewById(R.id.lock_state);
		// Lock state 1 shows the private label; any other value shows public.
		lockState.setText(channelInfo.getLockstate() == 1 ? resource.getString(R.string.channel_private) : resource.getString(R.string.channel_public));
		findViewById(R.id.join_button).setOnClickListener(this);
	}

}

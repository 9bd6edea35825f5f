/*
 * Entry stage of the driver group feature: it shows the user's level and total count from
 * ChannelState and offers two entries, create a group or choose a channel. onCreate sends a
 * make-silence signal on the session, and onDestroy sends close-bring-front and break-silence, so
 * the signals pair around the stage's life. Each entry gets a listener built with this stage.
 */
package com.selnoren.groupchat.stages;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.ChannelState;

/**
 * Driver group stage
 *
 */
public class GroupChatDriverGroupActivity extends BasicStage {
	
	/**
	 * Level labels, built from resources on first use and then kept.
	 */
	private String[] levelNames = null;


	public GroupChatDriverGroupActivity() {
		super();
	}

	@Override
	protected final void onInitViews() {
		super.onInitViews();
		
		AppUtils.sendUt(session, "taa");
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		if (null != titleBar)
			titleBar.setOnLeftBtnClickListener(new FinishAllStageClickListener(GroupChatDriverGroupActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState,intent);
		setContentView(R.layout.group_chat_drivergroup);		
		
		if (sLoggedOut) {
	    	return;
	    }
		
		initTitleBar();
		
		AppUtils.sendMakeSilence(session);
		
		TextView groupPower = (TextView) findViewById(R.id.group_power);
		LinearLayout createDriverGroupEnter = (LinearLayout) findViewById(R.id.create_driver_group_enter);
		LinearLayout chooseDriverGroupEnter = (LinearLayout) findViewById(R.id.choose_driver_group_enter);
		
		int powerIndex = ChannelState.selectedPosition;
		int totalPower = ChannelState.totalCount;
		
		// -1 in either ChannelState value means unknown, and a default text is shown instead.
		if(powerIndex != -1 && totalPower != -1) {
			
			String level;
    		if(this.levelNames == null) {
    			this.levelNames = new String[] {
        				resource.getString(R.string.main_level_1), 
        				resource.getString(R.string.main_level_2), 
        				resource.getString(R.string.main_level_3) };
    		}
    		int nArr = levelNames.length;
    		// Clamps the index into the label array: with three labels, -2 or 0 gives level 1, 1
    		// gives level 2, and 5 gives level 3.
    		if(powerIndex <= 0) {
        		level = levelNames[0];
    		} else if(powerIndex >= nArr ) {
        		level = levelNames[nArr - 1];
    		} else {
        		level = levelNames[powerIndex];
    		}
			// Fills the hint format with the level label and the total count.
			groupPower.setText(String.format(resource.getString(R.string.create_channel_hint), level, totalPower));
			
		} else {
			groupPower.setText(resource.getString(R.string.group_chat_above_level_default));
		}
		
		createDriverGroupEnter.setOnClickListener(new NavigateToCreateGroupListener(GroupChatDriverGroupActivity.this));
		chooseDriverGroupEnter.setOnClickListener(new NavigateToChooseChannelListener(GroupChatDriverGroupActivity.this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The closing signals are sent only when a session exists.
		if (session != null) {
			AppUtils.sendCloseBringFront(session);
			AppUtils.sendBreakSilence(session);
		}
	}
}

/*
 * Stage that lists the current channel's members so that one can be removed. The members come from
 * App's channel info and are shown by GroupMemberAdapter, which is given this stage twice.
 * kickMember sends a kick request whose reply reaches ManageMembersHandler through mHandler.
 * setResultOk marks a change, and onBackPressed returns resultCode to the calling stage.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.image.GroupMemberAdapter;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.params.KdidParams;
import com.selnoren.groupchat.rpc.response.GroupChatMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage members stage
 *
 */
@SuppressLint("HandlerLeak")
public class GroupChatManageMembersStage extends ChannelBaseStage {
	
	List<GroupChatMember> members = new ArrayList<GroupChatMember>();
	GroupMemberAdapter memberAdapter;
	private ListView memberList;
	int pendingIndex;
	
	/**
	 * Stays RESULT_CANCELED unless setResultOk runs, so backing out without a change reports no
	 * change.
	 */
	int resultCode = Activity.RESULT_CANCELED;
	

    Handler mHandler = new ManageMembersHandler(this);

	public GroupChatManageMembersStage() {

	}

	/**
	 * Marks the member list as changed so the caller refreshes it.
	 */
	static int setResultOk(GroupChatManageMembersStage stage, int i) {
		// GroupChatTeamMemberStage checks for RESULT_OK with request code 2. The argument i is not
		// used.
		stage.resultCode = Activity.RESULT_OK;
		return Activity.RESULT_OK;
	}

	/**
	 * Sends the current channel id, the own uid as the operator and memberId as the target.
	 */
	static void kickMember(GroupChatManageMembersStage stage, String memberId) {
		stage.driverService.kickMember(new KdidParams(App.getApp().getChannelInfo().getCid(),
				App.getApp().getUser().getUid(), memberId), stage.mHandler);
	}

	@Override
	public boolean onBackPressed() {

		// The result is set before finish so that the caller's onActivityResult receives it.
		context.setResult(resultCode);
		context.finish();

		return super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState,intent);
		
		setContentView(R.layout.group_chat_manage_members);

		if (sLoggedOut) {
	    	return;
	    }
		
		// Read only after the logged-out check, from App's current channel info.
		members = App.getApp().getChannelInfo().getMemberlist();
		
		initTitleBar();
		titleBar.setOnLeftBtnClickListener(new CloseStageClickListener(GroupChatManageMembersStage.this));

		memberAdapter = new GroupMemberAdapter(GroupChatManageMembersStage.this, this);
		memberAdapter.setMembers(members);
		
		memberList = (ListView) findViewById(R.id.member_list);
		
		memberList.setAdapter(memberAdapter);
		
		
	}

}

/*
 * Stage that shows the current channel's details and settings: name, number, member grid, lock and
 * sound toggles, clearing records, managing members and quitting. onCreate registers a receiver
 * for the UPDATE_CHANNEL_INFO broadcast, binds the views, fills them through refreshViews from
 * App's channel info, and then asks the server for fresh data with searchChannel. Server replies
 * go to TeamMemberHandler through mHandler. Owner-only controls turn on when the current member
 * has role 1. Sub stages opened for result with codes 1 (rename) and 2 (manage members) are
 * handled in onActivityResult, and onDestroy unregisters the receiver when the receiverRegistered
 * flag is set.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.image.ChatMemberAdapter;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;
import com.selnoren.groupchat.rpc.request.params.LockParams;
import com.selnoren.groupchat.rpc.request.params.PlainParams;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.selnoren.groupchat.rpc.response.GroupChatMember;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.NumberFormatter;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.store.ChannelMessageWriter;
import com.selnoren.groupchat.view.GroupChatTeamMemberGridView;
import com.selnoren.groupchat.view.SettingLineItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel information and settings stage
 *
 */
@SuppressLint("HandlerLeak")
public class GroupChatTeamMemberStage extends ChannelBaseStage implements View.OnClickListener {

	private GroupChatTeamMemberGridView memberGrid;
	private SettingLineItem nameItem, channelItem;
	private TextView memberCountView, roleLabel;
	SettingLineItem lockItem;
	private SettingLineItem soundItem;
	private Button manageButton;
	private List<GroupChatMember> members = new ArrayList<GroupChatMember>();
	private ChatMemberAdapter memberAdapter;
	/**
	 * Replaced by App's channel info on every refreshViews; the empty default only covers the time
	 * before that.
	 */
	ChannelInfo channelInfo = new ChannelInfo();
	/**
	 * True when the current member has role 1; it decides the owner controls and the quit message.
	 */
	private boolean isOwner = false;
	/**
	 * Set once quitting is confirmed, and returned by isKickSuppressed.
	 */
	boolean quitRequested = false;
	
	Handler mHandler = new TeamMemberHandler(this);

	/**
	 * Receiver for channel info updates, built with a reference to this stage.
	 */
	private BroadcastReceiver updateReceiver = new ChannelUpdateReceiver(this);
	/**
	 * Lets onDestroy unregister only after onCreate registered, which does not happen when logged
	 * out.
	 */
	private boolean receiverRegistered = false;
	
	@Override
	protected final boolean isKickSuppressed() {
		return quitRequested;
	}


	/**
	 * Update views with channel info
	 */
	final void refreshViews() {
		// Rebuilds every view from App's current channel info and can run again; each call sets a
		// new adapter.
		channelInfo = App.getApp().getChannelInfo();
		members = channelInfo.getMemberlist();
		// Null from getCurrentMember, meaning the user is not in the list, counts as not owner.
		isOwner = null != ChannelHelper.getCurrentMember() && 1 == ChannelHelper.getCurrentMember().getRole();
		nameItem.setRightValue(ChannelHelper.abbreviateDid(channelInfo.getName()));
		channelItem.setRightValue(NumberFormatter.getInstance().toFourDigits(channelInfo.getChannel()));
		// For example, 3 members with a limit of 10 shows "(3/10)".
		memberCountView.setText("(" + channelInfo.getMemberlist().size() + "/" + channelInfo.getMemlimit() + ")");
		// Lock state 1 checks the toggle and shows the private hint; any other value counts as
		// public.
		lockItem.setToggleChecked(channelInfo.getLockstate() == 1);
		lockItem.setRightValue(channelInfo.getLockstate() == 1 ? resource.getString(R.string.channel_private_hint_pri) : resource.getString(R.string.channel_private_hint_pub));
		
		// Sound defaults to on when "channel_sound" has never been stored.
		if(PluginSettings.getInstance().getPrefs().getBoolean("channel_sound", true)) {
			soundItem.setToggleChecked(true);
		}else {
			soundItem.setToggleChecked(false);
		}
		
		// Non-owners see the lock state as text only, and they can open neither rename nor member
		// management.
		if (!isOwner) {
			roleLabel.setVisibility(View.GONE);
			nameItem.setArrowDisplay(false);
			nameItem.setClickable(false);
			lockItem.setClickable(false);
			lockItem.setToggleDisplay(false);
			lockItem.setRightTxtViewDisplay(true);
			manageButton.setVisibility(View.GONE);
		} else {
			roleLabel.setVisibility(View.VISIBLE);
			nameItem.setArrowDisplay(true);
			nameItem.setClickable(true);
			lockItem.setClickable(true);
			lockItem.setToggleDisplay(true);
			lockItem.setRightTxtViewDisplay(false);
			manageButton.setVisibility(View.VISIBLE);
		}
		
		
		
		memberAdapter = new ChatMemberAdapter(GroupChatTeamMemberStage.this);
		memberAdapter.setMembers(members);
		memberGrid.setAdapter(memberAdapter);
	}


	/**
	 * State 1 locks and 0 unlocks; the reply goes to mHandler.
	 */
	private void lockChannel(int state) {

		driverService.lockChannel(new LockParams(App.getApp().getChannelInfo().getCid(), App.getApp().getUser().getUid(), state), mHandler);
	}

	/**
	 * Removes the stored records and the local files of the current channel.
	 */
	static void clearChannelData(GroupChatTeamMemberStage stage) {
		// Deletes the stored messages by cid, then the files directly inside rootDir/<cid>, then
		// that folder itself.
		ChannelMessageWriter.deleteChannelMessages(stage.context, stage.channelInfo.getCid());
		File dir = new File(StorageUtils.rootDir + File.separator + stage.channelInfo.getCid());
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
			dir.delete();
		}
	}

	/**
	 * Always sets the flag to true and returns true; the argument is not read.
	 */
	static boolean setQuitRequested(GroupChatTeamMemberStage stage, boolean quitRequested) {
		stage.quitRequested = true;
		return true;
	}

	/**
	 * Sends quit for the current channel with the own uid; the reply goes to TeamMemberHandler.
	 */
	static void quitChannel(GroupChatTeamMemberStage stage) {
		stage.driverService.quitChannel(new PlainParams(App.getApp().getChannelInfo().getCid(),
				App.getApp().getUser().getUid()), stage.mHandler);
	}


	@Override
	protected final void onInitViews() {
		
		super.onInitViews();
		
		AppUtils.sendUt(session, "tea");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 2 with RESULT_OK, which the manage stage sets through setResultOk, reloads the
		// member list into the existing adapter; code 1 shows the new name.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

			members = App.getApp().getChannelInfo().getMemberlist();
			memberCountView.setText(members.size() + "/" + channelInfo.getMemlimit());
			memberAdapter.setMembers(members);
			memberAdapter.notifyDataSetChanged();
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			// Shows the full name, while refreshViews shortens it with abbreviateDid.
			nameItem.setRightValue(App.getApp().getChannelInfo().getName());
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		
		if (id == R.id.channel_name) {
			// Request code 1 routes the rename result to onActivityResult.
			navigatorProxy.navToForResult(GroupChatModifyChannelNameStage.class, 1);
			context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
			
			AppUtils.sendUt(session, "teb");

		} else if (id == R.id.lock_channel_item) {
			
			AppLog.error("locked is called");
			// A checked toggle means locked, so the request asks for the opposite state; the
			// toggle itself is not changed here.
			if (lockItem.isToggleChecked()) {
				AppLog.error("已锁定需要解锁");
				lockChannel(0);
				
				AppUtils.sendUt(session, "tej");
			} else {
				AppLog.error("已锁定需要解锁");
				lockChannel(1);
				
				AppUtils.sendUt(session, "tei");
			}
		} else if(id == R.id.sound_channel_item) {
			AppLog.error("sound locked is called");
			// Unlike lock, sound changes locally at once: the new value is sent to the session as
			// "true" or "false", and the toggle is flipped.
			if (soundItem.isToggleChecked()) {
				AppLog.error("已锁定需要解锁");

				AppUtils.sendSound(session, "false");
				soundItem.setToggleChecked(false);
				
				AppUtils.sendUt(session, "ted");
			} else {
				AppLog.error("已锁定需要解锁");
				
				AppUtils.sendSound(session, "true");
				soundItem.setToggleChecked(true);
				
				AppUtils.sendUt(session, "tec");
			}
			
		} else if(id == R.id.quit_channel_item) {
			// Confirms clearing the records; OK goes to ChannelDialogListener, while cancel has no
			// listener and only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(resource.getString(R.string.registactivity_notice));
			builder.setMessage(resource.getString(R.string.group_chat_confirm_delete_msgs));
			builder.setPositiveButton(android.R.string.ok, new ChannelDialogListener(GroupChatTeamMemberStage.this));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
			
			AppUtils.sendUt(session, "tee");
		} else if (id == R.id.manage_members_btn) {
			// Request code 2 routes the member management result to onActivityResult.
			navigatorProxy.navToForResult(GroupChatManageMembersStage.class, 2);
			context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
			
			AppUtils.sendUt(session, "teg");
		} else if (id == R.id.quit_button) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(resource.getString(R.string.channel_talk_expelled_title));
			// Owners and members get different confirmation texts.
			if(isOwner) {
				builder.setMessage(resource.getString(R.string.group_chat_confirm_admin_quit));
			} else {
				builder.setMessage(resource.getString(R.string.group_chat_confirm_member_quit));
			}
			// OK goes to LeaveDialogListener, which receives this stage.
			builder.setPositiveButton(android.R.string.ok, new LeaveDialogListener(GroupChatTeamMemberStage.this));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
			
			AppUtils.sendUt(session, "tef");
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState, intent);
	
		setContentView(R.layout.group_chat_team_member);

		if (sLoggedOut) {
	    	return;	    	
	    }
		
		initTitleBar();
		
		// The receiver listens for channel updates from here until onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO");
		context.registerReceiver(updateReceiver, filter);
		receiverRegistered = true;

		channelItem = (SettingLineItem) findViewById(R.id.channel_id);
		nameItem = (SettingLineItem) findViewById(R.id.channel_name);
		nameItem.setOnClickListener(this);
		
		
		lockItem = (SettingLineItem) findViewById(R.id.lock_channel_item);
		lockItem.setOnClickListener(this);
		
		soundItem = (SettingLineItem) findViewById(R.id.sound_channel_item);
		soundItem.setOnClickListener(this);
		
		SettingLineItem modifyItem = (SettingLineItem) findViewById(R.id.quit_channel_item);
		modifyItem.setOnClickListener(this);

		roleLabel = (TextView) findViewById(R.id.channel_member_role);
		memberCountView = (TextView) findViewById(R.id.channel_member_count);
		manageButton = (Button) findViewById(R.id.manage_members_btn);
		memberGrid = (GroupChatTeamMemberGridView) findViewById(R.id.members_grid);
		Button quitButton = (Button) findViewById(R.id.quit_button);
		
		manageButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		// The views are filled from cached info first, then searchChannel fetches fresh data for
		// the same cid.
		refreshViews();
		driverService.searchChannel(new ChannelOrDeviceParams(App.getApp().getChannelInfo().getCid(), App.getApp().getUser().getUid()), mHandler);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the flag guards the call.
		if (receiverRegistered) {
			context.unregisterReceiver(updateReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onStart() {
		
		super.onStart();
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
	
	}

}

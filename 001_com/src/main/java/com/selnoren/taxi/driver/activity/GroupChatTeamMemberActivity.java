/*
 * Channel (group chat) settings screen: it shows the channel number, name, member grid and count,
 * the lock and sound toggles, and actions to clear history or leave. Admins can also rename, lock
 * or unlock, and manage members. Server requests go through DriverApi with responseHandler, which
 * branches on the request id in msg.what. refreshView rebuilds everything from App's channel info,
 * on create, after a join-info reply and on the UPDATE_CHANNEL_INFO broadcast. A successful exit
 * clears local data, marks the screen expelled, opens the group list and finishes with result 2.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.DriverActionIds;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.GroupChatMemberAdapter;
import com.selnoren.taxi.driver.db.ChannelMessageWriter;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.response.ResponseJsonObject;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.FourDigitFormatter;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.view.GroupChatTeamMemberGridView;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupChatTeamMemberActivity extends ChannelBaseActivity implements View.OnClickListener {
	private GroupChatTeamMemberGridView memberGrid;
	private GroupChatMemberAdapter memberAdapter;
	private TextView memberCountText;
	private Button manageButton;

	private TextView adminRightText;
	private SettingLineItem channelNumItem;
	private SettingLineItem channelNameItem;
	SettingLineItem privateItem;
	private SettingLineItem msgRemindItem;
	private List<GroupChatMember> memberList = new ArrayList<GroupChatMember>();
	/**
	 * A placeholder until refreshView replaces it with App's channel info. clearLocalFiles and the
	 * exit request read the cid from here.
	 */
	ChannelInfo channelInfo = new ChannelInfo();
	private boolean isAdmin = false;
	/**
	 * Set only after a successful exit reply; onExpelledFromChannel reports it.
	 */
	boolean expelled = false;

	Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Messages without a data bundle are dropped before the reply is parsed.
			if (bundle == null) {
				return;
			}
			// DriverApi hands the raw reply in obj and the request's command in what.
			String response = (String) msg.obj;
			int reqAction = msg.what;
			ResponseJsonObject jsonObject = new ResponseJsonObject(response);
			if (!jsonObject.isOK()) { // 请求返回错误
				// PARAM_ERROR shows a long toast; other errors use the plain call.
				if (jsonObject.getCode() == ResponseJsonObject.PARAM_ERROR) {
					ToastUtil.showLongToast(GroupChatTeamMemberActivity.this, jsonObject.getMsg());
				} else {
					ToastUtil.showToast(GroupChatTeamMemberActivity.this, jsonObject.getMsg());
				}
				return;
			} else {
				if (reqAction == DriverActionIds.REQ_GC_EXIT_CHANNEL) {
					// delete locally-stored files
					clearLocalFiles();
					// 清除频道信息
					expelled = true;
					App.getInstance2().dismissChannel();
					AppPreferences.getInstance().clearChannelJoinTime();
					App.getInstance2().stopTakeJobChannel();
					App.getInstance2().broadCastExitChannel();
					Intent intent = new Intent(GroupChatTeamMemberActivity.this, GroupChatDriverGroupActivity.class);
					startActivity(intent);
					// Result code 2 tells the caller the driver has left the channel.
					setResult(2);
					finish();
					return;
				} else if (reqAction == DriverActionIds.REQ_GC_JOIN_INFO) {
					channelInfo = App.getInstance2().getChannelInfo();
					refreshView();
				} else if (reqAction == DriverActionIds.REQ_GC_LOCK_CHANNEL) {
					channelInfo = App.getInstance2().getChannelInfo();
					// For lockstate 1 every user sees the toggle checked with the private hint.
					// For lockstate 0 only admins get the toggle cleared and the public hint.
					if (channelInfo.getLockstate() == 1) {
						if (isAdmin) {
							privateItem.setToggleChecked(true);
							privateItem.setRightValue(getString(R.string.channel_private_hint_pri));
						}
						privateItem.setToggleChecked(true);
						privateItem.setRightValue(getString(R.string.channel_private_hint_pri));
					} else if (channelInfo.getLockstate() == 0) {
						if (isAdmin) {
							privateItem.setToggleChecked(false);
							privateItem.setRightValue(getString(R.string.channel_private_hint_pub));
						}
					}
				} else if (reqAction == DriverActionIds.REQ_GC_JOIN_CIS) {
					JSONObject cisObject = jsonObject.getData();
					int onlineQty = cisObject.optInt("onlineqty", 0);
					GroupChatUtil.updateChannelStates(cisObject);

					// The online count is capped at the member-list size. For example, onlineqty
					// 12 with 8 members and a limit of 50 shows "(8/50)".
					memberCountText.setText("(" + (onlineQty<=channelInfo.getMemberlist().size()?onlineQty:channelInfo.getMemberlist().size()) + "/" + channelInfo.getMemlimit() + ")");
				}
			}
		}
	};

	/**
	 * Keeps at most the first 6 characters; "ABCDEFGH" becomes "ABCDEF", and shorter names pass
	 * unchanged.
	 */
	private String shortenName(String longName){
		String string = longName;
		if(string.length()>6){
			string = string.substring(0, 6);
		}
		return string;
	}
	
	/**
	 * Deletes stored messages for the channel cid, then each entry in APP_DIR/cid, then the folder
	 * itself.
	 */
	final void clearLocalFiles() {
		ChannelMessageWriter.deleteChannelMessages(getApplicationContext(), channelInfo.getCid());
		File filesDir = new File(DeviceUtils.APP_DIR + File.separator + channelInfo.getCid());
		if (filesDir != null && filesDir.exists()) {
			File[] localFiles = filesDir.listFiles();
			for (File localFile : localFiles) {
				localFile.delete();
			}
			filesDir.delete();
		}
	}

	/**
	 * 1 asks to lock and 0 to unlock. The toggle changes only when the REQ_GC_LOCK_CHANNEL reply
	 * arrives.
	 */
	private void setLockState(int state) {
		DriverApi.getInstance().sendLockCid(DriverActionIds.REQ_GC_LOCK_CHANNEL, App.getInstance2().getUserInfo().getDid(), channelInfo.getCid(), state, responseHandler);
	}

	/**
	 * Needs bindViews to have run, since every view field is used here. Each call builds a new
	 * adapter for the member grid.
	 */
	final void refreshView() {
		channelInfo = App.getInstance2().getChannelInfo();
		memberList = channelInfo.getMemberlist();
		isAdmin = GroupChatUtil.isManager();
		channelNameItem.setRightValue(shortenName(GroupChatUtil.truncateToSix(channelInfo.getName())));
		channelNumItem.setRightValue(FourDigitFormatter.getInstance().formatFourDigits(channelInfo.getChannel()));
		// The count uses the full member-list size; a later JOIN_CIS reply replaces it with the
		// capped online count.
		memberCountText.setText("(" + channelInfo.getMemberlist().size() + "/" + channelInfo.getMemlimit() + ")");
		privateItem.setToggleChecked(channelInfo.getLockstate() == 1);
		privateItem.setRightValue(channelInfo.getLockstate() == 1 ? getString(R.string.channel_private_hint_pri) : getString(R.string.channel_private_hint_pub));
		msgRemindItem.setToggleChecked(AppPreferences.getInstance().isChannelSound());
		// Non-admins get read-only rows: the name is not clickable, the lock shows as text only,
		// and the manage button is hidden.
		if (!isAdmin) { // 非管理员
			adminRightText.setVisibility(View.GONE);
			channelNameItem.setArrowDisplay(false);
			channelNameItem.setClickable(false);
			privateItem.setClickable(false);
			privateItem.setToggleDisplay(false);
			privateItem.setRightTxtViewDisplay(true);
			manageButton.setVisibility(View.GONE);
		} else {
			adminRightText.setVisibility(View.VISIBLE);
			channelNameItem.setArrowDisplay(true);
			channelNameItem.setClickable(true);
			privateItem.setClickable(true);
			privateItem.setToggleDisplay(true);
			privateItem.setRightTxtViewDisplay(false);
			manageButton.setVisibility(View.VISIBLE);
		}
		memberAdapter = new GroupChatMemberAdapter();
		memberAdapter.setMembers(memberList);
		memberGrid.setAdapter(memberAdapter);
	}

	/**
	 * Only rows that can change something get this activity as their click listener; the number
	 * row is display-only.
	 */
	private void bindViews() {
		channelNumItem = (SettingLineItem) findViewById(R.id.channel_num);
		channelNameItem = (SettingLineItem) findViewById(R.id.channel_name);
		channelNameItem.setOnClickListener(this);
		privateItem = (SettingLineItem) findViewById(R.id.channel_private);
		privateItem.setOnClickListener(this);
		msgRemindItem = (SettingLineItem) findViewById(R.id.channel_msg_remind);
		msgRemindItem.setOnClickListener(this);
		SettingLineItem claerMsgItem = (SettingLineItem) findViewById(R.id.clear_chat_record);
		claerMsgItem.setOnClickListener(this);

		adminRightText = (TextView) findViewById(R.id.admin_right_tv);
		memberCountText = (TextView) findViewById(R.id.group_chat_team_number_tv);
		manageButton = (Button) findViewById(R.id.group_chat_manage_button);
		memberGrid = (GroupChatTeamMemberGridView) findViewById(R.id.group_chat_all_member_heads);

		Button exitButton = (Button) findViewById(R.id.exit_button);
		manageButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	final void requestExitChannel() {
		// Sends the same exit request as the exit dialog; the reply takes the REQ_GC_EXIT_CHANNEL
		// branch of responseHandler.
		DriverApi.getInstance().sendCidRequest(DriverActionIds.REQ_GC_EXIT_CHANNEL, App.getInstance2().getUserInfo().getDid(), channelInfo.getCid(), responseHandler);
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		titlebar.setTitleStyle();
		titlebar.setOnLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the member manager: the list and count are reloaded from App. Request 1 is
		// rename: only the shortened name is refreshed.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				memberList = App.getInstance2().getChannelInfo().getMemberlist();
				memberCountText.setText("(" + memberList.size() + "/" + channelInfo.getMemlimit() + ")");
				memberAdapter.setMembers(memberList);
				memberAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			channelNameItem.setRightValue(shortenName(App.getInstance2().getChannelInfo().getName()));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.channel_name :
				intent = new Intent();
				intent.setClass(this, GroupChatModifyChannelNameActivity.class);
				startActivityForResult(intent, 1);
				DebugLog.logDebug("Ua");
				AnalyticsHelper.sendEvent("teb",null);
				break;
			case R.id.channel_private : // 锁定频道
				Logger.error("locked is called");
				// Sends the opposite of the toggle's current state, for example checked leads to
				// setLockState(0).
				if (privateItem.isToggleChecked()) {
					Logger.error("已锁定需要解锁");
					setLockState(0);
					AnalyticsHelper.sendEvent("tej");
				} else {
					Logger.error("已锁定需要解锁");
					setLockState(1);
					AnalyticsHelper.sendEvent("tei");
				}
				break;
			case R.id.channel_msg_remind : // 消息提醒
				Logger.error("sound locked is called");
				// The sound setting applies at once, with no server round trip, and the toggle is
				// flipped locally.
				if (msgRemindItem.isToggleChecked()) {
					Logger.error("已锁定需要解锁");
					AppPreferences.getInstance().setChannelSound(false);
					msgRemindItem.setToggleChecked(false);
					AnalyticsHelper.sendEvent("ted",null);
				} else {
					Logger.error("已锁定需要解锁");
					AppPreferences.getInstance().setChannelSound(true);
					msgRemindItem.setToggleChecked(true);
					AnalyticsHelper.sendEvent("tec",null);
				}
				break;
			case R.id.clear_chat_record : // 清空聊天记录
				AlertDialog.Builder b = new AlertDialog.Builder(GroupChatTeamMemberActivity.this);
				b.setTitle(R.string.registactivity_notice);
				b.setMessage(R.string.group_chat_confirm_delete_msgs);
				b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clearLocalFiles deletes the channel messages again before removing the
						// files. RESULT_OK lets the caller know the history was cleared.
						ChannelMessageWriter.deleteChannelMessages(getApplicationContext(), channelInfo.getCid());
						clearLocalFiles();
						GroupChatTeamMemberActivity.this.setResult(Activity.RESULT_OK);
						ToastUtil.showToast(GroupChatTeamMemberActivity.this, "已发送消息清空命令");
					}
				});
				b.setNegativeButton(android.R.string.cancel, null);
				b.create().show();
				AnalyticsHelper.sendEvent("tee",null);
				break;
			case R.id.group_chat_manage_button : // 管理成员
				intent = new Intent();
				intent.setClass(this, GroupChatManageMembersActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
				DebugLog.logDebug("Ud");
				AnalyticsHelper.sendEvent("teg",null);
				break;
			case R.id.exit_button : // 退出当前频道
				AlertDialog.Builder builder = new AlertDialog.Builder(GroupChatTeamMemberActivity.this);
				builder.setTitle(R.string.channel_talk_expelled_title);
				// Admins and members get different confirmation texts. On confirm, the same exit
				// request goes out.
				if (isAdmin) { // 管理员
					builder.setMessage(R.string.group_chat_confirm_admin_quit);
				} else { // 非管理员
					builder.setMessage(R.string.group_chat_confirm_member_quit);
				}
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String did = App.getInstance2().getUserInfo().getDid();
						String cid = channelInfo.getCid();
						DriverApi.getInstance().sendCidRequest(DriverActionIds.REQ_GC_EXIT_CHANNEL, did, cid, responseHandler);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
				DebugLog.logDebug("Ue");
				AnalyticsHelper.sendEvent("tef",null);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this screen show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.group_chat_team_member);
		initTitlebar();
		// updateReceiver is a field initialised at construction, so it already exists when it is
		// registered here.
		registerUpdateReceiver();
		bindViews();
		refreshView();
		// Asks for the channel's live state; the reply updates the online count in the
		// REQ_GC_JOIN_CIS branch.
		DriverApi.getInstance().sendDeviceWithChannel(DriverActionIds.REQ_GC_JOIN_CIS, App.getInstance2().getUserInfo().getDid(), 0, App.getInstance2().getUserInfo().getDriverInfo().getCid(), responseHandler);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected boolean onExpelledFromChannel() {

		// True only once this screen's own exit request has succeeded.
		return expelled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends an analytics event, then closes without any result code.
			AnalyticsHelper.sendEvent("tea",null);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Any UPDATE_CHANNEL_INFO broadcast causes a full refreshView.
		intentFilter.addAction("com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO");
		registerReceiver(updateReceiver, intentFilter);
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshView();
		}
	};
}

package com.selnoren.groupchat.model;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.selnoren.groupchat.rpc.response.GroupChatMember;

/**
 * The driver who opened the plug-in, as LoadStage builds it from the launch bundle: device id,
 * avatar, name, channel id (cid), work state and levels. The cid is the driver's group; it is
 * empty while the driver is in no group.
 */
public class DriverUser {

	private String did;
	private String avatar;
	private String name;
	private String cid;
	private int work;
	private int mainlevel;
	private int sublevel;
	private int gender;

	public DriverUser(String did, String avatar, String name, String cid, int work, int mainlevel, int sublevel) {
		this.did = did;
		this.avatar = avatar;
		this.name = name;
		this.cid = cid;
		this.work = work;
		this.mainlevel = mainlevel;
		this.sublevel = sublevel;
	}

	public String getDid() {
		return did;
	}

	public String getId() {
		return did;
	}

	public String getDriverId() {
		return did;
	}

	public String getDriverName() {
		return name;
	}

	public String getUid() {
		return did;
	}

	public String getUserId() {
		return did;
	}

	public String a() {
		return did;
	}

	public String getCid() {
		return cid;
	}

	public String getGroupId() {
		return cid;
	}

	public String getChannelId() {
		return cid;
	}

	public String d() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setChannelId(String cid) {
		setCid(cid);
	}

	/** Leaving a channel: the driver's cid is cleared with it. */
	public void setChannel(String cid) {
		setCid(cid);
	}

	/** The launch bundle's token, which the host passes with every start of the plug-in. */
	public String getToken() {
		return PluginBundleHolder.isInitialized() ? PluginBundleHolder.getBundle().getString("token") : null;
	}

	/** This driver's role in the current channel (1: owner), 0 outside a channel. */
	public int getMemberType() {
		ChannelInfo info = App.getApp().getChannelInfo();
		GroupChatMember member = info == null ? null : info.getGroupChatMemberByDid(did);
		return member == null ? 0 : member.getRole();
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public int getWork() {
		return work;
	}

	public int getMainlevel() {
		return mainlevel;
	}

	public int getSublevel() {
		return sublevel;
	}

	public int b() {
		return work;
	}

	public String c() {
		return name;
	}

	public String e() {
		return avatar;
	}

	public int f() {
		return mainlevel;
	}

	public int g() {
		return sublevel;
	}

	public int getGender() {
		return gender;
	}
}

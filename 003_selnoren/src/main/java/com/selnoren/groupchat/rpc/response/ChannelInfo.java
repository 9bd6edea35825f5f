/*
 * Holds one channel's details and its members, and builds a lookup from each member's did to the
 * member so callers can find a member or its dname without scanning the list. The list must be set
 * first, and initMemberMap must run before either lookup returns anything.
 */
package com.selnoren.groupchat.rpc.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int channel;
	private String cid;
	private long cretime;
	private int lockstate;
	private List<GroupChatMember> memberlist;
	private int memlimit;
	private String name;

	/**
	 * Derived from memberlist by initMemberMap. It stays null until then, and setMemberlist does
	 * not refresh it.
	 */
	private Map<String, GroupChatMember> memberMap;

	public int getChannel() {
		return channel;
	}

	public String getCid() {
		return cid;
	}

	public long getCretime() {
		return cretime;
	}

	/**
	 * Returns null when the map is not built, when the did is absent, or when that member has no
	 * dname.
	 */
	public String getDriverNameForID(String did) {
		if (null != memberMap && memberMap.containsKey(did)) {
			return memberMap.get(did).getDname();
		}

		return null;
	}

	public GroupChatMember getGroupChatMemberByDid(String did) {
		if (null != memberMap && memberMap.containsKey(did)) {
			return memberMap.get(did);
		}

		return null;
	}

	public int getLockstate() {
		return lockstate;
	}

	public List<GroupChatMember> getMemberlist() {
		return memberlist;
	}

	public int getMemlimit() {
		return memlimit;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds a new map only when the list has entries, so a null or empty list leaves any earlier
	 * map untouched. If two members share a did, the later one in the list wins.
	 */
	public void initMemberMap() {
		if (null != memberlist && memberlist.size() > 0) {
			memberMap = new HashMap<String, GroupChatMember>();

			for (GroupChatMember t : memberlist) {
				memberMap.put(t.getDid(), t);
			}
		}
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCretime(long cretime) {
		this.cretime = cretime;
	}

	public void setLockstate(int lockstate) {
		this.lockstate = lockstate;
	}

	public void setMemberlist(List<GroupChatMember> memberlist) {
		this.memberlist = memberlist;
	}

	public void setMemlimit(int memlimit) {
		this.memlimit = memlimit;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * Describes one group chat channel and offers lookup of its members by did. The member list
 * arrives through setMemberlist or deserialization. buildMemberIndex then copies it into memberMap
 * keyed by getDid(), and findMember and getMemberName read only that map. Lookups therefore return
 * null until buildMemberIndex has run, and changing the list later does not refresh the map.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.GroupChatMember;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelInfo implements Serializable {

    private int channel; // 频道号
    private String cid; // 群聊ID
    private String name; // 群的名字
    private long cretime; // 创建时间 以毫秒计
    private int memlimit; // 群允许的最大人数
    private int lockstate; // 群状态 0-表示未上锁 1-表示已上锁，此时司机申请加入群，需要向群主提交申请（当前群主为创建群的人）

    private List<GroupChatMember> memberlist; // 群成员列表

    /**
     * Index built from memberlist; when two members share a did, the later one in the list
     * replaces the earlier one.
     */
    private Map<String, GroupChatMember> memberMap;

    public GroupChatMember findMember(String did) {
        if (memberMap != null && memberMap.containsKey(did)) {
            return memberMap.get(did);
        }
        return null;
    }

    /**
     * An empty or null list leaves any earlier memberMap untouched, so lookups can still find
     * members from a previous list.
     */
    public void buildMemberIndex() {
        if (memberlist != null && memberlist.size() > 0) {
            memberMap = new HashMap<String, GroupChatMember>();
            for (GroupChatMember member : memberlist) {
                memberMap.put(member.getDid(), member);
            }
        }
    }

    /**
     * Returns the member's getDname() value, or null when the did is absent or no index exists
     * yet.
     */
    public String getMemberName(final String did) {
        if (memberMap != null && memberMap.containsKey(did)) {
            return memberMap.get(did).getDname();
        }
        return null;
    }

    public int getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public long getCretime() {
        return cretime;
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

package com.selnoren.groupchat.rpc.request;

import android.os.Handler;

import com.selnoren.groupchat.rpc.request.annotation.RpcMethod;
import com.selnoren.groupchat.rpc.request.params.CreateDriverGroupPacket;
import com.selnoren.groupchat.rpc.request.params.JoinChannelPacket;
import com.selnoren.groupchat.rpc.request.params.KickMemberPacket;
import com.selnoren.groupchat.rpc.request.params.LoadTopMessagePacket;
import com.selnoren.groupchat.rpc.request.params.LockChannelPacket;
import com.selnoren.groupchat.rpc.request.params.ModifyNamePacket;
import com.selnoren.groupchat.rpc.request.params.QuitChannelPacket;
import com.selnoren.groupchat.rpc.request.params.GetRandomEmptyChannelPacket;
import com.selnoren.groupchat.rpc.request.params.SearchChannelPacket;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;
import com.selnoren.groupchat.rpc.response.GroupChatGetRandomEmptyChannelResponse;

/**
 * Each method is bound to the numeric request type in its RpcMethod annotation, so each type must
 * stay unique within this interface. 60010 is used by DidRequestPacket, and 60008 and 60009 do not
 * appear here. Every method is marked cacheable. Searching, joining, quitting, kicking, locking
 * and renaming all return GroupChatCreateChannelResponse. Loading top messages returns
 * ChannelTopMessageBean, and the random empty channel lookup has its own response type.
 */
public interface DriverService {
    /**
     * 创建司机组频道
     */
    @RpcMethod(type = 60001, //
            cacheable = true)//
    public GroupChatCreateChannelResponse createDriverGroup(final CreateDriverGroupPacket packet, final Handler handler);

    /**
     * 随机查询空频道
     */
    @RpcMethod(type = 60000, //
            cacheable = true)//
    public GroupChatGetRandomEmptyChannelResponse getRandomEmptyChannel(final GetRandomEmptyChannelPacket packet, final Handler handler);

    /**
     * 频道搜索
     */
    @RpcMethod(type = 60006, //
            cacheable = true)//
    public GroupChatCreateChannelResponse searchChannel(final SearchChannelPacket packet, final Handler handler);

    /**
     * 加入频道
     */
    @RpcMethod(type = 60004, //
            cacheable = true)//
    public GroupChatCreateChannelResponse joinChannel(final JoinChannelPacket packet, final Handler handler);

    /**
     * 退出频道
     */
    @RpcMethod(type = 60005, //
            cacheable = true)//
    public GroupChatCreateChannelResponse quitChannel(final QuitChannelPacket packet, final Handler handler);

    /**
     * 踢人
     */
    @RpcMethod(type = 60007, //
            cacheable = true)//
    public GroupChatCreateChannelResponse kickMember(final KickMemberPacket packet, final Handler handler);

    /**
     * 锁定频道
     */
    @RpcMethod(type = 60003, //
            cacheable = true)//
    public GroupChatCreateChannelResponse lockChannel(final LockChannelPacket packet, final Handler handler);

    /**
     * 加载置顶消息
     */
    @RpcMethod(type = 60011, //
            cacheable = true)//
    public ChannelTopMessageBean loadTopMessage(final LoadTopMessagePacket packet, Handler handler);

    /**
     * 修改名字
     */
    @RpcMethod(type = 60002, //
            cacheable = true)//
    public GroupChatCreateChannelResponse modifyName(final ModifyNamePacket packet, final Handler handler);
}

package com.selnoren.groupchat.rpc.request;

import android.os.Handler;

import com.selnoren.groupchat.rpc.request.endpoint.RpcEndpoint;
import com.selnoren.groupchat.rpc.request.params.ChannelNameParams;
import com.selnoren.groupchat.rpc.request.params.BasicParams;
import com.selnoren.groupchat.rpc.request.params.KdidParams;
import com.selnoren.groupchat.rpc.request.params.CountryCodeParams;
import com.selnoren.groupchat.rpc.request.params.LockParams;
import com.selnoren.groupchat.rpc.request.params.NameParams;
import com.selnoren.groupchat.rpc.request.params.PlainParams;
import com.selnoren.groupchat.rpc.request.params.SimpleParams;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;
import com.selnoren.groupchat.rpc.response.GroupChatGetRandomEmptyChannelResponse;

/**
 * Each method is bound to the numeric request type in its RpcEndpoint annotation, so each type must
 * stay unique within this interface. 60010 is used by DidRequestPacket, and 60008 and 60009 do not
 * appear here. Every method is marked cacheable. Searching, joining, quitting, kicking, locking
 * and renaming all return GroupChatCreateChannelResponse. Loading top messages returns
 * ChannelTopMessageBean, and the random empty channel lookup has its own response type.
 */
public interface DriverService {
    /**
     * 创建司机组频道
     */
    @RpcEndpoint(type = 60001, //
            cacheable = true)//
    public GroupChatCreateChannelResponse createDriverGroup(final ChannelNameParams packet, final Handler handler);

    /**
     * 随机查询空频道
     */
    @RpcEndpoint(type = 60000, //
            cacheable = true)//
    public GroupChatGetRandomEmptyChannelResponse getRandomEmptyChannel(final SimpleParams packet, final Handler handler);

    /**
     * 频道搜索
     */
    @RpcEndpoint(type = 60006, //
            cacheable = true)//
    public GroupChatCreateChannelResponse searchChannel(final ChannelOrDeviceParams packet, final Handler handler);

    /**
     * 加入频道
     */
    @RpcEndpoint(type = 60004, //
            cacheable = true)//
    public GroupChatCreateChannelResponse joinChannel(final BasicParams packet, final Handler handler);

    /**
     * 退出频道
     */
    @RpcEndpoint(type = 60005, //
            cacheable = true)//
    public GroupChatCreateChannelResponse quitChannel(final PlainParams packet, final Handler handler);

    /**
     * 踢人
     */
    @RpcEndpoint(type = 60007, //
            cacheable = true)//
    public GroupChatCreateChannelResponse kickMember(final KdidParams packet, final Handler handler);

    /**
     * 锁定频道
     */
    @RpcEndpoint(type = 60003, //
            cacheable = true)//
    public GroupChatCreateChannelResponse lockChannel(final LockParams packet, final Handler handler);

    /**
     * 加载置顶消息
     */
    @RpcEndpoint(type = 60011, //
            cacheable = true)//
    public ChannelTopMessageBean loadTopMessage(final CountryCodeParams packet, Handler handler);

    /**
     * 修改名字
     */
    @RpcEndpoint(type = 60002, //
            cacheable = true)//
    public GroupChatCreateChannelResponse modifyName(final NameParams packet, final Handler handler);
}

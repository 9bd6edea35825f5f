package com.selnoren.taxi.driver;

/**
 * Request ids of the channel (group chat) requests whose replies GroupChatTeamMemberActivity's
 * responseHandler tells apart; they are the commands sent to the server.
 */
public final class DriverActionIds {

	/** Lock or unlock the channel. */
	public static final int REQ_GC_LOCK_CHANNEL = 60003;

	/** Join a channel; the reply carries the channel's info. */
	public static final int REQ_GC_JOIN_INFO = 60004;

	/** Leave the channel. */
	public static final int REQ_GC_EXIT_CHANNEL = 60005;

	/** The channel's info and member states (online count). */
	public static final int REQ_GC_JOIN_CIS = 60006;

	private DriverActionIds() {
	}
}

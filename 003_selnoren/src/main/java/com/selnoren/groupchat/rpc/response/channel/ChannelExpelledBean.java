/*
 * Plain holder for a pushed message's cmd, code, idx and msg, filled through setters. Nothing here
 * parses JSON or checks cmd against CMD_EXPELLED_FROM_CHANNEL.
 */
package com.selnoren.groupchat.rpc.response.channel;

/**
 * 被踢出频道
 */
public class ChannelExpelledBean {

	/**服务器push指令  踢出频道*/
	public static final int CMD_EXPELLED_FROM_CHANNEL = 8014;

	private int cmd;
	private int code;
	private String idx;
	private String msg;

	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public String getIdx() {
		return idx;
	}

	public String getMsg() {
		return msg;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}

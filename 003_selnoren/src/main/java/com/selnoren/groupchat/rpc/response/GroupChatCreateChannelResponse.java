/*
 * Holds a reply made of cmd, code and a ChannelInfo result. Unlike ResponseBean, it has no JSON
 * constructor, so it is filled only through setters.
 */
package com.selnoren.groupchat.rpc.response;

public class GroupChatCreateChannelResponse {

	private int cmd;
	private int code;
	private ChannelInfo result;

	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public ChannelInfo getResult() {
		return result;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(ChannelInfo result) {
		this.result = result;
	}

}

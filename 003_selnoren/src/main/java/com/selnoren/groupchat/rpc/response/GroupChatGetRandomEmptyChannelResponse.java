/*
 * Holds a reply of cmd and code plus a result that wraps a single channel number, all filled only
 * through setters.
 */
package com.selnoren.groupchat.rpc.response;

public class GroupChatGetRandomEmptyChannelResponse {
	private int cmd;
	private int code;
	private ChannelNumber result;

	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public ChannelNumber getResult() {
		return result;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(ChannelNumber result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing response object and cannot
	 * be created on its own.
	 */
	public class ChannelNumber {
		private int channel;

		public int getChannel() {
			return channel;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}
	}

}

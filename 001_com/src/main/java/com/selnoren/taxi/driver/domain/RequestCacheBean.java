/*
 * Holds one outbound command and its routing details as a plain mutable record. The seven-argument
 * constructor fills every field except the numeric id and the Uri, which are set later through
 * set_id and setUri. Nothing here validates or sends the data; callers read it back through the
 * getters.
 */
package com.selnoren.taxi.driver.domain;

import android.net.Uri;

/**
 * socket发送消息的时候，如果解析错误或是valid=0则需要将发送信息缓存到本地
 *
 */
public class RequestCacheBean {

	/**
	 * Stays 0 until set_id is called, because neither constructor assigns it.
	 */
	private int id;
	private String did;// 乘客员id
	private String msgid;// 消息id
	/**
	 * A bean made with the empty constructor keeps -1 here until setCmd is called.
	 */
	private int cmd = -1;// 指令
	private String content;// 指令具体内容
	private int format = 1;// json：0，压缩json : 1
	private int channel = 0;// 传输渠道:0=socket长连接；1=轮询；2=http
	private String handler = null;// 处理完异步返回处理接口
	/**
	 * Not part of either constructor, so it stays null unless setUri is called.
	 */
	private Uri uri = null;

	public RequestCacheBean() {
		// empty
	}

	public RequestCacheBean(String did, String msgid, int cmd, String content, int format, int channel, String handler) {
		super();
		this.did = did;
		this.msgid = msgid;
		this.cmd = cmd;
		this.content = content;
		this.format = format;
		this.channel = channel;
		this.handler = handler;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public int getChannel() {
		return channel;
	}

	public int getCmd() {
		return cmd;
	}

	public String getContent() {
		return content;
	}

	public String getDid() {
		return did;
	}

	public int getFormat() {
		return format;
	}

	public String getHandler() {
		return handler;
	}

	public String getMsgid() {
		return msgid;
	}

	/**
	 * Reads the id field; the underscore spelling pairs with set_id rather than with getId and
	 * setId names.
	 */
	public int get_id() {
		return id;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void set_id(int id) {
		this.id = id;
	}

}

/*
 * Data holder for a system message. It keeps the text, oid, a ttsplay flag, a type and an id, plus
 * a list of Action entries, each with its own aid, title and type. Values go in through the
 * setters and come back unchanged. toString() prints only oid, msg and ttsplay.
 */
package com.selnoren.taxi.domain;

import java.util.List;

public class SystemMessage {
	public static class Action{
		private String aid;
		private String title;
		private int type;
		public String getAid() {
			return aid;
		}
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public void setAid(String aid) {
			this.aid = aid;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		
	}
	private String msg;
	private String oid;
	private int ttsplay;
	private int msgtype;
	private int msgid;
	/**
	 * Returned as the same list object, so changes a caller makes to it show in this message; it
	 * stays null until set.
	 */
	private List<Action> action ;
	

	public List<Action> getAction() {
		return action;
	}
	public String getMsg() {
		return msg;
	}
	public int getMsgid() {
		return msgid;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public String getOid() {
		return oid;
	}
	public int getTtsplay() {
		return ttsplay;
	}
	public void setAction(List<Action> action) {
		this.action = action;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setTtsplay(int ttsplay) {
		this.ttsplay = ttsplay;
	}
	@Override
	public String toString() {
		// String concatenation prints a null oid or msg as the text "null"; msgtype, msgid and the
		// action list are left out.
		return  "[SystemMessage oid:"+oid+",msg:"+msg+",ttsplay:"+ttsplay+ "]";
	}
	
	
	
}

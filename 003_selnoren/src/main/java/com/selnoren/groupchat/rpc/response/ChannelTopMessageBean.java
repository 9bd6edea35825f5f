/*
 * Carries a server reply whose result holds a ctime and a list of notices, each with a msg, an
 * stime and an etime. The constructor fills only the shared cmd, code and msg fields, so result
 * stays null until setResult is called.
 */
package com.selnoren.groupchat.rpc.response;

import java.util.ArrayList;

public class ChannelTopMessageBean extends ResponseBean {

	private Result result;

	public ChannelTopMessageBean(String strJson) {
		super(strJson);
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Static nested class, so it can be created without an enclosing bean instance.
	 */
	public static class NotifyInfo {
		private long etime;
		private String msg;
		private long stime;

		public long getEtime() {
			return etime;
		}

		public String getMsg() {
			return msg;
		}

		public long getStime() {
			return stime;
		}

		public void setEtime(long etime) {
			this.etime = etime;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setStime(long stime) {
			this.stime = stime;
		}
	}

	public static class Result {
		private long ctime;
		private ArrayList<NotifyInfo> infos;

		public long getCtime() {
			return ctime;
		}

		public ArrayList<NotifyInfo> getInfos() {
			return infos;
		}

		public void setCtime(long ctime) {
			this.ctime = ctime;
		}

		public void setInfos(ArrayList<NotifyInfo> infos) {
			this.infos = infos;
		}
	}

}

/*
 * Wraps a reply whose result is a list of forbiddenwords strings, on top of the cmd, code and msg
 * that ResponseBean parses.
 */
package com.selnoren.groupchat.rpc.response;

import java.util.List;

public class GroupChatHarmonyKeysResponse extends ResponseBean {

	/**
	 * The constructor does not set this, so it stays null until setResult is called.
	 */
	private HarmonyKeyList result;

	public GroupChatHarmonyKeysResponse(String strJson) {
		super(strJson);
	}

	public HarmonyKeyList getResult() {
		return result;
	}

	public void setResult(HarmonyKeyList result) {
		this.result = result;
	}

	public class HarmonyKeyList {
		private List<String> forbiddenwords;

		public List<String> getForbiddenwords() {
			return forbiddenwords;
		}

		public void setForbiddenwords(List<String> forbiddenwords) {
			this.forbiddenwords = forbiddenwords;
		}
	}
}

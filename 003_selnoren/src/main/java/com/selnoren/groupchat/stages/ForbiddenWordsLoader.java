/*
 * Background thread that requests the forbidden-word list for the current user's did (request code
 * 60010). When the reply parses with code 0 and a non-null word list, it stores that list in the
 * shared ChannelState.messageList.
 */
package com.selnoren.groupchat.stages;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.ChannelState;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.rpc.request.packet.DidRequestPacket;
import com.selnoren.groupchat.rpc.response.GroupChatHarmonyKeysResponse;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.SessionManager;
import com.synetec.networks.datapacketes.http.JsonDataPacket;

final class ForbiddenWordsLoader extends Thread {
	ForbiddenWordsLoader(LoadStage stage) {
	}

	@Override
	public final void run() {
		// The request is sent through a session taken from the SessionManager, and the returned
		// target is cast to JsonDataPacket.
		JsonDataPacket response = (JsonDataPacket) ((SessionManager)WorkClient.getInstance().getManager("SessionManager")).obtainSession().send(new DidRequestPacket(App.getApp().getUser().getDid(), 60010, true)).target();
		GroupChatHarmonyKeysResponse groupChatForbiddens = JsonUtils.fromJson(response.getJson(), GroupChatHarmonyKeysResponse.class);
		// Each link of the chain is checked, so a failed parse, a non-zero code or a missing
		// result leaves the previous messageList as it was.
		if (groupChatForbiddens != null && groupChatForbiddens.getCode() == 0 && groupChatForbiddens.getResult() != null && groupChatForbiddens.getResult().getForbiddenwords() != null) {
			ChannelState.messageList = groupChatForbiddens.getResult().getForbiddenwords();
		}
	}
}

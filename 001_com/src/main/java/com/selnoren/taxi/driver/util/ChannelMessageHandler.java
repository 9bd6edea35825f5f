/*
 * Dispatches, by msg.what, the replies to the requests sent by
 * GroupChatUtil.registerChannelCallbacks. A 60010 reply's forbidden words are saved through
 * GroupChatUtil.saveHarmonyKeys, and a 70011 reply's city config goes to the registry's
 * config_manager together with the current driver id. Other what codes are ignored.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.response.GroupChatHarmonyKeysResponse;
import com.selnoren.taxi.driver.response.setting.CityConfigResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

final class ChannelMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 60010: {
			GroupChatHarmonyKeysResponse response = JsonUtils.fromJson((String) msg.obj,
					GroupChatHarmonyKeysResponse.class);
			// A reply that fails to parse, has a nonzero code or carries no word list leaves the
			// stored words untouched.
			if (response != null && response.getCode() == 0 && response.getResult() != null
					&& response.getResult().getForbiddenwords() != null) {
				GroupChatUtil.saveHarmonyKeys(response.getResult().getForbiddenwords());
			}
			break;
		}
		case 70011: {
			Logger.info("kai", " 70011: " + (String) msg.obj);
			CityConfigResponse config = JsonUtils.fromJson((String) msg.obj, CityConfigResponse.class);
			if (config != null && config.getCode() == 0 && config.getResult() != null) {
				UserInfo info = App.getInstance2().getUserInfo();
				// Without a logged-in user there is no driver id, so the city config is dropped.
				if (info != null) {
					ServerConfigManager manager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
					manager.updateFromServer(config.getResult(), info.getDid());
				}
			}
			break;
		}
		}
	}
}

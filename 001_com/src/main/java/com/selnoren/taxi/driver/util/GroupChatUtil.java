package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.util.JsonUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for group chat. Most of them read the current channel info and user info from
 * App.
 */
public class GroupChatUtil {

	/**
	 * Set while a channel info request is in flight, so only one is sent at a time.
	 * ChannelInfoHandler clears it when the reply arrives. Both run on the main looper.
	 */
	static boolean loading = false;

	public static GroupChatMember findSelfMember() {
		if (App.getInstance2().getChannelInfo() != null && App.getInstance2().getUserInfo() != null) {
			for (GroupChatMember user : App.getInstance2().getChannelInfo().getMemberlist()) {
				if (App.getInstance2().getUserInfo().getDid().equals(user.getDid())) {
					return user;
				}
			}
		}
		return null;
	}


	/**
	 * Returns null when there is no channel info or no member has this did.
	 */
	public static String getMemberAvatar(String did) {
		if (App.getInstance2().getChannelInfo() != null) {
			for (GroupChatMember user : App.getInstance2().getChannelInfo().getMemberlist()) {
				if (user.getDid().equals(did)) {
					return user.getAvatar();
				}
			}
		}
		return null;
	}

	/**
	 * save words not allowed in group chat, joined with '|'
	 */
	public static void saveHarmonyKeys(List<String> list) {
		// Example: ["a", "b", "c"] is stored as "a|b|c", so containsHarmonyWord can compile it as
		// a regex alternation. An empty list stores "".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i));
			if (i != list.size() - 1) {
				builder.append('|');
			}
		}
		App.getInstance2().getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE).edit()
				.putString("harmony_key", builder.toString()).commit();
	}

	/**
	 * request channel info from server
	 * 
	 * @param load
	 *            whether to show a loading toast
	 */
	public static void requestChannelInfo(boolean load) {
		requestChannelInfo(load, null);
	}

	/**
	 * request channel info from server
	 * 
	 * @param load
	 *            whether to show a loading toast
	 * @param did
	 *            member that must be missing from the channel for a request to be sent
	 */
	public static void requestChannelInfo(boolean load, String did) {
		// The check and the request run as a post on the main looper. This keeps the loading flag
		// and the reply handler on one thread.
		Handler handler = new ChannelInfoHandler(Looper.getMainLooper());
		handler.post(new ChannelRequestTask(did, load, handler));
	}

	public static GroupChatMember findMember(String did) {
		if (App.getInstance2().getChannelInfo() != null) {
			for (GroupChatMember user : App.getInstance2().getChannelInfo().getMemberlist()) {
				if (user.getDid().equals(did)) {
					return user;
				}
			}
		}
		return null;
	}

	/**
	 * Role 1 marks a channel manager.
	 */
	public static boolean isManager() {
		return (findSelfMember() != null && 1 == findSelfMember().getRole());
	}

	/**
	 * sends the current driver's requests whose replies are handled by a
	 * ChannelMessageHandler
	 */
	public static void registerChannelCallbacks() {
		ChannelMessageHandler handler = new ChannelMessageHandler();
		UserInfo info = App.getInstance2().getUserInfo();
		if (info != null) {
			String did = info.getDid();
			DriverApi.getInstance().queryForbiddenWords(did, handler);
			DriverApi.getInstance().reportDeviceStatus(did, handler);
			DriverApi.getInstance().queryCityConfig(did, handler);
		}
	}

	/**
	 * The stored words are compiled as a regular expression. '|' separates the words, and regex
	 * metacharacters inside a word keep their regex meaning. Returns false when nothing is stored.
	 * The pattern is recompiled on every call.
	 */
	public static boolean containsHarmonyWord(String content) {
		String key = App.getInstance2().getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE)
				.getString("harmony_key", "");
		if (!TextUtils.isEmpty(key)) {
			Pattern pattern = Pattern.compile(key);
			Matcher matcher = pattern.matcher(content);
			return matcher.find();
		}
		return false;
	}

	/**
	 * source must not be null. Example: "abcdefgh" becomes "abcdef".
	 */
	public static String truncateToSix(String source) {
		if (source.length() > 6) {
			return source.substring(0, 6);
		}
		return source;
	}
	
	/**
	 * null or empty input gives "".
	 */
	public static String truncateToFour(String source) {
		if (TextUtils.isEmpty(source)) {
			return "";
		} else {
			if (source.length() > 4) {
				return source.substring(0, 4);
			}
			return source;
		}
	}

	/**
	 * Takes the channel info and member states of a 60006 reply's result as the current
	 * channel; a result without a channel id changes nothing.
	 */
	public static void updateChannelStates(JSONObject channelStates) {
		ChannelInfo info = JsonUtils.fromJson(channelStates.toString(), ChannelInfo.class);
		if (info != null && !TextUtils.isEmpty(info.getCid())) {
			App.getInstance2().setChannelInfo(info);
		}
	}
}
